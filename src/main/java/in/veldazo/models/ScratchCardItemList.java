package in.veldazo.models;

/**
 * A reward scratch card. The two flags are public fields because MyRewardActivity (Kotlin)
 * assigns them as isExpired and isScratched, while ScratchCardAdapter reads them through
 * getExpired() and getScratched().
 */
public class ScratchCardItemList {

    private String rewardId = "";
    private Integer amount = 0;
    private String expireDate = "";
    public boolean isExpired;
    public boolean isScratched;

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public boolean getExpired() {
        return isExpired;
    }

    public boolean getScratched() {
        return isScratched;
    }
}
