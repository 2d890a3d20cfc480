/*
 * Carries one ranked entry for display. Every value except free is kept as text, so rank, points
 * and cash won are shown exactly as given and must be parsed before any arithmetic or numeric
 * sorting.
 */
package in.veldazo.models;

/**
 * One leaderboard row of a quiz. free is the quiz's free flag, copied onto every row; null leaves
 * the row's sections as the layout has them.
 */
public class LeaderBoardList {

    private String id = "";
    private String userId = "";
    private String profileUrl = "";
    private String name = "";
    private String completedTime = "";
    private String points = "";
    private String rank = "";
    private String cashWon = "";
    /**
     * Boxed so it has three states: true, false, and null when setFree was never called.
     */
    private Boolean free;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCashWon() {
        return cashWon;
    }

    public void setCashWon(String cashWon) {
        this.cashWon = cashWon;
    }

    /**
     * Callers must check for null first, because unboxing a null Boolean in a condition throws
     * NullPointerException.
     */
    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }
}
