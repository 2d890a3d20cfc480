/*
 * Shows one quiz's details and lets the user join, start, resume or review it. The quiz id comes
 * from a notification extra, a plain extra or a share deep link. CallQuizDetailApi then fetches
 * the quiz, keeps its counts and status flags in fields, and rebuilds buttons, labels, leaderboard
 * and prize list from them. It reloads on resume, on pull-to-refresh, after a join and when the
 * countdown ends. Joining checks the live wallet balance and opens a join popup or an add-cash
 * popup, whose result returns through onActivityResult; logged-out users go to login first.
 * Starting fetches the questions and passes them to StartQuizActivity.
 */
package in.veldazo.quizs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.HomeActivity;
import in.veldazo.R;
import in.veldazo.adapter.LeaderBoardAdapter;
import in.veldazo.adapter.WinnerAdapter;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityQuizDetailBinding;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.models.LeaderBoardList;
import in.veldazo.models.QuestionsModel;
import in.veldazo.models.WinnerModel;
import in.veldazo.phonepesdk.AddCashPhonepeActivity;
import in.veldazo.quesans.ShowAnswerActivity;
import in.veldazo.quesans.StartQuizActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsConstants;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.FirestoreUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizDetailActivity extends AbstractBaseActivity {

    /**
     * Binding for activity_quiz_detail, created in onCreate. Every view access in this class goes
     * through it, so it must be set before any listener or network callback can run.
     */
    ActivityQuizDetailBinding activityQuizDetailBinding;
    /**
     * Quiz length in minutes, as tvDuration shows it. It starts from the "duration" string extra
     * (0 if that is missing or not a number), and each successful detail load replaces it.
     * GetAllQUestions has its own local duration in seconds and leaves this field alone.
     */
    int duration = 0;
    /**
     * Quiz id kept as text. Integer.parseInt turns it into a number for most API calls and extras,
     * but JoinQuiz and the share link use it as text. It stays empty until onCreate finds an id.
     */
    String QuizID = "";
    /**
     * Status flags copied from the detail response. isLive, isCompleted and isJoined are read on
     * every load. The other flags are overwritten only when their key is present, so a response
     * lacking one keeps the previous load's value (false on the first load).
     */
    boolean isCompleted =false, isResumeable = false,isCancelled = false;
    /**
     * isQuizFree comes from the leaderboard object and is copied into every leaderboard row. The
     * rest steer button states, the share and deep-link refusals, and what the countdown's
     * onFinish shows.
     */
    boolean isSubmitted =false,isReviewing = false,isJoined = false,isQuizFree=false,isLive=false;
    /**
     * Session store for the auth token, login state, cached wallet balance and post-registration
     * quiz data. It is built from the application context in onCreate.
     */
    SessionManager sessionManager;
    /**
     * Money and spot figures from the last detail load. An entryFee of 0 marks a free quiz. Before
     * a quiz may start, entryFee × filledspot is compared with totalWinnings.
     */
    int entryFee = 0, filledspot = 0,totalWinnings = 0;
    /**
     * Current countdown. StartCountdownTimer cancels the previous one before replacing it, and
     * pull-to-refresh and onDestroy cancel it too, so only the latest timer writes tvTimer.
     */
    CountDownTimer timer;
    /**
     * Quiz descriptors kept for analytics; AnalyticsLog resends them with each event. quiztype
     * becomes "Free" or "Cash" depending on entryFee. startDateTime also decides between the
     * Immediately text and a timed start.
     */
    String startDateTime = "",categoryName = "",topicName = "",quiztype = "";

    /**
     * Static, so every instance of this activity shares it. It is set when a countdown is created,
     * and onTick uses it to turn the timer's remaining millis into time left.
     */
    static Long startTime;  // epoch millis
    /**
     * Parts of the time left, formatted in onTick as plain integers with no padding. onTick
     * compares them with "0" and checks secondsLeft for a minus sign.
     */
    static String daysLeft;
    static String hoursLeft;
    static String minutesLeft;
    static String secondsLeft;
    /**
     * Question count from the questions response, forwarded to StartQuizActivity. It keeps its
     * previous value when the response lacks the key.
     */
    int totalQuestions = 0;
    /**
     * Prize breakdown, rebuilt as a new list on each successful detail load and shown by
     * ShowWinnerBottomDialog.
     */
    ArrayList<WinnerModel> winnersDistributionLists;
    /**
     * Set in onCreate when the screen was opened from a notification or a share link.
     * onBackPressed then goes to HomeActivity instead of the previous screen. deepLinkRedirection
     * also makes a detail load leave the screen when the quiz cannot be joined.
     */
    Boolean notificationredirection =false,deepLinkRedirection=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_detail);
        // The rest of the class reads its views through this data-binding inflation.
        activityQuizDetailBinding = DataBindingUtil.setContentView(this, R.layout.activity_quiz_detail);
        sessionManager = new SessionManager(getApplicationContext());

        // The id sources are checked in order: notification extra, then the "QuizID" extra, then
        // the deep-link data. The last one present wins.
        if (getIntent() !=null && getIntent().hasExtra("QuizIDFromNotification")) {
            notificationredirection = true;
            QuizID = getIntent().getStringExtra("QuizIDFromNotification");
        }
        // getExtras() is null when the intent carries no extras, and the duration extra may be
        // missing or not a number. Either case throws into the empty catch, leaving duration at 0
        // until the detail response supplies it.
        try {
            if (getIntent().getExtras().containsKey("QuizID")) {
                QuizID = getIntent().getStringExtra("QuizID");
            }
            duration = Integer.parseInt(getIntent().getStringExtra("duration"));
        } catch (Exception e) {

        }
        Log.e("QuizID",QuizID);

        /**
         * Below logic is for handling deep links from share click
         */
        try {
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null) {
                // Takes the whole query string and strips "share=", matching the link the share
                // button builds. A query of share=42 yields the id 42.
                QuizID = data.getQuery();
                QuizID = QuizID.replace("share=", "");
                deepLinkRedirection = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        activityQuizDetailBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // RenderEffect exists only from API 31, so older devices show the popup without the blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Backdrop Blur effect
            activityQuizDetailBinding.popup.setRenderEffect(RenderEffect.createBlurEffect(8.0f, 8.0f, Shader.TileMode.MIRROR));
        }

        // Expands the details card: it shows the six extra rule lines, swaps Read more for Read
        // less, and sets the card height to wrap its content so the card grows with the lines.
        activityQuizDetailBinding.readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityQuizDetailBinding.line1.setVisibility(View.VISIBLE);
                activityQuizDetailBinding.line2.setVisibility(View.VISIBLE);
                activityQuizDetailBinding.line3.setVisibility(View.VISIBLE);
                activityQuizDetailBinding.line4.setVisibility(View.VISIBLE);
                activityQuizDetailBinding.line5.setVisibility(View.VISIBLE);
                activityQuizDetailBinding.line6.setVisibility(View.VISIBLE);

                activityQuizDetailBinding.readMore.setVisibility(View.GONE);
                activityQuizDetailBinding.readLess.setVisibility(View.VISIBLE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                activityQuizDetailBinding.detailsBg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });

        activityQuizDetailBinding.btShareQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The refusals are checked in this order, so a quiz that is both live and full
                // reports live. leftspot is 0 until a detail load sets it, so a tap before the
                // first response reports that all spots are filled.
                if (isLive || isSubmitted || isResumeable || isReviewing) {
                    Utility.ShowToast(QuizDetailActivity.this, "Cannot share: The quiz is currently live.");
                } else if (isCompleted) {
                    Utility.ShowToast(QuizDetailActivity.this, "Cannot share: The quiz has already completed.");
                } else if (isCancelled) {
                    Utility.ShowToast(QuizDetailActivity.this, "Cannot share: The quiz has been cancelled.");
                } else if (leftspot == 0) {
                    Utility.ShowToast(QuizDetailActivity.this, "Cannot share: All spots for the quiz are filled.");
                } else {
                    // Sends a plain-text link whose share parameter carries QuizID. onCreate reads
                    // the same parameter back when the link opens the app.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.sharehub.example/store?share=" + QuizID);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });


        // Reverses Read more: it hides the extra lines again and lets the card wrap its smaller
        // content.
        activityQuizDetailBinding.readLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityQuizDetailBinding.line1.setVisibility(View.GONE);
                activityQuizDetailBinding.line2.setVisibility(View.GONE);
                activityQuizDetailBinding.line3.setVisibility(View.GONE);
                activityQuizDetailBinding.line4.setVisibility(View.GONE);
                activityQuizDetailBinding.line5.setVisibility(View.GONE);
                activityQuizDetailBinding.line6.setVisibility(View.GONE);
                activityQuizDetailBinding.readMore.setVisibility(View.VISIBLE);
                activityQuizDetailBinding.readLess.setVisibility(View.GONE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                activityQuizDetailBinding.detailsBg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });

        // The prize-breakdown row is visible only for paid quizzes, because CallQuizDetailApi
        // hides it when entryFee is 0.
        activityQuizDetailBinding.llWinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowWinnerBottomDialog();
            }
        });

        activityQuizDetailBinding.joinQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get a fresh balance check through CheckWalletApi, which picks
                // the join or the add-cash popup. Others go to LoginActivity with request code 1
                // and the fee, id and duration as extras; onActivityResult continues the join when
                // login returns.
                if (sessionManager.isLogin()) {
                    CheckWalletApi("" + entryFee,QuizID);
                } else {
                    Utility.ShowToast(QuizDetailActivity.this,"Please login to Join Quiz");
                    Intent join = new Intent(getApplicationContext(), LoginActivity.class);
                    join.putExtra("EntryFee",""+entryFee);
                    join.putExtra("QuizID",QuizID);
                    join.putExtra("duration",""+duration);
                    startActivityForResult(join, 1);
                    sessionManager.saveLoginFrom("DetailJoinButton");
                }
            }
        });


        activityQuizDetailBinding.tvViewParticipents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leaderboard screen gets the id as an int, plus the fee and the completion
                // flag from the last detail load.
                Intent leaderBoardIntent = new Intent(getApplicationContext(), LeaderBoardActivity.class);
                leaderBoardIntent.putExtra("quizId",Integer.parseInt(QuizID));
                leaderBoardIntent.putExtra("entryFee",entryFee);
                leaderBoardIntent.putExtra("isCompleted",isCompleted);
                startActivity(leaderBoardIntent);
            }
        });

        activityQuizDetailBinding.startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz may start only if the collected entry fees cover the prize pool. A fee
                // of 10 with 50 filled spots gives 500, enough for winnings of 400; 30 spots give
                // 300 and show "Quiz is Cancelled". A free quiz gives 0, so it passes only when
                // totalWinnings is 0 or less.
                if ((entryFee * filledspot) >= totalWinnings) {
                    if (!sessionManager.getStartQUizCall()) {
                        if (!isResumeable) {
                        }
                    }
                    // The StartQuizActivity screen opens from the questions response, so nothing
                    // opens until that request answers.
                    GetAllQUestions(true);
                } else {
                    Utility.ShowToast(getApplicationContext(), "Quiz is Cancelled");
                }
            }
        });

        activityQuizDetailBinding.showAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the answers screen for this quiz id. Whether the button reacts depends on
                // the clickable state the last detail load set.
                Intent answerIntent = new Intent(getApplicationContext(), ShowAnswerActivity.class);
                answerIntent.putExtra("quizId",Integer.parseInt(QuizID));
                startActivity(answerIntent);
            }
        });
        activityQuizDetailBinding.pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // timer is null until a countdown has started, so this cancel may throw and the
                // exception is ignored. The old countdown stops before the reload, which may start
                // a new one.
                try {
                    timer.cancel();
                } catch (Exception e) {

                }
                // Reloads without the shimmer, so the current content stays on screen while the
                // refresh spinner shows.
                CallQuizDetailApi(false);
            }
        });

        // The first load shows the shimmer in place of the details card until the response
        // arrives.
        CallQuizDetailApi(true);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the login launched by the join button. On success the fee is compared with
        // the cached session balance: with fee 20 and balance 15.5 the add-cash popup opens, and
        // with balance 20 the join popup opens.
        if (requestCode ==1 ) {
            if (resultCode == RESULT_OK) {
                // This local id from the login result shadows the field, and it is the id the
                // popup will join.
                String QuizID = data.getStringExtra("QuizID");
                if (entryFee <= Double.valueOf(sessionManager.getWalletBalance())) {
                    ShowJOinQuizPopup("" + entryFee,QuizID);
                } else {
                    ShowAddCashPopup("" + entryFee,QuizID);
                }
            }
            // When the session asks to open a quiz after registration, the stored quiz id is used.
            // The stored quiz details are then cleared, so the next result does not offer the
            // popup again. This check runs whatever the result code was.
            if(sessionManager.getOpenQuizAfterRegistration()) {
                String QuizID = sessionManager.getQuizID();
                if (entryFee <= Double.valueOf(sessionManager.getWalletBalance())) {
                    ShowJOinQuizPopup("" + entryFee, QuizID);
                } else {
                    ShowAddCashPopup("" + entryFee, QuizID);
                }
                // clear all session of after registration
                sessionManager.saveQuizDetails(false, "", "", "");
            }
        }
        // Request 2 is the add-cash screen. It returns the new balance as text in WalletBal, which
        // is compared with the fee to reopen the join popup or ask for more cash.
        if (requestCode ==2 ) {
            if (resultCode == RESULT_OK) {
                String QuizID = data.getStringExtra("QuizID");
                String walletBal= data.getStringExtra("WalletBal");
                if (entryFee <= Double.valueOf(walletBal)) {
                    ShowJOinQuizPopup("" + entryFee,QuizID);
                } else {
                    ShowAddCashPopup("" + entryFee,QuizID);
                }
            }
        }
    }

    private void startTheQuiz() {
        try {
            Call<JsonObject> startCall = apiInterface.startTheQuiz(sessionManager.getUserToken(), Integer.parseInt(QuizID));
            startCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Utility.dismissProgressDialog();
                    if(response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            String msg = jsonObject.getString("message");
                            String statusCode = jsonObject .getString("statusCode");

                            if ( statusCode.equals("200")) {
                                sessionManager.saveStartQUizCall(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>(){}.getType();
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            Utility.ShowToast(QuizDetailActivity.this,errorResponse.getMessage().toString());
                            if (response.code() == 406 || response.code() == 401) {
                                Utility.LogoutFromApp(QuizDetailActivity.this);
                                finish();
                            }
                        } catch(Exception  e) {
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {

        // Logs the screen view and reloads the details without the shimmer, so returning from
        // login, top-up, the quiz or the answers screen shows the current status. On a fresh
        // launch this load follows the one started in onCreate.
        AnalyticsUtil.LogScreen(QuizDetailActivity.this, "QuizDetailActivity");
        CallQuizDetailApi(false);
        super.onResume();
    }

    /**
     * Fetches the quiz and rebuilds the whole screen from it. showLoader true hides the details
     * card behind the shimmer; false keeps the current content visible. The shared fields (counts,
     * flags, strings, lists) are overwritten here and read later by the click handlers, the
     * countdown and the analytics calls.
     */
    private void CallQuizDetailApi(boolean showLoader) {
        if (showLoader) {
            activityQuizDetailBinding.shimmer.setVisibility(View.VISIBLE);
            activityQuizDetailBinding.detailsBg.setVisibility(View.GONE);
        }
        try {
            // A non-numeric QuizID throws in parseInt before the request is queued. The outer
            // catch logs it and the screen stays as it was.
            Call<JsonObject> detailCall = apiInterface.getQuizDetail (sessionManager.getUserToken(), Integer.parseInt(QuizID));
            detailCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The pull-to-refresh spinner stops on any server reply, success or error,
                    // and on a network failure in onFailure.
                    activityQuizDetailBinding.pullRefresh.setRefreshing(false);
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            String msg = jsonObject.getString("message");
                            Log.e("message",msg);
                            // The shimmer gives way to the card as soon as a body arrives, before
                            // any field is parsed, so a later parse failure still reveals the
                            // card.
                            activityQuizDetailBinding.shimmer.setVisibility(View.GONE);
                            activityQuizDetailBinding.detailsBg.setVisibility(View.VISIBLE);
                            // data, topic and category are required. A missing one throws
                            // JSONException, and the catch below abandons the rest of the update.
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONObject topicObject = dataObject.getJSONObject("topic");
                            JSONObject categoryObject = dataObject.getJSONObject("category");

                            // Either the literal IMMEDIATELY or a time in dd-MM-yyyy HH:mm:ss
                            // form, which convertTimeFormat and StartCountdownTimer parse.
                            startDateTime = dataObject.getString("startTime");
                            categoryName = categoryObject.getString("name");
                            topicName = topicObject.getString("name");
                            activityQuizDetailBinding.tpcName.setText(topicObject.getString("name"));

                            if (dataObject.has("winners")) {
                                int totalWinners = dataObject.getInt("winners");
                                // 0 and 1 take the singular label; 3 winners show "Winners" with
                                // the count 3. Without the key, the count shows 0.
                                if (totalWinners == 1 || totalWinners == 0) {
                                    activityQuizDetailBinding.tvWinner.setText("Winner");
                                } else {
                                    activityQuizDetailBinding.tvWinner.setText("Winners");
                                }
                                activityQuizDetailBinding.tvWinners.setText("" + totalWinners);
                            } else {
                                activityQuizDetailBinding.tvWinners.setText("0");
                            }

                            activityQuizDetailBinding.tvTotalSpot.setText(dataObject.getString("totalSpots") + " Spots");

                            int totalspot = dataObject.getInt("totalSpots");
                            duration = dataObject.getInt("duration");
                            filledspot = dataObject.getInt("filledSpots");
                            totalWinnings = dataObject.getInt("totalWinnings");
                            // Spots still open: 100 total with 85 filled leaves 15. The share
                            // check and the spot label below both use this value.
                            leftspot = (totalspot - filledspot);

                            entryFee = Integer.parseInt(dataObject.getString("entryFees"));
                            // Free and paid quizzes differ in labels and text size. A free quiz
                            // shows the title reward and points and hides the prize row; a paid
                            // quiz shows total winnings and cash won. quiztype records which one
                            // for analytics.
                            if (entryFee == 0) {
                                // Quiz Is Free
                                quiztype = "Free";
                                activityQuizDetailBinding.tvEnteryFee.setText("" + dataObject.getString("entryFees"));
                                activityQuizDetailBinding.llWinner.setVisibility(View.GONE);
                                activityQuizDetailBinding.tvTotalWinnig.setText("Quizmaster Title \uD83C\uDFC5");
                                activityQuizDetailBinding.tvTotalWinnig.setTextSize(13);
                                activityQuizDetailBinding.tvEnteryFee.setTextSize(13);
                                activityQuizDetailBinding.tvPoints.setVisibility(View.VISIBLE);
                                activityQuizDetailBinding.tvCashwon.setVisibility(View.GONE);
                            } else {
                                // Paid Quiz
                                quiztype = "Cash";
                                activityQuizDetailBinding.tvEnteryFee.setText("" + dataObject.getString("entryFees"));
                                activityQuizDetailBinding.llWinner.setVisibility(View.VISIBLE);
                                activityQuizDetailBinding.tvTotalWinnig.setText("" + dataObject.getString("totalWinnings"));
                                activityQuizDetailBinding.tvTotalWinnig.setTextSize(14);
                                activityQuizDetailBinding.tvEnteryFee.setTextSize(14);
                                activityQuizDetailBinding.tvPoints.setVisibility(View.GONE);
                                activityQuizDetailBinding.tvCashwon.setVisibility(View.VISIBLE);
                            }

                            // The progress bar is scaled to the total spots and filled up to the
                            // filled count.
                            activityQuizDetailBinding.progressBar.setMax(totalspot);
                            activityQuizDetailBinding.progressBar.setProgress(filledspot);

                            int minspot = 20;
                            // The integer arithmetic runs before the double conversion: 100 spots
                            // give a limit of 20, and 7 spots give 140 / 100 = 1. With 100 spots,
                            // 15 left shows "Only 15 spots left", 25 left shows "25 spots left",
                            // and 0 left shows "0 spot left" and grays the share button.
                            double fewSpotsLimit = totalspot * minspot / 100;
                            if (leftspot <= fewSpotsLimit) {
                                if (leftspot ==0) {
                                    activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                    activityQuizDetailBinding.tvLeftSpot.setText(leftspot + " spot left");
                                }else{
                                    activityQuizDetailBinding.tvLeftSpot.setText("Only "+leftspot +" spots left");
                                }
                            }else{
                                activityQuizDetailBinding.tvLeftSpot.setText(leftspot + " spots left");
                            }

                            activityQuizDetailBinding.tvParticipantsCount.setText(dataObject.getString("totalParticipants") + " Participants");
                            // The IMMEDIATELY start gets a fixed sentence. Any other start time is
                            // reformatted by convertTimeFormat and labelled IST.
                            if (startDateTime.equals("IMMEDIATELY")) {
                                activityQuizDetailBinding.tvShowTime.setText("The quiz starts Immediately.");
                            } else {
                                activityQuizDetailBinding.tvShowTime.setText("The quiz starts at " + convertTimeFormat(dataObject.getString("startTime")) + " IST.");
                            }

                            if (duration == 1) {
                                activityQuizDetailBinding.tvDuration.setText("The duration of Quiz is " + duration + " min.");
                            } else {
                                activityQuizDetailBinding.tvDuration.setText("The duration of Quiz is " + duration + " mins.");
                            }

                            // A quiz_selection event is sent on every successful load, refreshes
                            // included, with the values just read.
                            FirestoreUtil.onQuizSelection(sessionManager.getMobileNUmber(), Integer.parseInt(QuizID),startDateTime,categoryName,topicName,""+entryFee,""+filledspot,""+totalWinnings,quiztype,"quiz_selection", AnalyticsConstants.INSTANCE.getQuiz_details_screen());

                            // These three keys must be present. A missing one throws into the
                            // JSONException catch, which leaves the buttons, leaderboard and prize
                            // list from the previous load.
                            isJoined = dataObject.getBoolean("isJoined");
                            isLive = dataObject.getBoolean("isLive");
                            isCompleted = dataObject.getBoolean("isCompleted");
                            // Optional keys: when one is absent, its flag keeps the value from the
                            // previous load.
                            if (dataObject.has("isSubmitted")) {
                                isSubmitted = dataObject.getBoolean("isSubmitted");
                            }
                            if (dataObject.has("isReviewing")) {
                                isReviewing = dataObject.getBoolean("isReviewing");
                            }
                            if (dataObject.has("isResumable")) {
                                isResumeable = dataObject.getBoolean("isResumable");
                            }
                            if (dataObject.has("isCancelled")) {
                                isCancelled = dataObject.getBoolean("isCancelled");
                            }
                            // Joined users see Start instead of Join, and the real leaderboard
                            // instead of the placeholder. The branches below then settle the
                            // buttons from the cancelled, live, completed, submitted, reviewing
                            // and resumable flags.
                            if (isJoined) {
                                activityQuizDetailBinding.joinQuizBtn.setVisibility(View.GONE);
                                activityQuizDetailBinding.startQuizBtn.setVisibility(View.VISIBLE);
                                activityQuizDetailBinding.rlViewParticipants.setVisibility(View.VISIBLE);
                                activityQuizDetailBinding.rvLeaderboard.setVisibility(View.VISIBLE);
                                activityQuizDetailBinding.rlDummyLeaderboard.setVisibility(View.GONE);

                                // A cancelled quiz hides both timer views and shows the cancelled
                                // label. Otherwise the countdown area is shown for the timer logic
                                // that follows.
                                if(isCancelled) {
                                    activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                    activityQuizDetailBinding.tvCancelled.setVisibility(View.VISIBLE);
                                    activityQuizDetailBinding.showAnswerBtn.setClickable(false);
                                    activityQuizDetailBinding.startQuizBtn.setClickable(true);
                                    activityQuizDetailBinding.tvTimer.setVisibility(View.GONE);
                                    activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                }else{
                                    activityQuizDetailBinding.countTimer.setVisibility(View.VISIBLE);
                                    activityQuizDetailBinding.tvCancelled.setVisibility(View.GONE);
                                }

                                // Live quiz: Start turns green and active, and sharing is grayed.
                                // If the quiz is completed, Show answers replaces Start and is
                                // active. If submitted, Start is hidden and Show answers stays
                                // grayed until reviewing. Otherwise the live badge shows, and a
                                // resumable attempt relabels Start as Resume Quiz.
                                if(isLive)
                                {
                                    activityQuizDetailBinding.startQuizBtn.setBackgroundResource(R.drawable.green_btn);
                                    activityQuizDetailBinding.startQuizBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                    activityQuizDetailBinding.startQuizBtn.setClickable(true);
                                    activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);

                                    if (isCompleted) {
                                        activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                        activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                                        activityQuizDetailBinding.tvCompleted.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.startQuizBtn.setVisibility(View.GONE);
                                        activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.green_btn);
                                        activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                        activityQuizDetailBinding.showAnswerBtn.setClickable(true);

                                    } else if (isSubmitted){
                                        activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                        activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                        activityQuizDetailBinding.llLive.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.tvCompleted.setVisibility(View.GONE);
                                        activityQuizDetailBinding.startQuizBtn.setVisibility(View.GONE);
                                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.gray_btn);
                                        activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#989898"));
                                        activityQuizDetailBinding.showAnswerBtn.setClickable(false);
                                        // Reviewing overrides the grayed answers button and puts
                                        // the reviewing label in place of the live badge.
                                        if (isReviewing) {
                                            activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                            activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                                            activityQuizDetailBinding.tvReviewing.setVisibility(View.VISIBLE);
                                            activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.green_btn);
                                            activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                            activityQuizDetailBinding.showAnswerBtn.setClickable(true);
                                        }
                                    } else {

                                        if (isResumeable) {
                                            activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                            activityQuizDetailBinding.startQuizBtn.setText("Resume Quiz");
                                        }
                                        activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                        activityQuizDetailBinding.llLive.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.tvCompleted.setVisibility(View.GONE);
                                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.GONE);
                                    }
                                }else{
                                    // Not live yet: depending on how close the start is, the timer
                                    // label says Immediately, runs a countdown, or shows the
                                    // formatted start time.
                                    if (startDateTime.equals("IMMEDIATELY")) {
                                        activityQuizDetailBinding.tvTimer.setText("Immediately");
                                        activityQuizDetailBinding.img2.setVisibility(View.GONE);
                                    } else {
                                        // The hour from Utility.ParseDatetoHour is folded by 12.
                                        // So 13 becomes 1 and starts a live countdown with its
                                        // icon, while 5 shows the formatted start time with no
                                        // icon.
                                        int remaininghour = Integer.parseInt(Utility.ParseDatetoHour(dataObject.getString("startTime")));
                                        if (remaininghour >= 12) {
                                            remaininghour = remaininghour - 12;
                                        }
                                        Log.e("remaining hour", "" + remaininghour);
                                        if (remaininghour <= 1) {

                                            StartCountdownTimer(dataObject.getString("startTime"));
                                            activityQuizDetailBinding.img2.setVisibility(View.VISIBLE);
                                        } else {
                                            activityQuizDetailBinding.tvTimer.setText(Utility.ParseDatetoFormateddate(dataObject.getString("startTime")));

                                            activityQuizDetailBinding.img2.setVisibility(View.GONE);
                                        }

                                    }
                                    if(isCancelled) {
                                        activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                        activityQuizDetailBinding.tvCancelled.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.showAnswerBtn.setClickable(false);
                                        activityQuizDetailBinding.startQuizBtn.setClickable(true);
                                        activityQuizDetailBinding.tvTimer.setVisibility(View.GONE);
                                        activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                    } else{
                                        activityQuizDetailBinding.tvCancelled.setVisibility(View.GONE);
                                    }

                                    // Before going live, only an IMMEDIATELY quiz can be started.
                                    // A scheduled quiz keeps Start grayed and inactive until a
                                    // later load reports it live.
                                    if (startDateTime.equals("IMMEDIATELY")) {
                                        activityQuizDetailBinding.startQuizBtn.setBackgroundResource(R.drawable.green_btn);
                                        activityQuizDetailBinding.startQuizBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                        activityQuizDetailBinding.startQuizBtn.setClickable(true);
                                    }else{
                                        activityQuizDetailBinding.startQuizBtn.setBackgroundResource(R.drawable.gray_btn);
                                        activityQuizDetailBinding.startQuizBtn.setTextColor(Color.parseColor("#989898"));
                                        activityQuizDetailBinding.startQuizBtn.setClickable(false);
                                    }


                                    // Completed outranks submitted: Start disappears, the badges
                                    // clear and Show answers becomes active. A submitted quiz
                                    // alone shows the answers button grayed until reviewing turns
                                    // it green.
                                    if (isCompleted) {
                                        activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                        activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.green_btn);
                                        activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                        activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                                        activityQuizDetailBinding.tvReviewing.setVisibility(View.GONE);
                                        activityQuizDetailBinding.tvCompleted.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.startQuizBtn.setVisibility(View.GONE);
                                        activityQuizDetailBinding.showAnswerBtn.setClickable(true);

                                    }  else if (isSubmitted){
                                        activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                        activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                        activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                                        activityQuizDetailBinding.tvCompleted.setVisibility(View.GONE);
                                        activityQuizDetailBinding.startQuizBtn.setVisibility(View.GONE);
                                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                                        activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.gray_btn);
                                        activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#989898"));
                                        activityQuizDetailBinding.showAnswerBtn.setClickable(false);

                                        if (isReviewing) {
                                            activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                            activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                                            activityQuizDetailBinding.tvReviewing.setVisibility(View.VISIBLE);
                                            activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                                            activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.green_btn);
                                            activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                            activityQuizDetailBinding.showAnswerBtn.setClickable(true);
                                        }
                                    } else {
                                        // Resumable but not live: sharing is grayed, the reviewing
                                        // label shows and Start reads Resume Quiz.
                                        if (isResumeable) {
                                            activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                            activityQuizDetailBinding.tvReviewing.setVisibility(View.VISIBLE);
                                            activityQuizDetailBinding.startQuizBtn.setText("Resume Quiz");
                                        }
                                        activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                                        activityQuizDetailBinding.tvCompleted.setVisibility(View.GONE);
                                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.GONE);


                                    }
                                }

                            } else {
                                // Not joined: a cancelled quiz grays and disables Join and hides
                                // the timers; otherwise the countdown area shows.
                                if (isCancelled) {
                                    activityQuizDetailBinding.btShareQuiz.setBackgroundResource(R.drawable.gray_btn);
                                    activityQuizDetailBinding.tvCancelled.setVisibility(View.VISIBLE);
                                    activityQuizDetailBinding.tvTimer.setVisibility(View.GONE);
                                    activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                                    activityQuizDetailBinding.joinQuizBtn.setBackgroundResource(R.drawable.gray_btn);
                                    activityQuizDetailBinding.joinQuizBtn.setClickable(false);
                                } else {
                                    activityQuizDetailBinding.countTimer.setVisibility(View.VISIBLE);
                                }
                                // Same start-time handling as the joined case: Immediately, a
                                // countdown when the folded hour is 1 or less, or otherwise the
                                // formatted start time.
                                if (startDateTime.equals("IMMEDIATELY")) {
                                    // immediately time count timer
                                    activityQuizDetailBinding.tvTimer.setText("Immediately");
                                    activityQuizDetailBinding.img2.setVisibility(View.GONE);
                                } else {
                                    int remaininghour = Integer.parseInt(Utility.ParseDatetoHour(dataObject.getString("startTime")));
                                    if (remaininghour >= 12) {
                                        remaininghour = remaininghour - 12;
                                    }
                                    Log.e("remaining hour", "" + remaininghour);
                                    if (remaininghour <= 1) {
                                        // less then 1 hour or equal to 1 hour
                                        activityQuizDetailBinding.img2.setVisibility(View.VISIBLE);
                                        StartCountdownTimer(dataObject.getString("startTime"));
                                    } else {
                                        activityQuizDetailBinding.tvTimer.setText(Utility.ParseDatetoFormateddate(dataObject.getString("startTime")));
                                        activityQuizDetailBinding.img2.setVisibility(View.GONE);
                                    }

                                }

                                // A share link to a quiz that cannot be joined leaves the screen.
                                // onBackPressed sees deepLinkRedirection and opens HomeActivity,
                                // and the toast says why. This check runs on every reload while
                                // the flag stays set.
                                if (deepLinkRedirection) {
                                    if (isLive || isSubmitted || isResumeable || isReviewing) {
                                        onBackPressed();
                                        Utility.ShowToast(QuizDetailActivity.this, "Cannot join: The quiz is currently live.");
                                    } else if (isCompleted) {
                                        onBackPressed();
                                        Utility.ShowToast(QuizDetailActivity.this, "Cannot join: The quiz has already completed.");
                                    } else if (isCancelled) {
                                        onBackPressed();
                                        Utility.ShowToast(QuizDetailActivity.this, "Cannot join: The quiz has been cancelled.");
                                    }
                                }
                            }

                            // Leaderboard rows are rebuilt from records. The adapter is replaced
                            // only when at least one row exists, so an empty list leaves the
                            // previous rows on screen.
                            LinkedList<LeaderBoardList> leaderBoardLists = new LinkedList<>();
                            if (dataObject.has("leaderboard")) {
                                JSONObject leaderboardObject = dataObject.getJSONObject("leaderboard");
                                // Optional flag. When absent it keeps its earlier value, and it is
                                // stamped on every row.
                                if (leaderboardObject.has("isQuizFree")) {
                                    isQuizFree = leaderboardObject.getBoolean("isQuizFree");
                                }
                                JSONArray leaderBoardArray = leaderboardObject.getJSONArray("records");

                                for (int i = 0; i < leaderBoardArray.length(); i++) {
                                    LeaderBoardList leaderBoardList = new LeaderBoardList();
                                    JSONObject recordObject = leaderBoardArray.getJSONObject(i);

                                    leaderBoardList.setId(recordObject.getString("id"));
                                    leaderBoardList.setUserId(recordObject.getString("userId"));
                                    leaderBoardList.setProfileUrl(recordObject.getString("profilePic"));
                                    // When a record has both keys, userName wins because it is set
                                    // second.
                                    if (recordObject.has("name")) {
                                        leaderBoardList.setName(recordObject.getString("name"));
                                    }
                                    if (recordObject.has("userName")) {
                                        leaderBoardList.setName(recordObject.getString("userName"));
                                    }
                                    leaderBoardList.setCompletedTime(recordObject.getString("completedTime"));
                                    leaderBoardList.setPoints(recordObject.getString("points"));
                                    leaderBoardList.setRank(recordObject.getString("rank"));
                                    leaderBoardList.setCashWon(recordObject.getString("cashWon"));
                                    leaderBoardList.setFree(isQuizFree);

                                    leaderBoardLists.add(leaderBoardList);
                                }
                                if (leaderBoardLists.size() > 0) {
                                    activityQuizDetailBinding.rvLeaderboard.setLayoutManager(new LinearLayoutManager(QuizDetailActivity.this));
                                    activityQuizDetailBinding.rvLeaderboard.setAdapter(new LeaderBoardAdapter(QuizDetailActivity.this, leaderBoardLists, isCompleted,"Detail"));

                                }
                            }
                            //Winners Distrubution Array

                            winnersDistributionLists = new ArrayList<>();
                            // Each load starts a fresh prize list, with rank as the label and
                            // amount as the value, both as text. Without winnerDistribution or its
                            // distribution array the list stays empty, and the bottom sheet shows
                            // no rows.
                            if (dataObject.has("winnerDistribution")) {
                                JSONObject distributionObject = dataObject.getJSONObject("winnerDistribution");
                                if (distributionObject.has("distribution")) {
                                    JSONArray distributionArray = distributionObject.getJSONArray("distribution");
                                    for (int i = 0; i < distributionArray.length(); i++) {
                                        WinnerModel winnerModel = new WinnerModel();
                                        JSONObject amountobject = distributionArray.getJSONObject(i);
                                        winnerModel.setLable(amountobject.getString("rank"));
                                        winnerModel.setAmount(amountobject.getString("amount"));
                                        winnersDistributionLists.add(winnerModel);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            // Error bodies are read as MyError for the toast. 406 and 401 log the
                            // user out and close the screen. An error body that can't be read is
                            // ignored.
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            Utility.ShowToast(QuizDetailActivity.this, errorResponse.getMessage().toString());
                            if (response.code() == 406 || response.code() == 401) {
                                Utility.LogoutFromApp(QuizDetailActivity.this);
                                finish();
                            }

                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure stops the spinner and shows the exception message.
                    activityQuizDetailBinding.pullRefresh.setRefreshing(false);
                    Utility.ShowToast(QuizDetailActivity.this, t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Open spots from the last detail load. It is 0 before any load, which the share button reads
     * as full.
     */
    int leftspot = 0;

    /**
     * Shows a live countdown to the given start time in tvTimer. The date must be in dd-MM-yyyy
     * HH:mm:ss form, read in the device's default time zone.
     */
    public void StartCountdownTimer(String date) {

        String LocaleMASK = "dd-MM-yyyy HH:mm:ss";
        SimpleDateFormat sdfLocale = new SimpleDateFormat(LocaleMASK);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them into the next
        // day or month. A parse failure leaves diffInMs at 0, so the timer ends at once and
        // onFinish runs.
        sdfLocale.setLenient(false);

        long diffInMs = 0;

        try {
            Date d1 = sdfLocale.parse(date);

            // This is the absolute epoch time of the start, not a difference. The timer below runs
            // for that many millis, and onTick subtracts startTime to get the time left.
            diffInMs = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Creation moment in epoch millis. With a start 60 s away, millisUntilFinished begins at
        // the start's epoch millis, and subtracting this value leaves about 60,000 ms.
        startTime = System.currentTimeMillis();
        // Only one countdown may write tvTimer, so an earlier one is stopped before the field is
        // replaced.
        if (timer != null) {
            timer.cancel();
        }


        // Ticks once a second; each tick recomputes the split of the time left.
        timer = new CountDownTimer(diffInMs, 1000) {


            public void onTick(long millisUntilFinished) {
                startTime -= 1;       // decrement by one millisecond
                Long serverUptimeSeconds =
                        (millisUntilFinished - startTime) / 1000;

                // Splits the remaining seconds. 93,784 s gives 1 day; the 7,384 s left give 2 h;
                // the 184 s after that give 3 min and 4 s, shown as "1d 2h 3m". Below a day, 3,725
                // s shows "1h 2m 5s".
                daysLeft = String.format("%d", serverUptimeSeconds / TimeUnit.DAYS.toSeconds(1));
                hoursLeft = String.format("%d", serverUptimeSeconds % TimeUnit.DAYS.toSeconds(1) / TimeUnit.HOURS.toSeconds(1));
                minutesLeft = String.format("%d", serverUptimeSeconds % TimeUnit.DAYS.toSeconds(1) % TimeUnit.HOURS.toSeconds(1) / TimeUnit.MINUTES.toSeconds(1));
                secondsLeft = String.format("%d", serverUptimeSeconds % TimeUnit.DAYS.toSeconds(1) % TimeUnit.HOURS.toSeconds(1) % TimeUnit.MINUTES.toSeconds(1));

                // At exactly zero the timer stops, runs onFinish for the view updates, and reloads
                // details so the screen picks up the server's new status.
                if (daysLeft.equals("0") && hoursLeft.equals("0") && minutesLeft.equals("0") && secondsLeft.equals("0")) {
                    timer.cancel();
                    timer.onFinish();
                    CallQuizDetailApi(false);
                }

                // A start time already past gives a negative difference. Java's % keeps the sign,
                // so -30 s yields "-30", and the timer stops without a reload.
                if (secondsLeft.contains("-")) {
                    timer.cancel();
                    timer.onFinish();
                }

                if (!daysLeft.equals("0")) {
                    activityQuizDetailBinding.tvTimer.setText(daysLeft + "d " + hoursLeft + "h " + minutesLeft + "m");
                } else {
                    activityQuizDetailBinding.tvTimer.setText(hoursLeft + "h " + minutesLeft + "m " + secondsLeft + "s");
                }
            }

            // Hides the timer views and sets the buttons from the last load's flags. If not
            // completed: submitted shows the answers button, plus the reviewing label when
            // reviewing; live shows the live badge with Start grayed; anything else hides the
            // answers button. For joined users, cancelled disables both buttons; otherwise
            // completed hides Start, reviewing enables the answers, and anything else enables a
            // green Start.
            public void onFinish() {
                timer.cancel();
                activityQuizDetailBinding.tvTimer.setVisibility(View.GONE);
                activityQuizDetailBinding.countTimer.setVisibility(View.GONE);
                if (!isCompleted) {
                    if (isSubmitted) {
                        if(isReviewing){
                            activityQuizDetailBinding.tvReviewing.setVisibility(View.VISIBLE);
                            activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                        }
                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                        activityQuizDetailBinding.startQuizBtn.setVisibility(View.GONE);
                        activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    } else if (isLive) {
                        activityQuizDetailBinding.llLive.setVisibility(View.VISIBLE);
                        activityQuizDetailBinding.startQuizBtn.setVisibility(View.VISIBLE);
                        activityQuizDetailBinding.startQuizBtn.setBackgroundResource(R.drawable.gray_btn);
                        activityQuizDetailBinding.startQuizBtn.setTextColor(Color.parseColor("#989898"));
                    }else{
                        activityQuizDetailBinding.tvReviewing.setVisibility(View.GONE);
                        activityQuizDetailBinding.showAnswerBtn.setVisibility(View.GONE);
                        activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.gray_btn);
                        activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#989898"));
                    }
                }
                if (isJoined) {
                    if (isCancelled) {
                        activityQuizDetailBinding.tvTimer.setVisibility(View.GONE);
                        activityQuizDetailBinding.tvCancelled.setVisibility(View.VISIBLE);
                        activityQuizDetailBinding.showAnswerBtn.setClickable(false);
                        activityQuizDetailBinding.startQuizBtn.setClickable(false);
                    } else{
                        if (isCompleted) {
                            activityQuizDetailBinding.startQuizBtn.setVisibility(View.GONE);
                        } else if (isReviewing) {
                            activityQuizDetailBinding.llLive.setVisibility(View.GONE);
                            activityQuizDetailBinding.tvReviewing.setVisibility(View.VISIBLE);
                            activityQuizDetailBinding.showAnswerBtn.setVisibility(View.VISIBLE);
                            activityQuizDetailBinding.showAnswerBtn.setBackgroundResource(R.drawable.green_btn);
                            activityQuizDetailBinding.showAnswerBtn.setTextColor(Color.parseColor("#FFFFFF"));
                            activityQuizDetailBinding.showAnswerBtn.setClickable(true);
                        } else{
                            activityQuizDetailBinding.startQuizBtn.setVisibility(View.VISIBLE);
                            activityQuizDetailBinding.joinQuizBtn.setVisibility(View.GONE);
                            activityQuizDetailBinding.startQuizBtn.setBackgroundResource(R.drawable.green_btn);
                            activityQuizDetailBinding.startQuizBtn.setTextColor(Color.parseColor("#FFFFFF"));
                            activityQuizDetailBinding.startQuizBtn.setClickable(true);
                            activityQuizDetailBinding.llLive.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no later tick touches this activity's views.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Joins the quiz, sending its id as text, and receives the popup that asked so the popup
     * closes only on success. Success is recognised by the exact message "Quiz joined
     * successfully"; any other 2xx message leaves the popup open with no toast.
     */
    private void JoinQuizApi(String QuizId,Dialog dialog) {
        Call<JsonObject> joinCall = apiInterface.JoinQuiz(sessionManager.getUserToken(),QuizId);
        // The progress dialog covers the request, and both callbacks dismiss it.
        Utility.showProgressDialog(QuizDetailActivity.this);
        joinCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                if(response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message",msg);
                        if (msg.equals("Quiz joined successfully")) {
                            dialog.dismiss();
                            // On success the wallet refresh, the quiz_joined event and the detail
                            // reload all start at once. The reload is what replaces Join with
                            // Start.
                            getCountValue();
                            AnalyticsLog("quiz_joined");
                            CallQuizDetailApi(false);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>(){}.getType();
                        // Same error handling as the detail call: a MyError toast, and 406 or 401
                        // log out and close the screen.
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(QuizDetailActivity.this,errorResponse.getMessage().toString());
                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(QuizDetailActivity.this);
                            finish();
                        }
                    } catch(Exception  e) {

                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                Utility.ShowToast(QuizDetailActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Refreshes the cached wallet balance after a join, so later popups and the post-login check
     * read the new figure. Failures are silent.
     */
    private void getCountValue() {
        Call<JsonObject> dashboardCall = apiInterface.getCounterValue(sessionManager.getUserToken());
        dashboardCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if(response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String wallet = dataObject.getString("wallet");
                        sessionManager.saveWalletBalance(wallet);
                        System.out.println(sessionManager.getWalletBalance() + " sessionManager.getWalletBalance");
                    }
                } catch(Exception e) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the user to confirm a join. A fee of "0" hides the balance, fee and divider rows;
     * otherwise those rows show the cached balance and the fee. The text is compared as given, and
     * callers pass the fee formatted from an int.
     */
    public void ShowJOinQuizPopup(String joiningAmount,String QuizID) {
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.join_quiz_dailog); // your custom view.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setDimAmount(0.88f);
        // The dialog is 80% of the screen width, so 1080 px becomes 864 px; its height wraps the
        // content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvJoiningAmount = dialog.findViewById(R.id.tv_joiningamount);
        TextView tvJoinQuiz = dialog.findViewById(R.id.tv_join_quiz);
        TextView tvAvailableBalance = dialog.findViewById(R.id.available_balance);
        View view = dialog.findViewById(R.id.view);
        if (joiningAmount.equals("0")) {
            tvAvailableBalance.setVisibility(View.GONE);
            tvJoiningAmount.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            tvAvailableBalance.setVisibility(View.VISIBLE);
            tvJoiningAmount.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        tvAvailableBalance.setText("Available balance:  " + sessionManager.getWalletBalance());
        tvJoiningAmount.setText("Joining amount:  " + joiningAmount);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Join passes the dialog along so JoinQuizApi can close it once the join succeeds. A
        // failure leaves it open behind the error toast.
        tvJoinQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinQuizApi(QuizID,dialog);

            }
        });
    }

    /**
     * Shown when the fee exceeds the balance. It shows both figures and offers a top-up.
     */
    public void ShowAddCashPopup(String joiningamount,String QuizID) {
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.add_cash_dailogue); // your custom view.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setDimAmount(0.88f);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvJoiningAmount = dialog.findViewById(R.id.tv_joiningamount);
        TextView tvAddCash= dialog.findViewById(R.id.tv_add_cash);
        TextView tvAvailableBalance = dialog.findViewById(R.id.available_balance);

        tvAvailableBalance.setText("Available balance:  " + sessionManager.getWalletBalance());
        tvJoiningAmount.setText("Joining amount:  " + joiningamount);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvAddCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup and opens the top-up screen with request code 2, carrying the
                // fee and the id. Its result is handled in onActivityResult.
                dialog.dismiss();
                Intent addcash = new Intent(QuizDetailActivity.this, AddCashPhonepeActivity.class);
                addcash.putExtra("EntryFee",joiningamount);
                addcash.putExtra("QuizID",QuizID);
                startActivityForResult(addcash, 2);

            }
        });
    }


    /**
     * Bottom sheet that lists the prize breakdown built by the last detail load. With an empty
     * list no adapter is set and the list stays blank.
     */
    public void ShowWinnerBottomDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.MaterialDialogSheetbottom);
        dialog.setContentView(R.layout.winning_brekup_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The transparent window background, full width and bottom gravity let the layout's own
        // shape show as the sheet.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        ImageView imgClose = dialog.findViewById(R.id.iv_close);

        RecyclerView rvWinnerList = dialog.findViewById(R.id.rv_winner_list);
        if (winnersDistributionLists.size() > 0) {
            rvWinnerList.setLayoutManager(new LinearLayoutManager(QuizDetailActivity.this));
            rvWinnerList.setAdapter(new WinnerAdapter(QuizDetailActivity.this, winnersDistributionLists));
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reformats dd-MM-yyyy HH:mm:ss into dd MMM yyyy hh:mm a in the default locale. A time of
     * 18:30:00 comes out as 06:30 PM on a 12-hour clock.
     */
    public String convertTimeFormat(String strDateTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        Date date = null;
        try {
            date = inputFormat.parse(strDateTime);
            System.out.println("Time Display: " + outputFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }

    /**
     * Questions from the last fetch, held as a raw ArrayList of QuestionsModel. It goes into the
     * Intent through the Serializable overload.
     */
    ArrayList questionList;

    /**
     * Loads the questions and opens StartQuizActivity with them, plus the counts and timings.
     * Start uses it both for a first start and for a resume.
     */
    public void GetAllQUestions(Boolean showProgress) {
        if (showProgress) {
            Utility.showProgressDialog(QuizDetailActivity.this);
        }
        Call<JsonObject> questionsCall = apiInterface.GetQuizQuestions (sessionManager.getUserToken(), Integer.parseInt(QuizID));
        questionsCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                if (response.body() != null) {
                    Log.e("response", response.body().toString());
                    Utility.dismissProgressDialog();
                    try {
                        if(response.body() != null) {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            String msg = jsonObject.getString("message");
                            String statuscode = jsonObject.getString("statusCode");
                            Log.e("message", msg);
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            // Counts and timings are optional and default to 0 when absent.
                            // totalQuestions keeps its previous value instead.
                            if (dataObject.has("totalQuestions")) {
                                totalQuestions = dataObject.getInt("totalQuestions");
                            }

                            int attempted = 0;
                            if (dataObject.has("attemptedQuestions")) {
                                attempted = dataObject.getInt("attemptedQuestions");
                            }

                            // This local duration is in seconds and shadows the minutes field,
                            // which stays unchanged.
                            int duration = 0;
                            if (dataObject.has("durationInSecs")) {
                                duration = dataObject.getInt("durationInSecs");
                            }

                            int totalDuration = 0;
                            if (dataObject.has("totalQuizDuration")) {
                                totalDuration = dataObject.getInt("totalQuizDuration");
                            }

                            // Each question carries English and Hindi text, with options A to D in
                            // each language. All are required, so one missing key abandons the
                            // whole list.
                            JSONArray jsonArray  = dataObject.getJSONArray("questions");
                            questionList = new ArrayList<>();
                            for(int i=0; i<jsonArray.length(); i++) {
                                QuestionsModel questionsModel = new QuestionsModel();
                                JSONObject object = jsonArray.getJSONObject(i);
                                questionsModel.setQuestionID(object.getInt("id"));
                                questionsModel.setQuestionDescriptionEng(object.getString("descriptionEn"));
                                questionsModel.setQuestionDescriptionHindi(object.getString("descriptionHi"));
                                JSONObject englishoption = object.getJSONObject("optionsEn");
                                questionsModel.setOptionAEng(englishoption.getString("A"));
                                questionsModel.setOptionBEng(englishoption.getString("B"));
                                questionsModel.setOptionCEng(englishoption.getString("C"));
                                questionsModel.setOptionDEng(englishoption.getString("D"));
                                JSONObject hindioption = object.getJSONObject("optionsHi");
                                questionsModel.setOptionAHindi(hindioption.getString("A"));
                                questionsModel.setOptionBHindi(hindioption.getString("B"));
                                questionsModel.setOptionCHindi(hindioption.getString("C"));
                                questionsModel.setOptionDHindi(hindioption.getString("D"));

                                // The earlier answer and the time spent are copied only when the
                                // server sends them; otherwise the model keeps its defaults.
                                if (object.has("selectedAnswer")) {
                                    questionsModel.setSelectedAnswer(object.getString("selectedAnswer"));
                                }
                                if (object.has("timeTaken")) {
                                    questionsModel.setTimeTaken(object.getInt("timeTaken"));
                                }

                                questionList.add(questionsModel);
                            }
                            // An empty list opens nothing and shows a toast. Otherwise the
                            // analytics event depends on isResumeable from the last detail load:
                            // quiz_resume or quiz_started.
                            if (questionList.size() > 0 ) {
                                // StartQuizActivity gets the numeric id, the seconds from
                                // durationInSecs, the question list, and totalQuestions,
                                // attemptedQuestions and totalQuizDuration.
                                Intent start = new Intent(getApplicationContext(), StartQuizActivity.class);
                                start.putExtra("quizId",Integer.parseInt(QuizID));
                                start.putExtra("durationInSecs",duration);
                                start.putExtra("QuestionList",questionList);
                                start.putExtra("totalQuestions",totalQuestions);
                                start.putExtra("attemptedQuestions",attempted);
                                start.putExtra("totalQuizDuration",totalDuration);
                                startActivity(start);
                                if (isResumeable) {
                                    AnalyticsLog("quiz_resume");
                                } else {
                                    AnalyticsLog("quiz_started");
                                }
                            } else {
                                Utility.ShowToast(QuizDetailActivity.this,"No Questions Added for this quiz");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>(){}.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(QuizDetailActivity.this,errorResponse.getMessage().toString());
                        // A 406 or 401 logs the user out and closes the screen; other errors only
                        // show the message.
                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(QuizDetailActivity.this);
                            finish();
                        }
                    } catch(Exception  e) {
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                Utility.ShowToast(QuizDetailActivity.this, t.getMessage());
            }
        });
    }





    /**
     * Reads the current wallet balance from the server before choosing a popup, rather than the
     * cached value, and then caches it. Error bodies and parse failures close the progress dialog
     * silently; network failures show a toast.
     */
    public void CheckWalletApi(String entryFees,String quizId) {
        Utility.showProgressDialog(QuizDetailActivity.this);
        Call<JsonObject> dashboardCall = apiInterface.getCounterValue(sessionManager.getUserToken());
        dashboardCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                try {
                    if(response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String wallet = dataObject.getString("wallet");
                        // The int fee is compared with the decimal balance: a fee of 25 with
                        // wallet 20.50 opens add-cash, and with 25.00 opens join.
                        if (Integer.parseInt(entryFees) <= Double.valueOf(wallet)) {

                            ShowJOinQuizPopup(entryFees,quizId);
                        } else {

                            ShowAddCashPopup(entryFees,quizId);
                        }
                        sessionManager.saveWalletBalance(wallet);
                        System.out.println(sessionManager.getWalletBalance() + " sessionManager.getWalletBalance");
                    }
                } catch(Exception e) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                Utility.ShowToast(QuizDetailActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For an arrival from a notification or a share link, back clears the task and starts
        // HomeActivity. The user lands on the home screen whatever launched this one, and this
        // screen closes.
        if (notificationredirection) {
            Intent back = new Intent(this, HomeActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(back);
            finish();
        }else if (deepLinkRedirection) {
            Intent back = new Intent(this, HomeActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(back);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Sends a quiz analytics event of the given type with the figures from the last detail load.
     * QuizID must be numeric here.
     */
    public void AnalyticsLog(String eventType) {
        FirestoreUtil.onQuizSelection(sessionManager.getMobileNUmber(), Integer.parseInt(QuizID), startDateTime, categoryName, topicName,""+entryFee,""+filledspot,""+totalWinnings,quiztype,eventType, AnalyticsConstants.INSTANCE.getQuiz_details_screen());
    }
}
