package in.veldazo.models;

import java.util.ArrayList;

/**
 * A quiz category with its topics. Filled from "category/all" and cached in the session as Gson
 * JSON (SessionManager.SaveQuizList), then read back with Gson by HomeActivity.
 */
public class QuizList {

    private String quizID = "";
    private String quizName = "";
    private String clickCount = "";
    private ArrayList<QuizTopicList> quizTopicLists = new ArrayList<>();

    public String getQuizID() {
        return quizID;
    }

    public void setQuizID(String quizID) {
        this.quizID = quizID;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public ArrayList<QuizTopicList> getQuizTopicLists() {
        return quizTopicLists;
    }

    public void setQuizTopicLists(ArrayList<QuizTopicList> quizTopicLists) {
        this.quizTopicLists = quizTopicLists;
    }
}
