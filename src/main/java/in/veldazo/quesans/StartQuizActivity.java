/*
 * Runs one timed multiple-choice quiz session: it takes the question list and timing from the
 * launching intent, shows one question at a time in English or Hindi, and records the letter
 * picked for each. Picked answers are appended to AnswerArray as the user moves on. MarkAnswer
 * merges them into IntialArray, which starts with one entry per question (carrying any answer
 * saved earlier) and is the questions payload sent to the server. A countdown auto-submits when it
 * runs out, while a count-up timer measures the elapsed seconds reported as time taken. Back
 * presses and the app leaving the foreground save progress for resuming instead of submitting, and
 * a successful submit opens the congratulations screen.
 */
package in.veldazo.quesans;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityStartQuizBinding;
import in.veldazo.models.QuestionsModel;
import in.veldazo.quizs.CongratulationsActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.CountUpTimer;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * apiInterface, used for every network call here, is not declared in this class and comes from
 * AbstractBaseActivity.
 */
public class StartQuizActivity extends AbstractBaseActivity {

    ActivityStartQuizBinding activityStartQuizBinding;
    /**
     * Read from the intent, sent in every submit and save payload, and passed on to
     * CongratulationsActivity.
     */
    int quizId = 0;
    /**
     * Seconds left on the countdown when this screen opens. It is also the count-up limit and the
     * base from which the countdown restarts after a failed save.
     */
    int duration = 0;
    /**
     * Seconds spent in earlier sessions of this quiz. It stays 0 on a fresh start and is added to
     * timetaken when reporting time.
     */
    int totalTimeTaken = 0;
    /**
     * Full quiz length in seconds. An automatic submit reports it as the time taken.
     */
    int totalQuizDuration = 0;
    /**
     * Quesleft counts the questions after the one on screen. When it reaches 0, Next is swapped
     * for Submit.
     */
    int totalRecords = 0, Quesleft = 0;
    /**
     * Index into questionList of the question on screen. The indicator and the "Question n/total"
     * label show quid + 1.
     */
    int quid = 0;
    QuestionsModel currentQuestion = new QuestionsModel();
    /**
     * Raw list whose items are cast to QuestionsModel wherever they are read, so it must hold only
     * that type.
     */
    ArrayList questionList = new ArrayList();
    /**
     * Tracks the language toggle only. It starts false whatever language the session holds, so the
     * first tap always switches to Hindi.
     */
    Boolean changed = false;
    SessionManager sessionManager;
    /**
     * Letter A to D of the option picked for the current question, or "" when none is picked. Next
     * and Submit refuse to proceed while it is empty, and it is cleared once recorded.
     */
    String MarkedOption = "";
    /**
     * Id of the question whose option was last clicked. It is paired with MarkedOption when an
     * answer is recorded, even after quid has already moved on.
     */
    int QuestionID = 0;
    CountDownTimer timer;
    CountUpTimer timetakentimer;
    /**
     * Scratch field that CreateAnsArray and makearraysubmissionForSaved each replace with a fresh
     * object before filling it.
     */
    JSONObject jsonObject;
    /**
     * AnswerArray holds answers recorded in this session, in order, possibly several per question.
     * IntialArray holds one entry per question and is what gets sent.
     */
    JSONArray AnswerArray, IntialArray;
    int timetaken = 0;
    MediaPlayer mp;
    /**
     * Becomes true only after a submit returns status 200. It then blocks both the Submit button
     * and the countdown's onFinish from submitting again.
     */
    Boolean flag = false;
    private OnBackPressedCallback onBackPressedCallback;


    /**
     * Builds the screen, restores the session position from the intent extras, starts both timers
     * and wires every button. The intent must carry QuestionList, because its size is read right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the quiz window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_start_quiz);
        activityStartQuizBinding = DataBindingUtil.setContentView(this, R.layout.activity_start_quiz);
        sessionManager = new SessionManager(this);
        activityStartQuizBinding.indicator.setContainerColor(Color.WHITE);
        activityStartQuizBinding.indicator.setFillColor(Color.parseColor("#23304C"));
        activityStartQuizBinding.indicator.playSegment(5000);
        // Back presses routed through the dispatcher save the current progress for resuming and do
        // not submit.
        onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                SaveQuizForResume(true);
            }
        };

        activityStartQuizBinding.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // Only on screens at least 2300 px tall and 1000 px wide. These margins are raw pixels,
        // while the background height is converted from 220 dp into pixels.
        if (screenHeight >= 2300 && screenWidth >= 1000) {
            // Adjust the top margin for headerTitle
            ViewGroup.MarginLayoutParams headerTitleParams = (ViewGroup.MarginLayoutParams) activityStartQuizBinding.headerTitle.getLayoutParams();
            headerTitleParams.topMargin = 40;
            activityStartQuizBinding.headerTitle.setLayoutParams(headerTitleParams);

            // Adjust the top margin for rlQues
            ViewGroup.MarginLayoutParams rlQuesParams = (ViewGroup.MarginLayoutParams) activityStartQuizBinding.rlQues.getLayoutParams();
            rlQuesParams.topMargin = 340;
            activityStartQuizBinding.rlQues.setLayoutParams(rlQuesParams);

            // Adjust the top margin for llQuestion
            ViewGroup.MarginLayoutParams llQuestionParams = (ViewGroup.MarginLayoutParams) activityStartQuizBinding.llQuestion.getLayoutParams();
            llQuestionParams.topMargin = 50;
            activityStartQuizBinding.llQuestion.setLayoutParams(llQuestionParams);

            // Adjust the top margin for tvNext
            ViewGroup.MarginLayoutParams tvNextParams = (ViewGroup.MarginLayoutParams) activityStartQuizBinding.tvNext.getLayoutParams();
            tvNextParams.topMargin = 120;
            activityStartQuizBinding.tvNext.setLayoutParams(tvNextParams);

            activityStartQuizBinding.startBg.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
        }

        // Extras from the launcher: durationInSecs is the time left, and attemptedQuestions is how
        // many questions were already answered in an earlier session.
        quizId = getIntent().getIntExtra("quizId", 0);
        duration = getIntent().getIntExtra("durationInSecs", 0);
        totalQuizDuration = getIntent().getIntExtra("totalQuizDuration", 0);
        questionList = (ArrayList) getIntent().getSerializableExtra("QuestionList");
        totalRecords = getIntent().getIntExtra("totalQuestions", 0);
        quid = getIntent().getIntExtra("attemptedQuestions", 0);
        // If every question was attempted earlier, for example 10 of 10, quid is pulled back to 9.
        // The screen then reopens on the last question instead of indexing past the end of the
        // list.
        if (quid == questionList.size()) {
            quid = quid - 1;
        }
        // On resume, the time already used is the full length minus what is left. For example, 600
        // - 450 gives 150 seconds.
        if (quid > 0) {
            totalTimeTaken = totalQuizDuration - duration;
        }
        Log.e("duration", "" + duration);
        Log.e("attemptedQuestions", "" + quid);
        Log.e("totalQuizDuration", "" + totalQuizDuration);
        Log.e("totalTimeTaken", "" + totalTimeTaken);


        AnswerArray = new JSONArray();
        IntialArray = new JSONArray();
        // Must run after questionList is read, so that IntialArray gets one entry per question
        // with its previously saved answer.
        createIntialArrayforsaved();
        if (totalRecords > 0) {
            activityStartQuizBinding.shimmer.setVisibility(View.GONE);
            activityStartQuizBinding.indicator.setSegmentCount(totalRecords);

        }
        activityStartQuizBinding.tvQuestionNo.setText("Question " + (quid + 1) + "/" + totalRecords);
        // Example: 5 questions with quid 3 gives Quesleft 2. With quid 4 it gives Quesleft 1, so
        // Submit is shown at once because the last question is on screen.
        if (quid == 0) {
            Quesleft = totalRecords;

        } else {
            Quesleft = totalRecords - quid;
            if (Quesleft == 1) {
                activityStartQuizBinding.tvNext.setVisibility(View.GONE);
                activityStartQuizBinding.tvSubmit.setVisibility(View.VISIBLE);
            }
        }

        // Subtracting one removes the question now shown. A fresh 5-question quiz goes from 5 to
        // 4, and four Next taps bring it to 0 on the fifth question.
        if (questionList.size() > 0) {
            Quesleft = Quesleft - 1;
            setTimetaken();

            currentQuestion = (QuestionsModel) questionList.get(quid);
            activityStartQuizBinding.indicator.setCompletedSegments(quid + 1);
            // Only a stored "Hi" shows Hindi. Any other value, including "En", shows English.
            if (sessionManager.getLanguage().equals("En")) {
                setQuestionViewEng();
            } else if (sessionManager.getLanguage().equals("Hi")) {
                setQuestionViewHindi();
            } else {
                setQuestionViewEng();
            }

        }


        // Re-renders the current question in the other language and stores that choice in the
        // session, so later questions follow it.
        activityStartQuizBinding.ivChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!changed) {
                    setQuestionViewHindi();
                    sessionManager.selectLanguage("Hi");
                    changed = true;
                } else {
                    setQuestionViewEng();
                    sessionManager.selectLanguage("En");
                    changed = false;
                }

            }
        });

        // Records the picked answer and advances. The Next-to-Submit swap happens before
        // NextQuestion, so the last question appears with Submit already visible.
        activityStartQuizBinding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MarkedOption.equals("")) {
                    Quesleft = Quesleft - 1;
                    if (Quesleft == 0) {
                        activityStartQuizBinding.tvNext.setVisibility(View.GONE);
                        activityStartQuizBinding.tvSubmit.setVisibility(View.VISIBLE);
                    }

                    NextQuestion();
                } else {
                    Utility.ShowToast(StartQuizActivity.this, "Please mark your answer");
                }
            }
        });

        optionClick();

        // The countdown starts from the remaining time, not from the full quiz length.
        reverseTimer(duration, activityStartQuizBinding.tvTimer);


        // CreateAnsArray records the last question's answer before submitting. The button is
        // disabled until the response arrives, and the failure paths in SubmitQuiz enable it
        // again.
        activityStartQuizBinding.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MarkedOption.equals("")) {
                    CreateAnsArray();
                    if (!flag) {
                        activityStartQuizBinding.tvSubmit.setClickable(false);
                        activityStartQuizBinding.tvSubmit.setEnabled(false);
                        SubmitQuiz(true, "submitbutton");
                    }


                } else {
                    Utility.ShowToast(StartQuizActivity.this, "Please mark your answer");

                }
            }
        });
    }


    /**
     * Starts a countdown of Seconds plus one extra second that ticks every second into tv. For
     * example, Seconds 90 runs for 91000 ms. The new timer replaces the timer field, so later
     * cancel calls reach only the most recent one.
     */
    public void reverseTimer(int Seconds, final TextView tv) {
        timer = (new CountDownTimer(Seconds * 1000 + 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Trace for 125 s: minutes 2, hours 0, seconds 5, giving "00h 02m 05s". When hours
                // is not 0, only minutes and seconds are shown and minutes are not wrapped at 60,
                // so 3725 s prints "62m 05s".
                int seconds = Integer.parseInt(String.valueOf(millisUntilFinished / 1000));
                int minutes = seconds / 60;
                int hours = minutes / 60;
                seconds = seconds % 60;
                if (hours == 0) {
                    tv.setText(String.format("%02d", hours) + "h " + String.format("%02d", minutes) + "m " + String.format("%02d", seconds) + "s");
                } else {
                    tv.setText(String.format("%02d", minutes) + "m " + String.format("%02d", seconds) + "s");
                }
            }

            // A picked but unrecorded answer is added first so it reaches the payload. The "auto"
            // type makes SubmitQuiz report totalQuizDuration as the time taken, and no progress
            // dialog is shown.
            public void onFinish() {
                if (!MarkedOption.equals("")) {
                    CreateAnsArray();
                }

                if (!flag) {
                    activityStartQuizBinding.tvSubmit.setClickable(false);
                    activityStartQuizBinding.tvSubmit.setEnabled(false);
                    SubmitQuiz(false, "auto");
                }


                timer.cancel();
            }
        }).start();
    }


    /**
     * Loads the questions from the server with the user token and fixed argument 2, then rebuilds
     * questionList from the response. A totalQuestions of 0 closes the screen with a toast. Any
     * missing key raises a JSONException, which the catch swallows and leaves the earlier fields
     * as set so far.
     */
    public void GetAllQUestions(Boolean showProgress) {
        if (showProgress) {
            activityStartQuizBinding.shimmer.setVisibility(View.VISIBLE);
        }
        Call<JsonObject> call = apiInterface.GetQuizQuestions(sessionManager.getUserToken(), 2);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    Log.e("response", response.body().toString());
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            String message = jsonObject.getString("message");

                            Log.e("message", message);
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            if (dataJson.has("totalQuestions")) {
                                totalRecords = dataJson.getInt("totalQuestions");
                                Quesleft = dataJson.getInt("totalQuestions");
                                if (totalRecords > 0) {
                                    activityStartQuizBinding.shimmer.setVisibility(View.GONE);
                                    activityStartQuizBinding.indicator.setSegmentCount(totalRecords);
                                } else {

                                    finish();
                                    Utility.ShowToast(StartQuizActivity.this, "No Questions Added for this quiz");
                                }
                            }
                            // Each question needs id, descriptionEn, descriptionHi, and optionsEn
                            // and optionsHi objects keyed A to D.
                            JSONArray questionsArray = dataJson.getJSONArray("questions");
                            questionList = new ArrayList<>();
                            for (int i = 0; i < questionsArray.length(); i++) {
                                QuestionsModel questionsModel = new QuestionsModel();
                                JSONObject jsonObjectQuestions = questionsArray.getJSONObject(i);
                                questionsModel.setQuestionID(jsonObjectQuestions.getInt("id"));
                                questionsModel.setQuestionDescriptionEng(jsonObjectQuestions.getString("descriptionEn"));
                                questionsModel.setQuestionDescriptionHindi(jsonObjectQuestions.getString("descriptionHi"));

                                JSONObject jsonOptionEng = jsonObjectQuestions.getJSONObject("optionsEn");

                                JSONObject jsonOptionHi = jsonObjectQuestions.getJSONObject("optionsHi");
                                questionsModel.setOptionAEng(jsonOptionEng.getString("A"));
                                questionsModel.setOptionBEng(jsonOptionEng.getString("B"));
                                questionsModel.setOptionCEng(jsonOptionEng.getString("C"));
                                questionsModel.setOptionDEng(jsonOptionEng.getString("D"));

                                questionsModel.setOptionAHindi(jsonOptionHi.getString("A"));
                                questionsModel.setOptionBHindi(jsonOptionHi.getString("B"));
                                questionsModel.setOptionCHindi(jsonOptionHi.getString("C"));
                                questionsModel.setOptionDHindi(jsonOptionHi.getString("D"));
                                questionList.add(questionsModel);

                            }
                            // This mirrors the start-up path in onCreate: one question is taken
                            // off Quesleft, the count-up timer starts, and the question at quid is
                            // shown in the session language.
                            if (questionList.size() > 0) {
                                Quesleft = Quesleft - 1;
                                setTimetaken();

                                if (sessionManager.getLanguage().equals("En")) {
                                    setQuestionViewEng();
                                } else if (sessionManager.getLanguage().equals("Hi")) {
                                    setQuestionViewHindi();
                                } else {
                                    setQuestionViewEng();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Resets every option to the unselected style, moves quid forward and shows the new question.
     * Only then does it call CreateAnsArray, which still records the previous question because
     * QuestionID has not changed yet.
     */
    public void NextQuestion() {
        activityStartQuizBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
        activityStartQuizBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
        activityStartQuizBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);
        activityStartQuizBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);

        activityStartQuizBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
        activityStartQuizBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
        activityStartQuizBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
        activityStartQuizBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));

        activityStartQuizBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
        activityStartQuizBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
        activityStartQuizBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
        activityStartQuizBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));

        quid = quid + 1;

        Log.e("QUid", "" + quid);
        if (sessionManager.getLanguage().equals("En")) {
            setQuestionViewEng();
        } else if (sessionManager.getLanguage().equals("Hi")) {
            setQuestionViewHindi();
        } else {
            setQuestionViewEng();
        }


        Log.e("timetaken", "" + timetaken);
        CreateAnsArray();
    }

    /**
     * Refreshes the indicator and label for quid, then appends {questionId: QuestionID, selected:
     * MarkedOption} to AnswerArray. Clearing MarkedOption afterwards forces a fresh pick before
     * the next Next or Submit. Calling it twice without a new pick would append an empty
     * selection.
     */
    public void CreateAnsArray() {
        currentQuestion = (QuestionsModel) questionList.get(quid);
        activityStartQuizBinding.indicator.setCompletedSegments(quid + 1);
        activityStartQuizBinding.tvQuestionNo.setText("Question " + (quid + 1) + "/" + totalRecords);

        try {
            jsonObject = new JSONObject();
            jsonObject.put("questionId", QuestionID);
            jsonObject.put("selected", MarkedOption);

            AnswerArray.put(jsonObject);

            Log.e("MarkedJSon", AnswerArray.toString());

            MarkedOption = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * timetaken holds the latest second count reported by the count-up timer, bounded by duration.
     * Submit and save add it to totalTimeTaken.
     */
    public void setTimetaken() {
        timetakentimer = new CountUpTimer(duration * 1000) {
            @Override
            public void onTick(int second) {
                timetaken = second;

                Log.e("timetaken count", "" + timetaken);
            }
        };
        timetakentimer.start();
    }

    /**
     * Reloads currentQuestion from quid and shows its English text and options. Descriptions over
     * 60 characters get the Read more and Read less toggles, which switch between 2 and 12 lines.
     * maxLines is never reset here, so an expanded view carries over to the next long question.
     */
    public void setQuestionViewEng() {
        Log.e("currentQuestion", currentQuestion.getQuestionDescriptionEng());
        currentQuestion = (QuestionsModel) questionList.get(quid);
        Log.e("currentQuestion", currentQuestion.getQuestionDescriptionEng());
        activityStartQuizBinding.indicator.setCompletedSegments(quid + 1);
        activityStartQuizBinding.tvQuestion.setText(currentQuestion.getQuestionDescriptionEng());
        // The toggle shown depends on the current state: 12 lines means expanded, so Read less is
        // offered, and any other value offers Read more.
        if (currentQuestion.getQuestionDescriptionEng().length() > 60) {
            if (activityStartQuizBinding.tvQuestion.getMaxLines() == 12) {
                activityStartQuizBinding.readMore.setVisibility(View.GONE);
                activityStartQuizBinding.readLess.setVisibility(View.VISIBLE);
                activityStartQuizBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.readMore.setVisibility(View.VISIBLE);
                        activityStartQuizBinding.readLess.setVisibility(View.GONE);
                        activityStartQuizBinding.tvQuestion.setMaxLines(2);
                    }
                });
                activityStartQuizBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.tvQuestion.setMaxLines(12);
                        activityStartQuizBinding.readMore.setVisibility(View.GONE);
                        activityStartQuizBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                activityStartQuizBinding.readMore.setVisibility(View.VISIBLE);
                activityStartQuizBinding.readLess.setVisibility(View.GONE);

                activityStartQuizBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.tvQuestion.setMaxLines(12);
                        activityStartQuizBinding.readMore.setVisibility(View.GONE);
                        activityStartQuizBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });


                activityStartQuizBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.readMore.setVisibility(View.VISIBLE);
                        activityStartQuizBinding.readLess.setVisibility(View.GONE);
                        activityStartQuizBinding.tvQuestion.setMaxLines(2);
                    }
                });
            }
        } else {
            activityStartQuizBinding.readMore.setVisibility(View.GONE);
            activityStartQuizBinding.readLess.setVisibility(View.GONE);
        }
        activityStartQuizBinding.tvOptionA.setText(currentQuestion.getOptionAEng());
        activityStartQuizBinding.tvOptionB.setText(currentQuestion.getOptionBEng());
        activityStartQuizBinding.tvOptionC.setText(currentQuestion.getOptionCEng());
        activityStartQuizBinding.tvOptionD.setText(currentQuestion.getOptionDEng());
    }

    /**
     * Hindi counterpart of setQuestionViewEng, with the same 60-character rule and the same
     * 2/12-line toggle, using the Hindi description and options.
     */
    public void setQuestionViewHindi() {
        Log.e("currentQuestion", currentQuestion.getQuestionDescriptionHindi());
        currentQuestion = (QuestionsModel) questionList.get(quid);
        Log.e("currentQuestion", currentQuestion.getQuestionDescriptionHindi());
        activityStartQuizBinding.indicator.setCompletedSegments(quid + 1);
        activityStartQuizBinding.tvQuestion.setText(currentQuestion.getQuestionDescriptionHindi());
        if (currentQuestion.getQuestionDescriptionHindi().length() > 60) {
            if (activityStartQuizBinding.tvQuestion.getMaxLines() == 12) {
                activityStartQuizBinding.readMore.setVisibility(View.GONE);
                activityStartQuizBinding.readLess.setVisibility(View.VISIBLE);
                activityStartQuizBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.readMore.setVisibility(View.VISIBLE);
                        activityStartQuizBinding.readLess.setVisibility(View.GONE);
                        activityStartQuizBinding.tvQuestion.setMaxLines(2);
                    }
                });
                activityStartQuizBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.tvQuestion.setMaxLines(12);
                        activityStartQuizBinding.readMore.setVisibility(View.GONE);
                        activityStartQuizBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                activityStartQuizBinding.readMore.setVisibility(View.VISIBLE);
                activityStartQuizBinding.readLess.setVisibility(View.GONE);

                activityStartQuizBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.tvQuestion.setMaxLines(12);
                        activityStartQuizBinding.readMore.setVisibility(View.GONE);
                        activityStartQuizBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });


                activityStartQuizBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityStartQuizBinding.readMore.setVisibility(View.VISIBLE);
                        activityStartQuizBinding.readLess.setVisibility(View.GONE);
                        activityStartQuizBinding.tvQuestion.setMaxLines(2);
                    }
                });
            }
        } else {
            activityStartQuizBinding.readMore.setVisibility(View.GONE);
            activityStartQuizBinding.readLess.setVisibility(View.GONE);
        }
        activityStartQuizBinding.tvOptionA.setText(currentQuestion.getOptionAHindi());
        activityStartQuizBinding.tvOptionB.setText(currentQuestion.getOptionBHindi());
        activityStartQuizBinding.tvOptionC.setText(currentQuestion.getOptionCHindi());
        activityStartQuizBinding.tvOptionD.setText(currentQuestion.getOptionDHindi());
    }


    /**
     * Each option click highlights its own row, greys the other three, and stores its letter with
     * the id of the question on screen. A later click on another option simply overwrites both.
     */
    private void optionClick() {
        activityStartQuizBinding.tvOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStartQuizBinding.rlA.setBackgroundResource(R.drawable.selected_question_back);
                activityStartQuizBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);

                activityStartQuizBinding.tvOptionA.setTextColor(Color.parseColor("#FFFFFF"));
                activityStartQuizBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));


                activityStartQuizBinding.tvA.setTextColor(Color.parseColor("#FFFFFF"));
                activityStartQuizBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));
                MarkedOption = "A";
                QuestionID = currentQuestion.getQuestionID();
            }
        });

        activityStartQuizBinding.tvOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStartQuizBinding.rlD.setBackgroundResource(R.drawable.selected_question_back);
                activityStartQuizBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);

                activityStartQuizBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionD.setTextColor(Color.parseColor("#FFFFFF"));


                activityStartQuizBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvD.setTextColor(Color.parseColor("#FFFFFF"));
                MarkedOption = "D";
                QuestionID = currentQuestion.getQuestionID();
            }
        });

        activityStartQuizBinding.tvOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStartQuizBinding.rlB.setBackgroundResource(R.drawable.selected_question_back);
                activityStartQuizBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);

                activityStartQuizBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionB.setTextColor(Color.parseColor("#FFFFFF"));
                activityStartQuizBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));


                activityStartQuizBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvB.setTextColor(Color.parseColor("#FFFFFF"));
                activityStartQuizBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));
                MarkedOption = "B";
                QuestionID = currentQuestion.getQuestionID();
            }
        });

        activityStartQuizBinding.tvOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStartQuizBinding.rlC.setBackgroundResource(R.drawable.selected_question_back);
                activityStartQuizBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
                activityStartQuizBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);

                activityStartQuizBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvOptionC.setTextColor(Color.parseColor("#FFFFFF"));
                activityStartQuizBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));


                activityStartQuizBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
                activityStartQuizBinding.tvC.setTextColor(Color.parseColor("#FFFFFF"));
                activityStartQuizBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));
                MarkedOption = "C";
                QuestionID = currentQuestion.getQuestionID();
            }
        });

    }


    /**
     * Merges this session's answers into IntialArray and posts quizId, totalTimeTaken and all
     * questions. Only a 200 status marks the quiz done. Every failure path enables Submit again so
     * the user can retry.
     */
    public void SubmitQuiz(Boolean showProgress, String type) {
        MarkAnswer();
        if (showProgress) {
            Utility.showProgressDialog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("quizId", quizId);
            // Example: on a resume with 150 s already used and timetaken 60, a manual submit
            // reports 210. An automatic submit always reports the full totalQuizDuration.
            if (type.equals("auto")) {
                jsonObject.put("totalTimeTaken", totalQuizDuration);
            } else {
                jsonObject.put("totalTimeTaken", timetaken + totalTimeTaken);
            }
            jsonObject.put("questions", IntialArray);
            Log.e("Json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is built with org.json and re-parsed into a Gson JsonObject, because the API
        // call takes the Gson type.
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObjectRes = (JsonObject) jsonParser.parse(jsonObject.toString());
        Call<JsonObject> call = apiInterface.SubmitQuiz(sessionManager.getUserToken(), jsonObjectRes);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                if (response.body() != null) {
                    Log.e("response", response.body().toString());
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response.body()));
                            String message = jsonObject1.getString("message");
                            int statusCode = jsonObject1.getInt("statusCode");

                            Log.e("message", message);
                            // flag is set before leaving so that a pending countdown finish cannot
                            // submit again. Both timers are stopped before the next screen opens.
                            if (statusCode == 200) {
                                flag = true;
                                timetakentimer.cancel();
                                timer.cancel();
                                Utility.ShowToast(StartQuizActivity.this, message);
                                Intent intent = new Intent(getApplicationContext(), CongratulationsActivity.class);
                                intent.putExtra("quizId", quizId);
                                startActivity(intent);
                                finish();

                            } else {
                                // Any other status leaves the quiz open so the user can submit
                                // again.
                                activityStartQuizBinding.tvSubmit.setClickable(true);
                                activityStartQuizBinding.tvSubmit.setEnabled(true);
                                Utility.ShowToast(StartQuizActivity.this, message);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // No body means an error status. Its JSON error body is read as MyError. The
                    // "already submitted" message is not shown as a toast, and a 406 status logs
                    // the user out and closes the screen.
                    try {

                        activityStartQuizBinding.tvSubmit.setClickable(true);
                        activityStartQuizBinding.tvSubmit.setEnabled(true);
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);

                        if (!errorResponse.getMessage().equals("User has already submitted the quiz")) {
                            Utility.ShowToast(StartQuizActivity.this, errorResponse.getMessage().toString());
                        }


                        if (response.code() == 406) {
                            Utility.LogoutFromApp(StartQuizActivity.this);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                activityStartQuizBinding.tvSubmit.setClickable(true);
                activityStartQuizBinding.tvSubmit.setEnabled(true);
                Utility.ShowToast(StartQuizActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Records a pending pick, merges all answers and posts the progress so the quiz can be resumed
     * later. On any failure, a screen that is not finishing restarts the countdown.
     */
    public void SaveQuizForResume(Boolean showProgress) {
        if (!MarkedOption.equals("")) {
            CreateAnsArray();
        }
        MarkAnswer();
        if (showProgress) {
            Utility.showProgressDialog(this);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("quizId", quizId);
            jsonObject.put("questions", IntialArray);
            // Time is reported as this session's count plus earlier sessions. For example, 60 +
            // 150 gives 210 seconds.
            jsonObject.put("totalTimeTaken", timetaken + totalTimeTaken);
            Log.e("Json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObjectRes = (JsonObject) jsonParser.parse(jsonObject.toString());
        Call<JsonObject> call = apiInterface.CallSaveQuizForResume(sessionManager.getUserToken(), jsonObjectRes);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                if (response.body() != null) {
                    Log.e("response", response.body().toString());
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(response.body()));
                            String message = jsonObject1.getString("message");
                            int statusCode = jsonObject1.getInt("statusCode");
                            Log.e("message", message);
                            // Both timers stop and the screen closes only on 200. Otherwise a
                            // screen still open (back was pressed) counts down again from the
                            // time left.
                            if (statusCode == 200) {
                                timetakentimer.cancel();
                                timer.cancel();
                                Utility.ShowToast(StartQuizActivity.this, message);
                                finish();

                            } else if (!isFinishing()) {
                                Utility.ShowToast(StartQuizActivity.this, message);
                                // The countdown resumes from what is left. For example, duration
                                // 450 with timetaken 60 restarts at 390 seconds.
                                reverseTimer(duration - timetaken, activityStartQuizBinding.tvTimer);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Error status path: the server message from the MyError body is shown. The
                    // timer is restarted outside the try block, so it restarts even when that body
                    // cannot be parsed.
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(StartQuizActivity.this, errorResponse.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isFinishing()) {
                        reverseTimer(duration - timetaken, activityStartQuizBinding.tvTimer);
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure behaves like a rejected save: a toast is shown and the
                // countdown resumes.
                Utility.dismissProgressDialog();
                Utility.ShowToast(StartQuizActivity.this, t.getMessage());
                if (!isFinishing()) {
                    reverseTimer(duration - timetaken, activityStartQuizBinding.tvTimer);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled before saving, so it cannot auto-submit while the save
        // request is in flight. A save that fails starts it again.
        timer.cancel();
        SaveQuizForResume(true);
    }

    /**
     * Leaving the foreground here saves progress and closes the screen, so the quiz is not left
     * running unseen.
     */
    @Override
    protected void onPause() {
        checkAppbackground();
        super.onPause();
    }

    /**
     * The same background check runs on resume, before screen analytics are logged.
     */
    @Override
    protected void onResume() {
        checkAppbackground();
        AnalyticsUtil.LogScreen(this, "StartQuizActivity");
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The countdown is stopped whenever the screen stops, so it cannot fire onFinish and
        // auto-submit while the screen is not visible.
        checkAppbackground();
        timer.cancel();
        super.onStop();
    }

    /**
     * Asks the system for this process's importance. Anything other than foreground saves progress
     * without a dialog and finishes the screen. Because finish runs straight away, the save
     * callbacks see isFinishing and do not restart the countdown.
     */
    void checkAppbackground() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        if (isInBackground) {
            Log.e("StartQuiz", "Your application is in background state");
            SaveQuizForResume(false);
            finish();
        } else {
            Log.e("forground state", "test");
        }
    }

    /**
     * Builds IntialArray from questionList, one entry per question whose id is not 0, carrying the
     * answer the model already holds.
     */
    void createIntialArrayforsaved() {
        for (int i = 0; i < questionList.size(); i++) {
            QuestionsModel questionsModel = (QuestionsModel) questionList.get(i);
            if (questionsModel.getQuestionID() != 0) {
                makearraysubmissionForSaved(questionsModel.getQuestionID() + "", questionsModel.getSelectedAnswer(), 0);
            }
        }
    }

    /**
     * Ids are stored as strings here. In MarkAnswer, getString turns the int ids in AnswerArray
     * into the same form, so 12 matches "12". choicePosition is not used in the body.
     */
    private void makearraysubmissionForSaved(String questionId, String answer, int choicePosition) {

        try {
            jsonObject = new JSONObject();
            jsonObject.put("questionId", questionId);
            jsonObject.put("selected", answer);
            IntialArray.put(jsonObject);
            Log.e("IntialArrayJSon", IntialArray.toString());
            MarkedOption = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each IntialArray entry, copies the selection from every AnswerArray entry with the same
     * id. When one question was recorded more than once, the last record wins. AnswerArray entries
     * whose id is not in IntialArray are dropped from the payload. Repeated calls give the same
     * result.
     */
    void MarkAnswer() {
        for (int i = 0; i < IntialArray.length(); i++) {
            try {
                JSONObject initialObject = IntialArray.getJSONObject(i);
                for (int k = 0; k < AnswerArray.length(); k++) {
                    JSONObject ansiinitialObject = AnswerArray.getJSONObject(k);

                    if (initialObject.getString("questionId").equals(ansiinitialObject.getString("questionId"))) {
                        IntialArray.getJSONObject(i).put("selected", ansiinitialObject.getString("selected"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        Log.e("IntialArrayJSon", IntialArray.toString());
    }
}
