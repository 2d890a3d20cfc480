package in.veldazo.models;

/**
 * A wallet transaction or payout row. type and payoutStatus stay "" when not set; the adapter
 * then skips that status text.
 */
public class TransactionModel {

    private String id = "";
    private String amount = "";
    private String createDate = "";
    private String type = "";
    private String payoutStatus = "";

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayoutStatus() {
        return payoutStatus;
    }

    public void setPayoutStatus(String payoutStatus) {
        this.payoutStatus = payoutStatus;
    }
}
