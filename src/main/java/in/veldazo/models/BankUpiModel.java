/*
 * Holds one payout method's details as plain strings, each written by its setter and read back by
 * its getter. Every field starts as the empty string, so a getter returns null only if its setter
 * was given null.
 */
package in.veldazo.models;

/**
 * A payout method: a bank account or a UPI id, told apart by modeType ("BANK" or "UPI").
 */
public class BankUpiModel {

    private String id = "";
    private String fundAccountId = "";
    private String bankName = "";
    private String accountNumber = "";
    private String ifsc = "";
    private String accountHolderName = "";
    private String upiId = "";
    /**
     * The default "" matches neither "BANK" nor "UPI", so a model whose mode was never set falls
     * into neither group.
     */
    private String modeType = "";

    public void setID(String id) {
        this.id = id;
    }

    public String getFundAccountId() {
        return fundAccountId;
    }

    public void setFundAccountId(String fundAccountId) {
        this.fundAccountId = fundAccountId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }
}
