/*
 * Holds each question's text and four options twice, once in English and once in Hindi, so a
 * screen can pick one set by language. The answer state sits beside the content in the same
 * object, so it travels with the question when the list is passed between screens. Every field is
 * a String, int or boolean, so default Java serialization carries the whole object with no extra
 * handling.
 */
package in.veldazo.models;

import java.io.Serializable;

/**
 * One quiz question with its options in English and Hindi. Lists of these travel to
 * StartQuizActivity as a Serializable intent extra. An unanswered question has selectedAnswer "".
 */
public class QuestionsModel implements Serializable {

    /**
     * Defaults to 0 until set, so a 0 cannot be told apart from an id that was never assigned.
     */
    private int questionID;
    private String questionDescriptionEng = "";
    private String questionDescriptionHindi = "";
    private String optionAEng = "";
    private String optionBEng = "";
    private String optionCEng = "";
    private String optionDEng = "";
    private String optionAHindi = "";
    private String optionBHindi = "";
    private String optionCHindi = "";
    private String optionDHindi = "";
    /**
     * Nothing here compares this with correctAnswer; the result is stored separately in correct.
     */
    private String selectedAnswer = "";
    private String correctAnswer = "";
    /**
     * Set independently of selectedAnswer and correctAnswer, and this class never recomputes it,
     * so callers must keep it in step when an answer changes.
     */
    private boolean correct;
    /**
     * Defaults to 0 and has only a setter here. No unit is fixed by this class.
     */
    private int timeTaken;

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public String getQuestionDescriptionEng() {
        return questionDescriptionEng;
    }

    public void setQuestionDescriptionEng(String questionDescriptionEng) {
        this.questionDescriptionEng = questionDescriptionEng;
    }

    public String getQuestionDescriptionHindi() {
        return questionDescriptionHindi;
    }

    public void setQuestionDescriptionHindi(String questionDescriptionHindi) {
        this.questionDescriptionHindi = questionDescriptionHindi;
    }

    public String getOptionAEng() {
        return optionAEng;
    }

    public void setOptionAEng(String optionAEng) {
        this.optionAEng = optionAEng;
    }

    public String getOptionBEng() {
        return optionBEng;
    }

    public void setOptionBEng(String optionBEng) {
        this.optionBEng = optionBEng;
    }

    public String getOptionCEng() {
        return optionCEng;
    }

    public void setOptionCEng(String optionCEng) {
        this.optionCEng = optionCEng;
    }

    public String getOptionDEng() {
        return optionDEng;
    }

    public void setOptionDEng(String optionDEng) {
        this.optionDEng = optionDEng;
    }

    public String getOptionAHindi() {
        return optionAHindi;
    }

    public void setOptionAHindi(String optionAHindi) {
        this.optionAHindi = optionAHindi;
    }

    public String getOptionBHindi() {
        return optionBHindi;
    }

    public void setOptionBHindi(String optionBHindi) {
        this.optionBHindi = optionBHindi;
    }

    public String getOptionCHindi() {
        return optionCHindi;
    }

    public void setOptionCHindi(String optionCHindi) {
        this.optionCHindi = optionCHindi;
    }

    public String getOptionDHindi() {
        return optionDHindi;
    }

    public void setOptionDHindi(String optionDHindi) {
        this.optionDHindi = optionDHindi;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public boolean getCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }
}
