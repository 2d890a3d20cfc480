package in.veldazo.models;

/**
 * One row of a quiz's winning breakup: the rank label and its amount, as text.
 */
public class WinnerModel {

    private String lable = "";
    private String amount = "";

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
