/*
 * Holds one quiz's list fields for the quiz list screens, which set each value from a server reply
 * and read it back through the getters. The text fields start as "" and the int and flags start at
 * Java's defaults, so a quiz whose setter is never called reads as empty text, 0 winners or false.
 * Every setter stores the value as given, with no checks or conversion.
 */
package in.veldazo.models;

/**
 * One quiz as listed by QuizActivity ("quiz/all") and MyQuizActivity ("quiz/getUserQuizzes").
 * Numbers are kept as the text the list screens parse. Flags absent from a reply stay false.
 */
public class QuizDetailModel {

    /**
     * The id that the list screens hand on when a quiz is opened or joined; it stays "" until
     * setQuizId runs.
     */
    private String quizId = "";
    private String totalWinnings = "";
    private String entryFees = "";
    private String totalSpots = "";
    private String filledSpots = "";
    private String duration = "";
    private String startTime = "";
    private String repeatInterval = "";
    private String noOfQuestions = "";
    private String topicId = "";
    private String topicName = "";
    /**
     * A plain count that is 0 by default, unlike the text fields; a reply without it reads as no
     * winners.
     */
    private int winners;
    /**
     * Each flag is set on its own, and nothing here keeps them exclusive, so a quiz can be joined,
     * live and completed at once if a caller sets all three.
     */
    private boolean repeating;
    private boolean resumable;
    private boolean prime;
    private boolean joined;
    private boolean cancelled;
    private boolean live;
    private boolean reviewing;
    private boolean submitted;
    private boolean completed;
    private boolean enabled;

    public String getQuizId() {
        return quizId;
    }

    /**
     * Passing null replaces the "" default, so getQuizId would then return null; the same holds
     * for every String setter here.
     */
    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getTotalWinnings() {
        return totalWinnings;
    }

    public void setTotalWinnings(String totalWinnings) {
        this.totalWinnings = totalWinnings;
    }

    public String getEntryFees() {
        return entryFees;
    }

    public void setEntryFees(String entryFees) {
        this.entryFees = entryFees;
    }

    public String getTotalSpots() {
        return totalSpots;
    }

    public void setTotalSpots(String totalSpots) {
        this.totalSpots = totalSpots;
    }

    public String getFilledSpots() {
        return filledSpots;
    }

    public void setFilledSpots(String filledSpots) {
        this.filledSpots = filledSpots;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The interval is kept as raw text, with no parsing, so any unit or format is whatever the
     * caller passed.
     */
    public void setRepeatInterval(String repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public String getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(String noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getWinners() {
        return winners;
    }

    /**
     * Takes an int, so a caller holding the value as text must parse it before calling.
     */
    public void setWinners(int winners) {
        this.winners = winners;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isPrime() {
        return prime;
    }

    public void setPrime(boolean prime) {
        this.prime = prime;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isReviewing() {
        return reviewing;
    }

    public void setReviewing(boolean reviewing) {
        this.reviewing = reviewing;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Stores the flag like the other setters; no other method in this class reads or changes it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
