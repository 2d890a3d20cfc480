/*
 * Holds one topic's id, name, image address, category id and click count, all as text that starts
 * as "". A topic built without its setters being called therefore shows empty strings rather than
 * null.
 */
package in.veldazo.models;

/**
 * A topic of a quiz category, as listed on the home screen.
 */
public class QuizTopicList {

    private String quizTopicID = "";
    private String quizTopicName = "";
    /**
     * Kept as the text the caller gives, so any image loader receives exactly what the reply held.
     */
    private String quizTopicImage = "";
    private String quizTopicCategoryID = "";
    private String quizClickCount = "";

    public String getQuizTopicID() {
        return quizTopicID;
    }

    public void setQuizTopicID(String quizTopicID) {
        this.quizTopicID = quizTopicID;
    }

    public String getQuizTopicName() {
        return quizTopicName;
    }

    public void setQuizTopicName(String quizTopicName) {
        this.quizTopicName = quizTopicName;
    }

    public String getQuizTopicImage() {
        return quizTopicImage;
    }

    public void setQuizTopicImage(String quizTopicImage) {
        this.quizTopicImage = quizTopicImage;
    }

    /**
     * Records the category the topic was filed under, as the same text the caller passed.
     */
    public void setQuizTopicCategoryID(String quizTopicCategoryID) {
        this.quizTopicCategoryID = quizTopicCategoryID;
    }

    public void setQuizClickCount(String quizClickCount) {
        this.quizClickCount = quizClickCount;
    }
}
