/*
 * Shows a read-only review of a finished quiz: it fetches the quiz's questions for the quiz id
 * passed in the intent, turns each JSON entry into a QuestionsModel, and lets the user step
 * through them with Back and Next. The field quid is the shared cursor into questionList. The view
 * setters draw the question at quid in the chosen language, showhideActions enables or disables
 * the two buttons for that position, and CheckMarked with CheckCorrect colour the user's pick and
 * the right answer. Every view setter indexes questionList by quid, so the list must be filled by
 * the network callback before any of them runs. Language choice is stored through SessionManager
 * so later navigation keeps it.
 */
package in.veldazo.quesans;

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

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityShowAnswerBinding;
import in.veldazo.models.QuestionsModel;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.CountUpTimer;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * apiInterface is used below but not declared here, so it is inherited from AbstractBaseActivity
 * or one of its ancestors.
 */
public class ShowAnswerActivity extends AbstractBaseActivity {


    /**
     * Created in onCreate; every view in the layout is reached through this binding.
     */
    ActivityShowAnswerBinding activityShowAnswerBinding;
    SessionManager sessionManager;


    /**
     * quid is the zero-based index of the question on screen. totalRecords and Quesleft start at
     * 10 and are overwritten from the response's totalQuestions when that key is present.
     * totalRecords feeds the "Question n/N" label and the indicator's segment count.
     */
    int quizId = 0, totalRecords = 10,
            Quesleft = 10, quid = 0;


    /**
     * Replaced by setQuestionViewEng or setQuestionViewHindi each time a question is drawn.
     */
    QuestionsModel currentQuestion = new QuestionsModel();
    /**
     * Raw list of QuestionsModel objects, rebuilt from scratch on each successful response, which
     * is why the view setters cast on get.
     */
    ArrayList questionList = new ArrayList();
    /**
     * Language toggle state: false means the next tap on the language icon switches to Hindi. It
     * starts false whatever language is saved in the session, so the first tap always shows Hindi.
     */
    Boolean changed = false;
    /**
     * Letter last set by CheckMarked. The Next handler refuses to advance while it is empty. It is
     * not cleared between questions, so it keeps its old value if a question's selected answer is
     * not "", A, B, C or D.
     */
    String MarkedOption = "";
    /**
     * Overwritten with the tick value of the most recently started CountUpTimer.
     */
    int timetaken = 0;
    /**
     * setTimetaken assigns a new instance on every call, replacing the reference held here.
     */
    CountUpTimer timetakentimer;
    CountDownTimer timer;
    MediaPlayer mp;
    JSONObject jsonObject;
    JSONArray AnswerArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_answer);
        // FLAG_SECURE makes the window content excluded from screenshots and from non-secure
        // displays.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
        // Inflates the layout, installs it as the content view and returns the binding used for
        // all later view access.
        activityShowAnswerBinding = DataBindingUtil.setContentView(this, R.layout.activity_show_answer);
        sessionManager = new SessionManager(ShowAnswerActivity.this);


        // Segmented progress bar. Its segment count is set only after the response reports
        // totalQuestions.
        activityShowAnswerBinding.indicator.setContainerColor(Color.WHITE);
        activityShowAnswerBinding.indicator.setFillColor(Color.parseColor("#23304C"));
        activityShowAnswerBinding.indicator.playSegment(5000);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the display size in physical pixels, which the size test below
        // compares against.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        activityShowAnswerBinding.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        AnalyticsUtil.LogScreen(this,"ShowAnswerActivity");
        // Large-screen layout tweak, applied only when the display is at least 2300 px tall and
        // 1000 px wide. For example, 1080×2400 qualifies and 720×1600 does not. The margins set
        // below are raw pixel values, not dp.
        if (heightPixels >= 2300 && widthPixels>=1000) {

            ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) activityShowAnswerBinding.tvQuestionNo.getLayoutParams();
            marginParams1.topMargin = 40;
            activityShowAnswerBinding.tvQuestionNo.setLayoutParams(marginParams1);

            ViewGroup.MarginLayoutParams marginParams2 = (ViewGroup.MarginLayoutParams) activityShowAnswerBinding.rlQues.getLayoutParams();
            marginParams2.topMargin = 320;
            activityShowAnswerBinding.rlQues.setLayoutParams(marginParams2);

            ViewGroup.MarginLayoutParams marginParams3 = (ViewGroup.MarginLayoutParams) activityShowAnswerBinding.llQuestion.getLayoutParams();
            marginParams3.topMargin = 30;
            activityShowAnswerBinding.llQuestion.setLayoutParams(marginParams3);

            ViewGroup.MarginLayoutParams marginParams4 = (ViewGroup.MarginLayoutParams)activityShowAnswerBinding.nextExit.getLayoutParams();
            marginParams4.bottomMargin = 20;
            activityShowAnswerBinding.nextExit.setLayoutParams(marginParams4);

            // Only this height is converted from dp: 220 dp at a density of 3.0 gives 660 px.
            activityShowAnswerBinding.startBg.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
        }

        // Falls back to 0 when the extra is missing; the value is sent unchanged to the questions
        // API.
        quizId = getIntent().getIntExtra("quizId", 0);

        // quid still holds its initial 0 at this point, so the screen opens with Back dimmed and
        // unclickable until showhideActions runs.
        if (quid == 0) {
            activityShowAnswerBinding.tvBack.setClickable(false);
            // An alpha of 100 out of 255 dims the Back button's background to mark it disabled.
            activityShowAnswerBinding.tvBack.getBackground().setAlpha(100);
            activityShowAnswerBinding.tvBack.setTextColor(Color.parseColor("#c8e7ca"));

            activityShowAnswerBinding.tvNext.setBackgroundResource(R.drawable.next_button_back);

        }

        // Redraws the current question in the other language and saves the choice, so NextQuestion
        // and BackQuestion keep using it.
        activityShowAnswerBinding.ivChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        activityShowAnswerBinding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next does no bounds check of its own. It depends on showhideActions making
                // tvNext unclickable on the last question, which keeps quid inside questionList.
                if (!MarkedOption.equals("")) {
                    NextQuestion();
                } else {
                    Utility.ShowToast(ShowAnswerActivity.this, "Please mark your answer");
                }

            }
        });

        activityShowAnswerBinding.tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps quid from going below 0 even if the click is delivered on the first
                // question.
                if (quid != 0) {
                    BackQuestion();
                }
            }
        });

        activityShowAnswerBinding.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the review screen; nothing is sent to the server.
                finish();
            }
        });

        // The initial load shows the shimmer placeholder in place of the navigation bar.
        GetAllQUestions(true);
    }


    /**
     * When showLoader is true, the shimmer is shown and the Back/Next bar is hidden. The bar
     * reappears as soon as a body arrives, but the shimmer is hidden only when totalQuestions is
     * present and positive.
     */
    public void GetAllQUestions(Boolean showLoader) {
        if (showLoader) {
            activityShowAnswerBinding.shimmer.setVisibility(View.VISIBLE);
            activityShowAnswerBinding.nextExit.setVisibility(View.GONE);
        }

        // Sends the session token and quiz id. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callbacks can touch views directly.
        apiInterface.GetQuizQuestions(sessionManager.getUserToken(), quizId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit leaves body() null for non-2xx responses, so that case falls through to
                // the errorBody parsing below.
                if (response.body() != null) {
                    Log.e("response", response.body().toString());
                    try {
                        JSONObject jsonObject;
                        if (response.body() != null) {
                            activityShowAnswerBinding.nextExit.setVisibility(View.VISIBLE);
                            // The Gson JsonObject is converted to an org.json JSONObject through
                            // its string form, so the rest of the parsing uses org.json.
                            jsonObject = new JSONObject(String.valueOf(response.body()));

                            Log.e("message", jsonObject.getString("message"));

                            JSONObject DataObject = jsonObject.getJSONObject("data");
                            // totalQuestions is optional. Without it, the defaults of 10 remain
                            // for the label and Quesleft, and the shimmer stays visible.
                            if (DataObject.has("totalQuestions")) {
                                totalRecords = DataObject.getInt("totalQuestions");
                                Quesleft = DataObject.getInt("totalQuestions");

                                // A count of 0 closes the screen with a toast. finish() only
                                // schedules closing, so parsing below still runs, and the size
                                // check after the loop keeps an empty list from being indexed.
                                if (totalRecords > 0) {
                                    activityShowAnswerBinding.shimmer.setVisibility(View.GONE);
                                    activityShowAnswerBinding.indicator.setSegmentCount(totalRecords);
                                } else {
                                    finish();
                                    Utility.ShowToast(ShowAnswerActivity.this, "No Questions Added for this quiz");
                                }

                            }
                            // Every key read with get* here is required. A missing one throws
                            // JSONException, which jumps to the catch below, leaving questionList
                            // partly filled and no question drawn.
                            JSONArray questionArray = DataObject.getJSONArray("questions");
                            questionList = new ArrayList();
                            for (int i = 0; i < questionArray.length(); i++) {
                                QuestionsModel qm = new QuestionsModel();
                                JSONObject jsonObject1 = questionArray.getJSONObject(i);
                                qm.setQuestionID(jsonObject1.getInt("id"));
                                qm.setQuestionDescriptionEng(jsonObject1.getString("descriptionEn"));
                                qm.setQuestionDescriptionHindi(jsonObject1.getString("descriptionHi"));
                                // selectedAnswer, correctAnswer and isCorrect are set only when
                                // present; otherwise the model keeps whatever value it had from
                                // construction.
                                if(jsonObject1.has("selectedAnswer"))
                                    qm.setSelectedAnswer(jsonObject1.getString("selectedAnswer"));
                                if(jsonObject1.has("correctAnswer"))
                                qm.setCorrectAnswer(jsonObject1.getString("correctAnswer"));

                                if(jsonObject1.has("isCorrect"))
                                    qm.setCorrect(jsonObject1.getBoolean("isCorrect"));



                                //Options English
                                JSONObject jsonObjectOptions1 = jsonObject1.getJSONObject("optionsEn");
                                // The keys A to D are the same letters that CheckMarked and
                                // CheckCorrect compare against.
                                qm.setOptionAEng(jsonObjectOptions1.getString("A"));
                                qm.setOptionBEng(jsonObjectOptions1.getString("B"));
                                qm.setOptionCEng(jsonObjectOptions1.getString("C"));
                                qm.setOptionDEng(jsonObjectOptions1.getString("D"));

                                //Options Hindi
                                JSONObject jsonObjectOptions2 = jsonObject1.getJSONObject("optionsHi");
                                qm.setOptionAHindi(jsonObjectOptions2.getString("A"));
                                qm.setOptionBHindi(jsonObjectOptions2.getString("B"));
                                qm.setOptionCHindi(jsonObjectOptions2.getString("C"));
                                qm.setOptionDHindi(jsonObjectOptions2.getString("D"));


                                questionList.add(qm);
                            }
                            // On first load quid is 0, so the first parsed question is shown.
                            // Quesleft is reduced by one to count that question as seen.
                            if (questionList.size() > 0) {
                                Quesleft = Quesleft - 1;
                                setTimetaken();
                                // Any saved language other than "Hi", including an unset one,
                                // falls back to English.
                                if (sessionManager.getLanguage().equals("En")) {
                                    setQuestionViewEng();
                                } else if (sessionManager.getLanguage().equals("Hi")) {
                                    setQuestionViewHindi();
                                } else {
                                    setQuestionViewEng();
                                }
                                // Runs after the list is filled so the last-question test can use
                                // its size. For example, with a single question quid 0 equals
                                // size-1, and Next is disabled right away.
                                showhideActions();

                            }

                        }

                    } catch (Exception e) {
                        // Parse errors are only printed; the screen stays on whatever was already
                        // visible.
                        e.printStackTrace();
                    }
                } else {
                    try {

                        // Non-2xx responses carry a JSON error body, which is read into MyError so
                        // its message can be toasted.
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(ShowAnswerActivity.this, errorResponse.getMessage().toString());
                        // HTTP 406 logs the user out before the screen closes.
                        if (response.code() == 406)
                            Utility.LogoutFromApp(ShowAnswerActivity.this);
                        // If reading the error body throws, the empty catch below swallows it and
                        // this finish() is skipped, leaving the screen open.
                        finish();
                    } catch (Exception e) {

                    }
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure: the throwable's message is shown and the screen
                // closes.
                Utility.ShowToast(ShowAnswerActivity.this, t.getMessage());
                finish();
            }
        });
    }


    /**
     * Moves the cursor forward and redraws. All four options are reset to the neutral look first
     * because, for an unanswered question, CheckMarked only recolours the correct option's text
     * and icon. Without the reset, the previous question's backgrounds and colours would stay. The
     * reset does not clear the option icons; CheckMarked and CheckCorrect handle those.
     */
    public void NextQuestion() {
        quid++;
        // Runs after the increment so the button state matches the new position.
        showhideActions();
        Log.e("QuizPLus", "" + quid);

        activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
        activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
        activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);
        activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);

        activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));

        // Starts a fresh count-up for the newly shown question. BackQuestion does not restart it.
        setTimetaken();

        if (sessionManager.getLanguage().equals("En")) {
            setQuestionViewEng();
        } else if (sessionManager.getLanguage().equals("Hi")) {
            setQuestionViewHindi();
        } else {
            setQuestionViewEng();
        }
    }


    /**
     * Mirrors NextQuestion one step back, with the same neutral reset before redrawing, but it
     * does not start a new count-up timer.
     */
    public void BackQuestion() {
        quid--;
        showhideActions();
        Log.e("QuizMInus", "" + quid);
        activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
        activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
        activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);
        activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);

        activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
        activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));


        if (sessionManager.getLanguage().equals("En")) {
            setQuestionViewEng();
        } else if (sessionManager.getLanguage().equals("Hi")) {
            setQuestionViewHindi();
        } else {
            setQuestionViewEng();
        }

    }

    /**
     * The constructor argument evaluates to 30000 (150 × 200); its unit and meaning are defined by
     * CountUpTimer. Each tick's value is copied into timetaken.
     */
    public void setTimetaken() {
        timetakentimer = new CountUpTimer(150 * 200) {
            @Override
            public void onTick(int second) {

                timetaken = second;
            }
        };

        timetakentimer.start();
    }


    /**
     * Picks one of three button states from quid, checking the last position first. For 5
     * questions: quid 4 disables Next and styles Back as active, quid 0 dims and disables Back,
     * and quid 1 to 3 enable both. Because the last-position test wins, a single-question list
     * takes the last state, and Back keeps the unclickable state set in onCreate, since that
     * branch never changes its clickable flag.
     */
    public void showhideActions() {
        if (quid == questionList.size() - 1) {
            activityShowAnswerBinding.tvNext.setClickable(false);
            activityShowAnswerBinding.tvNext.getBackground().setAlpha(100);

            activityShowAnswerBinding.tvBack.setBackgroundResource(R.drawable.correct_question_back);
            activityShowAnswerBinding.tvBack.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            if (quid == 0) {
                activityShowAnswerBinding.tvNext.setClickable(true);
                activityShowAnswerBinding.tvBack.setClickable(false);
                activityShowAnswerBinding.tvBack.getBackground().setAlpha(100);

                activityShowAnswerBinding.tvNext.setBackgroundResource(R.drawable.next_button_back);
                activityShowAnswerBinding.tvBack.setTextColor(Color.parseColor("#c8e7ca"));

            } else {
                activityShowAnswerBinding.tvNext.setClickable(true);
                activityShowAnswerBinding.tvBack.setClickable(true);
                // Alpha 250 restores the backgrounds after the dimmed value of 100 used in the
                // other two branches.
                activityShowAnswerBinding.tvNext.getBackground().setAlpha(250);
                activityShowAnswerBinding.tvBack.getBackground().setAlpha(250);
                activityShowAnswerBinding.tvNext.setBackgroundResource(R.drawable.next_button_back);
                activityShowAnswerBinding.tvBack.setBackgroundResource(R.drawable.correct_question_back);
                activityShowAnswerBinding.tvBack.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

    }


    /**
     * quid must be a valid index into questionList; get throws otherwise.
     */
    public void setQuestionViewEng() {
        currentQuestion = (QuestionsModel) questionList.get(quid);

        // The indicator and label are 1-based. quid 2 fills 3 segments and, with totalRecords 10,
        // reads "Question 3/10".
        activityShowAnswerBinding.indicator.setCompletedSegments(quid + 1);

        activityShowAnswerBinding.tvQuestionNo.setText("Question " + (quid + 1) + "/" + totalRecords);
        Log.e("currentQuestion", currentQuestion.getQuestionDescriptionEng());
        activityShowAnswerBinding.tvQuestion.setText(currentQuestion.getQuestionDescriptionEng());
        Log.e("Question Length", "" + currentQuestion.getQuestionDescriptionEng().length());
        Log.e("Text Line", "" + activityShowAnswerBinding.tvQuestion.getLineCount());

        // Read more/less is offered only for descriptions longer than 60 characters. maxLines is
        // not reset between questions, so a text left expanded at 12 lines opens the next long
        // question with Read less showing, and a collapsed one at 2 lines shows Read more. Both
        // branches install the same two listeners; only the initial visibility differs.
        if (currentQuestion.getQuestionDescriptionEng().length() > 60) {

            if (activityShowAnswerBinding.tvQuestion.getMaxLines() == 12) {
                activityShowAnswerBinding.readMore.setVisibility(View.GONE);
                activityShowAnswerBinding.readLess.setVisibility(View.VISIBLE);

                activityShowAnswerBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.readMore.setVisibility(View.VISIBLE);
                        activityShowAnswerBinding.readLess.setVisibility(View.GONE);
                        activityShowAnswerBinding.tvQuestion.setMaxLines(2);
                    }
                });
                activityShowAnswerBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.tvQuestion.setMaxLines(12);
                        activityShowAnswerBinding.readMore.setVisibility(View.GONE);
                        activityShowAnswerBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                activityShowAnswerBinding.readMore.setVisibility(View.VISIBLE);
                activityShowAnswerBinding.readLess.setVisibility(View.GONE);
                activityShowAnswerBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.tvQuestion.setMaxLines(12);
                        activityShowAnswerBinding.readMore.setVisibility(View.GONE);
                        activityShowAnswerBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });
                activityShowAnswerBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.readMore.setVisibility(View.VISIBLE);
                        activityShowAnswerBinding.readLess.setVisibility(View.GONE);
                        activityShowAnswerBinding.tvQuestion.setMaxLines(2);
                    }
                });

            }

        } else {
            // Short descriptions hide both toggles but keep the current maxLines.
            activityShowAnswerBinding.readMore.setVisibility(View.GONE);
            activityShowAnswerBinding.readLess.setVisibility(View.GONE);
        }

        // Fills in the English option texts; colours and icons are applied by CheckMarked
        // afterwards.
        activityShowAnswerBinding.tvOptionA.setText(currentQuestion.getOptionAEng());
        activityShowAnswerBinding.tvOptionB.setText(currentQuestion.getOptionBEng());
        activityShowAnswerBinding.tvOptionC.setText(currentQuestion.getOptionCEng());
        activityShowAnswerBinding.tvOptionD.setText(currentQuestion.getOptionDEng());

        // Passes the stored answer data so the options reflect this question's result.
        CheckMarked(currentQuestion.getSelectedAnswer(), currentQuestion.getCorrectAnswer(), currentQuestion.getCorrect());

    }


    /**
     * Hindi counterpart of setQuestionViewEng, following the same index rule, 60-character toggle
     * rule and option marking.
     */
    public void setQuestionViewHindi() {
        currentQuestion = (QuestionsModel) questionList.get(quid);
        Log.e("currentQuestion", currentQuestion.getQuestionDescriptionHindi());
        activityShowAnswerBinding.indicator.setCompletedSegments(quid + 1);


        activityShowAnswerBinding.tvQuestionNo.setText("Question " + (quid + 1) + "/" + totalRecords);
        activityShowAnswerBinding.tvQuestion.setText(currentQuestion.getQuestionDescriptionHindi());

        // The 60-character limit is measured on the Hindi text's own length, so the toggle can
        // appear in one language and not the other for the same question.
        if (currentQuestion.getQuestionDescriptionHindi().length() > 60) {

            if (activityShowAnswerBinding.tvQuestion.getMaxLines() == 12) {
                activityShowAnswerBinding.readMore.setVisibility(View.GONE);
                activityShowAnswerBinding.readLess.setVisibility(View.VISIBLE);

                activityShowAnswerBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.readMore.setVisibility(View.VISIBLE);
                        activityShowAnswerBinding.readLess.setVisibility(View.GONE);
                        activityShowAnswerBinding.tvQuestion.setMaxLines(2);

                    }
                });
                activityShowAnswerBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.tvQuestion.setMaxLines(12);
                        activityShowAnswerBinding.readMore.setVisibility(View.GONE);
                        activityShowAnswerBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                activityShowAnswerBinding.readMore.setVisibility(View.VISIBLE);
                activityShowAnswerBinding.readLess.setVisibility(View.GONE);
                activityShowAnswerBinding.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.tvQuestion.setMaxLines(12);
                        activityShowAnswerBinding.readMore.setVisibility(View.GONE);
                        activityShowAnswerBinding.readLess.setVisibility(View.VISIBLE);
                    }
                });
                activityShowAnswerBinding.readLess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityShowAnswerBinding.readMore.setVisibility(View.VISIBLE);
                        activityShowAnswerBinding.readLess.setVisibility(View.GONE);
                        activityShowAnswerBinding.tvQuestion.setMaxLines(2);
                    }
                });

            }
        } else {
            activityShowAnswerBinding.readMore.setVisibility(View.GONE);
            activityShowAnswerBinding.readLess.setVisibility(View.GONE);

        }

        activityShowAnswerBinding.tvOptionA.setText(currentQuestion.getOptionAHindi());
        activityShowAnswerBinding.tvOptionB.setText(currentQuestion.getOptionBHindi());
        activityShowAnswerBinding.tvOptionC.setText(currentQuestion.getOptionCHindi());
        activityShowAnswerBinding.tvOptionD.setText(currentQuestion.getOptionDHindi());

        CheckMarked(currentQuestion.getSelectedAnswer(), currentQuestion.getCorrectAnswer(), currentQuestion.getCorrect());
    }


    /**
     * Paints the four options from the saved result. For a chosen letter, the other three options
     * are reset to the neutral look and lose their icons, then the chosen one is styled as right
     * or wrong according to the server's isCorrect flag, not by comparing letters. For example,
     * with B selected, D correct and isCorrect false: A, C and D are reset, CheckCorrect marks D
     * with its background, text colour and right icon, and then B gets the incorrect background,
     * white text and the wrong icon.
     */
    private void CheckMarked(String selectedAnswer, String correctAnswer, Boolean isCorrect) {

        // Unanswered question: only highlight the correct option
        if(selectedAnswer.equals(""))
        {
            // Passing the empty selection tells CheckCorrect to leave backgrounds alone. Setting
            // MarkedOption to the correct letter lets Next proceed on questions the user skipped.
            // None of the letter branches below match "", so nothing else is painted.
            CheckCorrect(correctAnswer,selectedAnswer);
            MarkedOption = correctAnswer;
        }
       if (selectedAnswer.equals("A")) {
            activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);

            activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // Only this option is styled as correct; CheckCorrect is not needed because the pick
            // is the right answer.
            if (isCorrect) {
                activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.correct_question_back);

                activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#4CAF50"));
                activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#4CAF50"));
                activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);
            } else {
                // Called before the wrong styling because CheckCorrect clears the icons of every
                // non-correct option, including this one. Reversing the order would remove the
                // wrong icon just set.
                CheckCorrect(correctAnswer,selectedAnswer);

                activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.incorrect_question_back);
                activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.wrong_check_icon), null);
            }

            // Records the pick so the Next handler accepts the move.
            MarkedOption = "A";


        } else if (selectedAnswer.equals("B")) {
            activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);

            activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


            // Same right/wrong split as the A branch, applied to option B.
            if (isCorrect) {
                activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.correct_question_back);

                activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#4CAF50"));
                activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#4CAF50"));
                activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);
            } else {
                CheckCorrect(correctAnswer,selectedAnswer);

                activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.incorrect_question_back);
                activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.wrong_check_icon), null);
            }

            MarkedOption = "B";

        } else if (selectedAnswer.equals("C")) {

            activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.question_normal_back);

            activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


            // Same right/wrong split as the A branch, applied to option C.
            if (isCorrect) {
                activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.correct_question_back);

                activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#4CAF50"));
                activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#4CAF50"));

                activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);
            } else {

                CheckCorrect(correctAnswer,selectedAnswer);

                activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.incorrect_question_back);
                activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.wrong_check_icon), null);
            }

            MarkedOption = "C";


        } else if (selectedAnswer.equals("D")) {


            activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.question_normal_back);
            activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.question_normal_back);

            activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#7A7A7A"));
            activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#7A7A7A"));

            activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


            // Set before painting here rather than after, with the same effect as in the other
            // branches.
            MarkedOption = "D";

            // Same right/wrong split as the A branch, applied to option D.
            if (isCorrect) {
                activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.correct_question_back);

                activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#4CAF50"));
                activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#4CAF50"));

                activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);
            } else {
                CheckCorrect(correctAnswer,selectedAnswer);

                activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#FFFFFF"));
                activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.incorrect_question_back);
                activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.wrong_check_icon), null);
            }

        }


    }

    /**
     * Marks the option matching correctAnswer with the highlight text colour and the right icon,
     * and removes the icons of the other three. It does not change the text colours of the other
     * options. A correctAnswer other than A to D leaves every option untouched.
     */
    private void CheckCorrect(String correctAnswer,String selectedAnswer) {
        if (correctAnswer.equals("A")) {
            // The background is filled only when the user answered. For a skipped question, the
            // right option is shown by text colour and icon alone, on the neutral background set
            // by NextQuestion or BackQuestion.
            if(!selectedAnswer.equals("")) {
                activityShowAnswerBinding.rlA.setBackgroundResource(R.drawable.correct_question_back);
            }
            activityShowAnswerBinding.tvOptionA.setTextColor(Color.parseColor("#4CAF50"));
            activityShowAnswerBinding.tvA.setTextColor(Color.parseColor("#4CAF50"));

            activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);
        } else if (correctAnswer.equals("B")) {
            // Same background rule as for A.
            if(!selectedAnswer.equals("")) {
                activityShowAnswerBinding.rlB.setBackgroundResource(R.drawable.correct_question_back);
            }
            activityShowAnswerBinding.tvOptionB.setTextColor(Color.parseColor("#4CAF50"));
            activityShowAnswerBinding.tvB.setTextColor(Color.parseColor("#4CAF50"));
            activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);
            activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (correctAnswer.equals("C")) {
            // Same background rule as for A.
            if(!selectedAnswer.equals("")) {
                activityShowAnswerBinding.rlC.setBackgroundResource(R.drawable.correct_question_back);
            }
            activityShowAnswerBinding.tvOptionC.setTextColor(Color.parseColor("#4CAF50"));
            activityShowAnswerBinding.tvC.setTextColor(Color.parseColor("#4CAF50"));
            activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);

            activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (correctAnswer.equals("D")) {
            // Same background rule as for A.
            if(!selectedAnswer.equals("")) {
                activityShowAnswerBinding.rlD.setBackgroundResource(R.drawable.correct_question_back);
            }
            activityShowAnswerBinding.tvOptionD.setTextColor(Color.parseColor("#4CAF50"));
            activityShowAnswerBinding.tvD.setTextColor(Color.parseColor("#4CAF50"));
            activityShowAnswerBinding.tvOptionD.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.right_check_icon), null);

            activityShowAnswerBinding.tvOptionA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionC.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            activityShowAnswerBinding.tvOptionB.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
