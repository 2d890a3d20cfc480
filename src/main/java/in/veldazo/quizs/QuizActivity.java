/*
 * Lists one topic's cash quizzes and practice quizzes, fetched from the server with the user's
 * saved filter ranges, and handles joining and starting a quiz. getAllFilterApi counts the active
 * filters for the filter label, requests both lists and fills two collapsible RecyclerViews whose
 * header boxes collapse each other; it runs on create, on pull-to-refresh, on restart and after a
 * join. The public methods CheckWalletApi and joinbuttonlogin fetch the wallet balance or route
 * through login, then open either a join dialog or an add-cash dialog, and login or add-cash
 * results come back through onActivityResult to make the same choice. Shared state lives mostly in
 * SessionManager (filter ranges, wallet balance, a pending quiz to reopen after registration,
 * several flags), and the inherited apiInterface is created inside getAllFilterApi, so that method
 * must run before the other network calls.
 */
package in.veldazo.quizs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.adapter.QuizListAdapter;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.models.QuestionsModel;
import in.veldazo.models.QuizDetailModel;
import in.veldazo.phonepesdk.AddCashPhonepeActivity;
import in.veldazo.quesans.StartQuizActivity;
import in.veldazo.retrofit.APIClient;
import in.veldazo.retrofit.APInterface;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsConstants;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.FirestoreUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;
import in.veldazo.wallet.WalletActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the screen, the activity is the touch listener for the image button, so the button
 * can be dragged around the screen.
 */
public class QuizActivity extends AbstractBaseActivity implements View.OnTouchListener {
    ImageView back_btn, filter_icon, arrow_down_practice, arrow_up_practice, scroll_up, scroll_down, wallet;
    RecyclerView parent_rv, child_rv;
    QuizDetailModel quizDetailModel;
    TextView topicNm, tv_filter_count;
    LinearLayout filter, cashQuizBox, freeQuizBox, shimmer;
    /**
     * Countdown handed in through getTimer; it is cancelled before every list reload, in onStop
     * and on back press, so it does not keep ticking.
     */
    CountDownTimer timer;
    private SessionManager sessionManager;
    String topicId, topicName;
    ImageButton image;
    /**
     * Offset between the dragged view's position and the finger's raw screen position, captured on
     * ACTION_DOWN and reapplied on every ACTION_MOVE.
     */
    float dX;
    float dY;
    RelativeLayout rl_filter, rl_counter;
    /**
     * Last handled touch action, read on ACTION_UP to tell a tap (DOWN then UP) from a drag (a
     * MOVE came in between).
     */
    int lastAction;
    TextView tv_filter;
    SwipeRefreshLayout swipeLayout;
    ShimmerFrameLayout shimmerFrameLayout;
    int count = 0;
    private ViewGroup mainLayout;
    /**
     * Kept as a field, unlike the other question counts, so a response without totalQuestions
     * leaves the value from an earlier call.
     */
    int totalQuestions = 0;
    /**
     * Set while parsing the cash list and read right after, in the free-list branch, to decide
     * whether both lists came back empty.
     */
    boolean cashquizempty = false;
    private ImageView filterLine;
    /**
     * Entry fee of the quiz last passed to CheckWalletApi; Analytics derives the quiz type from
     * it, and empty means no wallet check has run yet.
     */
    String entryFees = "";
    /**
     * Raw ArrayList of QuestionsModel, rebuilt on each GetAllQUestions response and sent whole to
     * the quiz screen.
     */
    ArrayList questionList;
    int windowwidth;
    int windowheight;
    /**
     * Number of filter groups that differ from their defaults, recomputed at the start of each
     * getAllFilterApi call and also read by its response handler.
     */
    int filtercount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        sessionManager = new SessionManager(getApplicationContext());

        back_btn = findViewById(R.id.back_btn);
        parent_rv = findViewById(R.id.parent_rv);
        child_rv = findViewById(R.id.child_rv);
        scroll_down = findViewById(R.id.scroll_down);
        scroll_up = findViewById(R.id.scroll_up);
        swipeLayout = findViewById(R.id.pull_refresh);
        arrow_down_practice = findViewById(R.id.arrow_down_practice);
        arrow_up_practice = findViewById(R.id.arrow_up_practice);
        topicNm = findViewById(R.id.topic_name);
        filter = findViewById(R.id.filter);
        wallet = findViewById(R.id.wallet);
        tv_filter = findViewById(R.id.tv_filter);
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmer = findViewById(R.id.shimmer);
        cashQuizBox = findViewById(R.id.cash_quiz_box);
        freeQuizBox = findViewById(R.id.practice_quiz_box);
        image = findViewById(R.id.image);
        rl_filter = findViewById(R.id.rl_filter);
        rl_counter = findViewById(R.id.rl_counter);
        tv_filter_count = findViewById(R.id.tv_filter_count);
        filterLine = findViewById(R.id.filter_line);

        // Clears session flags left by earlier visits: the practice redirect, and the pending quiz
        // details that onActivityResult would otherwise reopen after registration.
        sessionManager.savePracticeRedirect(false);
        sessionManager.saveQuizDetails(false, "", "", "");
        // topic_id is later passed through Integer.parseInt on every list request, so it must be a
        // numeric string.
        topicId = getIntent().getStringExtra("topic_id");

        topicName = getIntent().getStringExtra("topic_name");

        topicNm.setText(topicName);

        sessionManager.saveRefreshing(false);

        Log.e("tagWallet", sessionManager.getWalletBalance());

        // LayoutParams width is in raw pixels, so this line is 170 px wide whatever the screen
        // density; set before the first layout pass, it needs no requestLayout.
        filterLine.getLayoutParams().width = 170;

        image.setOnTouchListener(this);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizActivity.this.finish();
            }
        });

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go straight to the wallet; others are sent to login, and the
                // "wallet" origin is stored so the login flow can know where it started.
                if (sessionManager.isLogin()) {
                    Intent ii = new Intent(getApplicationContext(), WalletActivity.class);
                    startActivity(ii);

                } else {
                    Utility.ShowToast(getApplicationContext(), "Login to access Wallet");
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    QuizActivity.this.startActivity(i);
                    sessionManager.saveLoginFrom("wallet");

                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // FilterActivity edits the ranges saved in SessionManager; coming back triggers onRestart,
        // which reloads the list with the new ranges.
        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(getApplicationContext(), FilterActivity.class);
                startActivity(ii);
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh drops any practice redirect, so the cash section opens expanded
                // again as it does on first load.
                sessionManager.savePracticeRedirect(false);
                getAllFilterApi(true, "");

            }
        });
        // First load, with the shimmer placeholder; it also creates apiInterface, which onResume's
        // wallet refresh relies on right after.
        getAllFilterApi(true, "");
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: view x = 100, finger raw x = 150, so dX = -50; a move to raw x = 300
                // then places the view at 250, keeping the grab point under the finger.
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                lastAction = MotionEvent.ACTION_DOWN;
                break;

            case MotionEvent.ACTION_MOVE:
                view.setY(event.getRawY() + dY);
                view.setX(event.getRawX() + dX);
                lastAction = MotionEvent.ACTION_MOVE;
                break;

            case MotionEvent.ACTION_UP:
                // A release is only consumed when it ends a tap, not a drag
                if (lastAction == MotionEvent.ACTION_DOWN)
                    return true;
                return false;

            default:
                return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        // Resets the flag that getAllFilterApi sets when called with "dashCalled", so it only
        // marks a call made since this resume.
        sessionManager.saveQuizAPiCalled(false);
        AnalyticsUtil.LogScreen(this, "QuizActivity");
        // Refreshes the stored wallet balance each time the screen comes to the front, so join
        // dialogs show a current figure.
        getCountValue();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // onRestart runs before onResume, so coming back from another screen reloads the list with
        // the loader first and refreshes the wallet after.
        filtercount=0;
        sessionManager.savePracticeRedirect(false);
        getAllFilterApi(true, "");
        // The start-quiz flag that startTheQuiz sets on a 200 reply is cleared here once the user
        // is back on this screen.
        sessionManager.saveStartQUizCall(false);
        super.onRestart();
    }

    /**
     * Loads both quiz lists for topicId with the saved filter ranges; showloader swaps the lists
     * for a shimmer placeholder, and apiCalledFrom "dashCalled" additionally sets the session's
     * quiz-API-called flag.
     */
    public void getAllFilterApi(final boolean showloader, String apiCalledFrom) {

        // Creates the Retrofit interface used by every other request in this class; nothing else
        // here assigns it.
        apiInterface = APIClient.getClient().create(APInterface.class);
        filtercount = 0;
        // Each range group counts as one active filter when its max differs from 10000 or, with
        // the max at 10000, its min exceeds 10. Example: entry max 5000 gives +1, total spots
        // 10..10000 gives 0, filled spots min 20 with max 10000 gives +1, empty time_max gives 0,
        // so the label reads "Filters[2]".
        if (sessionManager.getSaveEntryMaxRange() != 10000) {
            filtercount++;
        } else {
            if (sessionManager.getSaveEntryMinRange() > 10) {
                filtercount++;
            }
        }

        if (sessionManager.getTotalSpotsRangeMax() != 10000) {
            filtercount++;
        } else {
            if (sessionManager.getTotalSpotsRangeMin() > 10) {
                filtercount++;
            }
        }

        if (sessionManager.getFilledSpotsRangeMax() != 10000) {
            filtercount++;
        } else {
            if (sessionManager.getFilledSpotsRangeMin() > 10) {
                filtercount++;
            }
        }

        // Only the upper time bound decides whether the time filter is active; the lower bound is
        // sent but not counted.
        if (!sessionManager.gettime_max().equals("")) {
            filtercount++;
        }

        if (apiCalledFrom.equals("dashCalled")){
            sessionManager.saveQuizAPiCalled(true);
        }
        // The lists are rebuilt below, so any countdown belonging to the old list is stopped
        // first.
        if (timer != null) {
            timer.cancel();
        }
        Log.e("filtercount", filtercount+"");
        if (filtercount > 0) {
            rl_counter.setVisibility(View.VISIBLE);
            tv_filter_count.setText("" + filtercount);
            String text = "Filters[" + filtercount + "]";
            SpannableString spanString = new SpannableString(text);
            // The underline covers the whole label, including the count in brackets.
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            tv_filter.setText(spanString);
        } else {
            rl_counter.setVisibility(View.GONE);
            String text = "Filters";
            SpannableString spanString = new SpannableString(text);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            tv_filter.setText(spanString);
        }

        // topicId goes both as a string and parsed as an int; a non-numeric id throws
        // NumberFormatException here, before the request is queued.
        final Call<JsonObject> call = apiInterface.getAllByFilters(sessionManager.getUserToken(), topicId, Integer.parseInt(topicId), sessionManager.getSaveEntryMinRange(), sessionManager.getSaveEntryMaxRange(), sessionManager.getTotalSpotsRangeMin(), sessionManager.getTotalSpotsRangeMax(), sessionManager.getFilledSpotsRangeMin(), sessionManager.getFilledSpotsRangeMax(),
                sessionManager.gettime_min(), sessionManager.gettime_max());

        // Callers after a join pass false, so the lists refresh in place without the shimmer and
        // without hiding the current lists.
        if (showloader) {
            shimmer.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();
            parent_rv.setVisibility(View.GONE);
            child_rv.setVisibility(View.GONE);
        }
        Log.e("FeeRange", "" + sessionManager.getSaveEntryMinRange() + sessionManager.getSaveEntryMaxRange());
        Log.e("TotalSpotRange", "" + sessionManager.getTotalSpotsRangeMin() + sessionManager.getTotalSpotsRangeMax());
        Log.e("TotalFilledRange", "" + sessionManager.getFilledSpotsRangeMin() + sessionManager.getFilledSpotsRangeMax());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responsedata) {
                // Retrofit fills body() only for successful HTTP codes; for error codes it is null
                // and the payload sits in errorBody(), handled in the else branch.
                if (responsedata.body() != null) {
                    shimmer.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    swipeLayout.setRefreshing(false);
                    try {
                        // The Gson JsonObject is converted to org.json through its string form, so
                        // fields are read with the checked getString/getBoolean calls.
                        JSONObject response = new JSONObject(String.valueOf(responsedata.body()));
                        String message = response.getString("message");
                        Log.e("message", message);
                        JSONObject data = response.getJSONObject("data");

                        // Reset because an earlier empty or failed response may have left the cash
                        // header unclickable.
                        cashQuizBox.setClickable(true);
                        JSONArray cash_array = data.getJSONArray("cash_quizzes");
                        LinkedList<QuizDetailModel> list_cash = new LinkedList<QuizDetailModel>();
                        for (int i = 0; i < cash_array.length(); i++) {

                            QuizDetailModel object = new QuizDetailModel();
                            JSONObject jsonObject = cash_array.getJSONObject(i);

                            // Keys read with plain get calls are required: a missing one throws
                            // JSONException, which ends parsing in the catch below and leaves both
                            // lists unchanged from this response. winners, isResumable and isPrime
                            // default when absent; repeatInterval and isSubmitted are only set
                            // when present.
                            object.setQuizId(jsonObject.getString("id"));
                            object.setTotalWinnings(jsonObject.getString("totalWinnings"));
                            if (jsonObject.has("winners")) {
                                object.setWinners(jsonObject.getInt("winners"));
                            } else {
                                object.setWinners(0);
                            }
                            object.setEntryFees(jsonObject.getString("entryFees"));
                            object.setTotalSpots(jsonObject.getString("totalSpots"));
                            object.setFilledSpots(jsonObject.getString("filledSpots"));
                            object.setDuration(jsonObject.getString("duration"));
                            object.setStartTime(jsonObject.getString("startTime"));
                            if (jsonObject.has("repeatInterval")) {
                                object.setRepeatInterval(jsonObject.getString("repeatInterval"));
                            }
                            object.setNoOfQuestions(jsonObject.getString("noOfQuestions"));
                            object.setTopicId(jsonObject.getString("topicId"));
                            object.setRepeating(jsonObject.getBoolean("isRepeating"));
                            if (jsonObject.has("isResumable")) {
                                object.setResumable(jsonObject.getBoolean("isResumable"));
                            } else {
                                object.setResumable(false);
                            }
                            if (jsonObject.has("isPrime")) {
                                object.setPrime(jsonObject.getBoolean("isPrime"));
                            } else {
                                object.setPrime(false);
                            }
                            object.setJoined(jsonObject.getBoolean("isJoined"));
                            object.setCancelled(jsonObject.getBoolean("isCancelled"));
                            object.setLive(jsonObject.getBoolean("isLive"));
                            object.setReviewing(jsonObject.getBoolean("isReviewing"));
                            if (jsonObject.has("isSubmitted")) {
                                object.setSubmitted(jsonObject.getBoolean("isSubmitted"));
                            }
                            list_cash.add(object);

                        }

                        // A non-empty cash list opens expanded, and the visible scroll_down arrow
                        // is the expanded marker that the header click below tests.
                        if (list_cash.size() > 0) {
                            cashquizempty = false;
                            parent_rv.setVisibility(View.VISIBLE);
                            scroll_up.setVisibility(View.GONE);
                            scroll_down.setVisibility(View.VISIBLE);
                            parent_rv.setLayoutManager(new LinearLayoutManager(QuizActivity.this));
                            parent_rv.setAdapter(new QuizListAdapter(QuizActivity.this, list_cash));
                            // Toggles the cash section: collapsing hides the list and the filter
                            // row; expanding also collapses the practice section, so at most one
                            // list is open through these headers.
                            cashQuizBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (scroll_down.getVisibility() == View.VISIBLE) {
                                        parent_rv.setVisibility(View.GONE);
                                        scroll_up.setVisibility(View.VISIBLE);
                                        scroll_down.setVisibility(View.GONE);
                                        rl_filter.setVisibility(View.GONE);
                                    } else {
                                        parent_rv.setVisibility(View.VISIBLE);
                                        child_rv.setVisibility(View.GONE);
                                        scroll_up.setVisibility(View.GONE);
                                        scroll_down.setVisibility(View.VISIBLE);
                                        rl_filter.setVisibility(View.VISIBLE);
                                        arrow_up_practice.setVisibility(View.VISIBLE);
                                        arrow_down_practice.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            // With no cash quizzes the section stays hidden and its header ignores
                            // taps; cashquizempty carries this to the free-list check below.
                            parent_rv.setVisibility(View.GONE);
                            cashQuizBox.setClickable(false);
                            cashquizempty = true;
                        }

                        // Practice quizzes are parsed with the same required and optional keys as
                        // the cash list.
                        JSONArray free_array = data.getJSONArray("free_quizzes");
                        LinkedList<QuizDetailModel> list_free = new LinkedList<QuizDetailModel>();

                        for (int i = 0; i < free_array.length(); i++) {

                            QuizDetailModel object = new QuizDetailModel();
                            JSONObject jsonObject = free_array.getJSONObject(i);

                            object.setQuizId(jsonObject.getString("id"));
                            object.setTotalWinnings(jsonObject.getString("totalWinnings"));
                            if (jsonObject.has("winners")) {
                                object.setWinners(jsonObject.getInt("winners"));
                            } else {
                                object.setWinners(0);
                            }
                            object.setEntryFees(jsonObject.getString("entryFees"));
                            object.setTotalSpots(jsonObject.getString("totalSpots"));
                            object.setFilledSpots(jsonObject.getString("filledSpots"));
                            object.setDuration(jsonObject.getString("duration"));
                            object.setStartTime(jsonObject.getString("startTime"));
                            if (jsonObject.has("repeatInterval")) {
                                object.setRepeatInterval(jsonObject.getString("repeatInterval"));
                            }
                            object.setNoOfQuestions(jsonObject.getString("noOfQuestions"));
                            object.setTopicId(jsonObject.getString("topicId"));
                            object.setRepeating(jsonObject.getBoolean("isRepeating"));
                            if (jsonObject.has("isResumable")) {
                                object.setResumable(jsonObject.getBoolean("isResumable"));
                            } else {
                                object.setResumable(false);
                            }
                            if (jsonObject.has("isPrime")) {
                                object.setPrime(jsonObject.getBoolean("isPrime"));
                            } else {
                                object.setPrime(false);
                            }
                            object.setJoined(jsonObject.getBoolean("isJoined"));
                            object.setCancelled(jsonObject.getBoolean("isCancelled"));
                            object.setLive(jsonObject.getBoolean("isLive"));
                            object.setReviewing(jsonObject.getBoolean("isReviewing"));
                            if (jsonObject.has("isSubmitted")) {
                                object.setSubmitted(jsonObject.getBoolean("isSubmitted"));
                            }
                            list_free.add(object);

                        }
                        // The practice section always starts collapsed; a visible
                        // arrow_down_practice is the expanded marker that its header click tests.
                        if (list_free.size() > 0) {
                            if (list_free.size() > 0) {
                                child_rv.setVisibility(View.GONE);
                                arrow_up_practice.setVisibility(View.VISIBLE);
                                arrow_down_practice.setVisibility(View.GONE);
                            }

                            // When a practice redirect is stored in the session, the cash section
                            // is collapsed as well and the filter row hidden.
                            if (sessionManager.getPracticeRedirect()){
                                parent_rv.setVisibility(View.GONE);
                                scroll_up.setVisibility(View.VISIBLE);
                                scroll_down.setVisibility(View.GONE);
                                rl_filter.setVisibility(View.GONE);
                            }

                            child_rv.setLayoutManager(new LinearLayoutManager(QuizActivity.this));
                            child_rv.setAdapter(new QuizListAdapter(QuizActivity.this, list_free));
                            // Expanding practice hides the cash list and both filter views and
                            // swaps both sets of arrows; collapsing only hides the practice list,
                            // leaving the cash section collapsed.
                            freeQuizBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (arrow_down_practice.getVisibility() == View.VISIBLE) {
                                        child_rv.setVisibility(View.GONE);
                                        arrow_up_practice.setVisibility(View.VISIBLE);
                                        arrow_down_practice.setVisibility(View.GONE);
                                    } else {
                                        child_rv.setVisibility(View.VISIBLE);
                                        parent_rv.setVisibility(View.GONE);
                                        scroll_up.setVisibility(View.VISIBLE);
                                        scroll_down.setVisibility(View.GONE);
                                        filter.setVisibility(View.GONE);
                                        rl_filter.setVisibility(View.GONE);
                                        arrow_up_practice.setVisibility(View.GONE);
                                        arrow_down_practice.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            // Both lists empty with no active filter means the topic has nothing
                            // to show: the session is flagged and the screen closes. With filters
                            // active it stays open so the user can loosen them.
                            child_rv.setVisibility(View.GONE);
                            freeQuizBox.setClickable(false);
                            if (cashquizempty && (filtercount == 0)) {
                                sessionManager.saveEmptyQuizes(true);
                                QuizActivity.this.finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Error replies are read as MyError for the toast text; any failure while
                    // reading them, such as a null message, is swallowed, and the loaders below
                    // are stopped regardless.
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(responsedata.errorBody().charStream(), type);
                        Utility.ShowToast(QuizActivity.this, errorResponse.getMessage().toString());
                        parent_rv.setVisibility(View.GONE);
                        cashQuizBox.setClickable(false);
                        // Without active filters the error is treated like an empty topic for the
                        // session flag, but the screen stays open unless the code is 406.
                        if (filtercount == 0) {
                            sessionManager.saveEmptyQuizes(true);
                        }
                        // HTTP 406 logs the user out and closes this screen.
                        if (responsedata.code() == 406) {
                            Utility.LogoutFromApp(QuizActivity.this);
                            QuizActivity.this.finish();
                        }
                    } catch (Exception ex) {}
                    swipeLayout.setRefreshing(false);
                    shimmer.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.ShowToast(QuizActivity.this, t.getMessage());
                swipeLayout.setRefreshing(false);
                shimmer.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }
        });
    }

    /**
     * Joins Quizid on the server. Success is recognised only by the exact message "Quiz joined
     * successfully", after which the wallet and lists are refreshed, the join is logged and the
     * detail screen opens with the id and duration.
     */
    private void JoinQuizApi(final String Quizid, Dialog dialog, final String duration) {
        Call<JsonObject> call = apiInterface.JoinQuiz(sessionManager.getUserToken(), Quizid);
        Utility.showProgressDialog(QuizActivity.this);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responsedata) {
                Utility.dismissProgressDialog();
                if (responsedata.body() != null) {
                    try {
                        JSONObject response = new JSONObject(String.valueOf(responsedata.body()));
                        String message = response.getString("message");
                        String statuscode = response.getString("statusCode");
                        Log.e("message", message);
                        // A 409 in the body is told apart by its text: one containing "Already"
                        // means this quiz was joined before, any other means a time clash with
                        // another quiz.
                        if (message.equals("Quiz joined successfully")) {
                            dialog.dismiss();
                            getCountValue();
                            getAllFilterApi(false, "");
                            Analytics("quiz_joined", Quizid);
                            Intent i = new Intent(QuizActivity.this, QuizDetailActivity.class);
                            i.putExtra("QuizID", Quizid);
                            i.putExtra("duration", duration);
                            startActivity(i);
                        }
                        if (statuscode.equals("409")) {
                            if (message.contains("Already")) {
                                Utility.ShowToast(getApplicationContext(), "Quiz Already Joined");
                            } else {
                                Utility.ShowToast(getApplicationContext(), "Another quiz scheduled for same duration");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        // On an HTTP error the dialog closes; 406 logs out, any other code reloads
                        // the list quietly so its state matches the server.
                        MyError errorResponse = gson.fromJson(responsedata.errorBody().charStream(), type);
                        Utility.ShowToast(QuizActivity.this, errorResponse.getMessage().toString());
                        dialog.dismiss();
                        if (responsedata.code() == 406) {
                            Utility.LogoutFromApp(QuizActivity.this);
                            QuizActivity.this.finish();
                        } else {
                            getAllFilterApi(false, "");
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                Utility.ShowToast(QuizActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Sends a quiz event to Firestore through FirestoreUtil, with the type taken from entryFees:
     * empty gives "IMMEDIATELY", "0" gives "Free", "25" gives "Cash". A non-empty fee must parse
     * as an integer, and quizDetailModel must already hold the quiz.
     */
    void Analytics(String QuizEvent, String QuizId) {
        String QuizType = "IMMEDIATELY";
        if (entryFees.equals("")) {
            QuizType = "IMMEDIATELY";
        } else if (Integer.parseInt(entryFees) == 0) {
            QuizType = "Free";
        } else {
            QuizType = "Cash";
        }
        FirestoreUtil.onQuizSelection(sessionManager.getMobileNUmber(), Integer.parseInt(QuizId), quizDetailModel.getStartTime(), "", quizDetailModel.getTopicName(), quizDetailModel.getEntryFees(), quizDetailModel.getFilledSpots(),
                quizDetailModel.getTotalWinnings(), QuizType, QuizEvent, AnalyticsConstants.INSTANCE.getQuiz_list_screen());
    }

    /**
     * Confirmation dialog for joining; confirming closes it and calls JoinQuizApi with the same id
     * and duration.
     */
    public void ShowJOinQuizPopup(final String joiningamount, final String QuizID, final String duration) {

        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.join_quiz_dailog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setDimAmount(0.88f);
        // 80% of the screen width, e.g. 864 px on a 1080 px screen; the height wraps its content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_joiningAmount = dialog.findViewById(R.id.tv_joiningamount);
        TextView tv_joinQuiz = dialog.findViewById(R.id.tv_join_quiz);
        TextView available_balance = dialog.findViewById(R.id.available_balance);
        View view = dialog.findViewById(R.id.view);

        // Only the exact string "0" counts as free here: balance, amount and divider are then
        // hidden.
        if (joiningamount.equals("0")) {
            available_balance.setVisibility(View.GONE);
            tv_joiningAmount.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            available_balance.setVisibility(View.VISIBLE);
            tv_joiningAmount.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        available_balance.setText("Available balance: " + " " + Utility.getFormatedNumber(sessionManager.getWalletBalance()));
        tv_joiningAmount.setText("Joining amount: " + " " + joiningamount);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is handed on so JoinQuizApi can close it again once the server answers.
        tv_joinQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                JoinQuizApi(QuizID, dialog, duration);
            }
        });

    }

    /**
     * Shown when the wallet is short of the entry fee; Add Cash starts the add-cash screen with
     * request code 2 and the quiz details, which onActivityResult reads back.
     */
    public void ShowAddCashPopup(final String joiningamount, final String QuizID, final String duration) {

        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.add_cash_dailogue);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setDimAmount(0.88f);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_joiningAmount = dialog.findViewById(R.id.tv_joiningamount);
        TextView tv_addCash = dialog.findViewById(R.id.tv_add_cash);
        TextView available_balance = dialog.findViewById(R.id.available_balance);

        available_balance.setText("Available balance: " + " " + sessionManager.getWalletBalance());
        tv_joiningAmount.setText("Joining amount: " + " " + joiningamount);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_addCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent i = new Intent(QuizActivity.this, AddCashPhonepeActivity.class);
                i.putExtra("EntryFee", joiningamount);
                i.putExtra("QuizID", QuizID);
                i.putExtra("duration", duration);
                startActivityForResult(i, 2);
            }
        });
    }

    /**
     * For a logged-out user: keeps the quiz model for later analytics and starts login with
     * request code 1, sending the quiz details as extras for the result to carry back.
     */
    public void joinbuttonlogin(String entryFee, String quizId, String duration, QuizDetailModel quizDetailModel) {
        this.quizDetailModel = quizDetailModel;
        Utility.ShowToast(QuizActivity.this, "Please login to Join Quiz");
        Intent intent = new Intent(QuizActivity.this, LoginActivity.class);
        intent.putExtra("EntryFee", entryFee);
        intent.putExtra("QuizID", quizId);
        intent.putExtra("duration", duration);
        startActivityForResult(intent, 1);
        // Marks that login was started from a join button, as the wallet button marks "wallet".
        sessionManager.saveLoginFrom("joinbutton");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login result, request 2 the add-cash result; both end in the same
        // choice between a join dialog and an add-cash dialog.
        if (requestCode == 1) {
            // data is only read on RESULT_OK, since a cancelled result may come back without an
            // intent.
            if (resultCode == RESULT_OK) {
                String entryfee = data.getStringExtra("EntryFee");
                String quizId = data.getStringExtra("QuizID");
                String duration = data.getStringExtra("duration");
                // The int fee is widened to double for the comparison: fee "100" with balance
                // "150.0" opens the join dialog; fee "50" with "49.5" opens add cash. Either
                // string failing to parse throws.
                if (Integer.parseInt(entryfee) <= Double.valueOf(sessionManager.getWalletBalance())) {
                    ShowJOinQuizPopup(entryfee, quizId, duration);
                } else {
                    ShowAddCashPopup(entryfee, quizId, duration);
                }
            }
            // Checked whatever the result code: a quiz saved in the session for after registration
            // is offered here, then the saved details are cleared so it is offered only once.
            if (sessionManager.getOpenQuizAfterRegistration()) {
                String entryfee = sessionManager.getEntryFee();
                String quizId = sessionManager.getQuizID();
                String duration = sessionManager.getDuration();
                if (Integer.parseInt(entryfee) <= Double.valueOf(sessionManager.getWalletBalance())) {
                    ShowJOinQuizPopup(entryfee, quizId, duration);
                } else {
                    ShowAddCashPopup(entryfee, quizId, duration);
                }
                sessionManager.saveQuizDetails(false, "", "", "");
            }
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String entryfee = data.getStringExtra("EntryFee");
                String quizId = data.getStringExtra("QuizID");
                String walletBal = data.getStringExtra("WalletBal");
                String duration = data.getStringExtra("duration");
                // The balance comes from the add-cash result's WalletBal extra rather than the
                // session, so the check uses the amount after the top-up.
                if (Integer.parseInt(entryfee) <= Double.valueOf(walletBal)) {
                    ShowJOinQuizPopup(entryfee, quizId, duration);
                } else {
                    ShowAddCashPopup(entryfee, quizId, duration);
                }
            }

        }
    }

    /**
     * Fetches the wallet balance and stores it in the session; failures, error codes and parse
     * errors are ignored, so the previous stored balance stays.
     */
    public void getCountValue() {
        Call<JsonObject> call = apiInterface.getCounterValue(sessionManager.getUserToken());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responsedata) {
                try {
                    if (responsedata.body() != null) {
                        JSONObject response = new JSONObject(String.valueOf(responsedata.body()));
                        String message = response.getString("message");
                        Log.e("message", message);
                        JSONObject data = response.getJSONObject("data");
                        String wallet = data.getString("wallet");
                        sessionManager.saveWalletBalance(wallet);
                        System.out.println(sessionManager.getWalletBalance() + " sessionManager.getWalletBalance");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Tells the server a quiz is starting; a body statusCode of "200" sets the session's
     * start-quiz flag, which onRestart clears.
     */
    public void startTheQuiz(String QuizID) {
        try {
            // A non-numeric QuizID throws here, inside the outer try, so nothing is sent and the
            // error is only printed.
            Call<JsonObject> call = apiInterface.startTheQuiz(sessionManager.getUserToken(), Integer.parseInt(QuizID));
                call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> callbackCall, Response<JsonObject> response) {
                    Utility.dismissProgressDialog();
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            String message = jsonObject.getString("message");
                            String statusCode = jsonObject.getString("statusCode");
                            if (statusCode.equals("200")) {
                                sessionManager.saveStartQUizCall(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            Utility.ShowToast(QuizActivity.this, errorResponse.getMessage().toString());
                        } catch (Exception ex) {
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

    /**
     * Fetches the questions for QuizID under a progress dialog and, when there are any, opens the
     * quiz screen with the list, the counts and the durations.
     */
    public void GetAllQUestions(final String QuizID) {

        Utility.showProgressDialog(QuizActivity.this);
        Call<JsonObject> call = apiInterface.GetQuizQuestions(sessionManager.getUserToken(), Integer.parseInt(QuizID));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> callbackCall, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                if (response.body() != null) {
                    Log.e("response", response.body().toString());
                    Utility.dismissProgressDialog();
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            String message = jsonObject.getString("message");
                            String statusCode = jsonObject.getString("statusCode");
                            Log.e("message", message);
                            JSONObject data = jsonObject.getJSONObject("data");

                            if (data.has("totalQuestions")) {
                                totalQuestions = data.getInt("totalQuestions");
                            }

                            // attemptedQuestions, durationInSecs and totalQuizDuration default to
                            // 0 when the reply omits them.
                            int attemptedQuestions = 0;
                            if (data.has("attemptedQuestions")) {
                                attemptedQuestions = data.getInt("attemptedQuestions");
                            }

                            int durationInSecs = 0;
                            if (data.has("durationInSecs")) {
                                durationInSecs = data.getInt("durationInSecs");
                            }

                            int totalQuizDuration = 0;
                            if (data.has("totalQuizDuration")) {
                                totalQuizDuration = data.getInt("totalQuizDuration");
                            }

                            JSONArray jsonArray = data.getJSONArray("questions");

                            questionList = new ArrayList();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                QuestionsModel object = new QuestionsModel();
                                JSONObject questionObject = jsonArray.getJSONObject(i);
                                // Each question carries English and Hindi text, each with options
                                // A to D; all of these are required, and one missing key aborts
                                // the whole list through the catch.
                                object.setQuestionID(questionObject.getInt("id"));
                                object.setQuestionDescriptionEng(questionObject.getString("descriptionEn"));
                                object.setQuestionDescriptionHindi(questionObject.getString("descriptionHi"));
                                JSONObject optionEnObject = questionObject.getJSONObject("optionsEn");
                                object.setOptionAEng(optionEnObject.getString("A"));
                                object.setOptionBEng(optionEnObject.getString("B"));
                                object.setOptionCEng(optionEnObject.getString("C"));
                                object.setOptionDEng(optionEnObject.getString("D"));
                                JSONObject optionHiObject = questionObject.getJSONObject("optionsHi");
                                object.setOptionAHindi(optionHiObject.getString("A"));
                                object.setOptionBHindi(optionHiObject.getString("B"));
                                object.setOptionCHindi(optionHiObject.getString("C"));
                                object.setOptionDHindi(optionHiObject.getString("D"));
                                // selectedAnswer and timeTaken are copied only when present,
                                // letting a resumed quiz carry earlier answers.
                                if (questionObject.has("selectedAnswer")) {
                                    object.setSelectedAnswer(questionObject.getString("selectedAnswer"));
                                }
                                if (questionObject.has("timeTaken")) {
                                    object.setTimeTaken(questionObject.getInt("timeTaken"));
                                }
                                questionList.add(object);
                            }

                            if (questionList.size() > 0) {
                                // quizDetailModel is set only by a join in this session.
                                if (quizDetailModel != null) Analytics("quiz_started", QuizID);
                                Intent i = new Intent(getApplicationContext(), StartQuizActivity.class);
                                i.putExtra("quizId", Integer.parseInt(QuizID));
                                i.putExtra("durationInSecs", durationInSecs);
                                // The ArrayList goes through the Serializable overload of
                                // putExtra, so each QuestionsModel in it must be serializable for
                                // the intent to be delivered.
                                i.putExtra("QuestionList", questionList);
                                i.putExtra("totalQuestions", totalQuestions);
                                i.putExtra("attemptedQuestions", attemptedQuestions);
                                i.putExtra("totalQuizDuration", totalQuizDuration);
                                startActivity(i);
                            } else {
                                Utility.ShowToast(QuizActivity.this, "No Questions Added for this quiz");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(QuizActivity.this, errorResponse.getMessage().toString());
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                Utility.ShowToast(QuizActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Stores the countdown to cancel later; a newer timer replaces the reference to the previous
     * one without cancelling it.
     */
    public void getTimer(CountDownTimer countDownTimer) {
        timer = countDownTimer;
    }

    @Override
    protected void onStop() {
        // Cancelled before the activity stops so its ticks do not update views while the screen is
        // in the background.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (timer != null) {
            timer.cancel();
        }
        super.onBackPressed();
    }

    /**
     * Entry point for joining while logged in: keeps the fee and model for Analytics, fetches a
     * fresh balance, saves it in the session and opens the join or add-cash dialog from the
     * comparison.
     */
    public void CheckWalletApi(final String entryFees, final String QuizID, final String Duration, QuizDetailModel quizDetailModel) {
        Utility.showProgressDialog(QuizActivity.this);
        this.quizDetailModel = quizDetailModel;
        this.entryFees = entryFees;
        Call<JsonObject> call = apiInterface.getCounterValue(sessionManager.getUserToken());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responsedata) {
                Utility.dismissProgressDialog();
                try {
                    // With an error code the body is null, so only the progress dialog closes and
                    // no dialog opens; a parse error is swallowed the same way.
                    if (responsedata.body() != null) {
                        JSONObject response = new JSONObject(String.valueOf(responsedata.body()));
                        String message = response.getString("message");
                        Log.e("message", message);
                        JSONObject data = response.getJSONObject("data");
                        String wallet = data.getString("wallet");
                        sessionManager.saveWalletBalance(wallet);
                        Log.e("WalletBalance", sessionManager.getWalletBalance());
                        // Same rule as onActivityResult: fee "30" against wallet "30.00" opens the
                        // join dialog, since equal amounts are enough.
                        if (Integer.parseInt(entryFees) <= Double.valueOf(wallet)) {
                            ShowJOinQuizPopup(entryFees, QuizID, Duration);
                        } else {
                            ShowAddCashPopup(entryFees, QuizID, Duration);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                Utility.ShowToast(QuizActivity.this, t.getMessage());
            }
        });
    }
}
