/*
 * Shows the signed-in user's quizzes in three tabs (live, upcoming and completed), ten records per
 * page, from the quiz API using the session token. The first load calls a default endpoint that
 * returns all three sections and opens on the first one with records, in that order. A tab tap
 * instead asks the per-section endpoint for that section alone. Each successful first page builds
 * a new adapter and scroll listener, and the listener's delayed loadNextPage calls append later
 * pages. Type, CurrentPage, isLoading, isLastPage and adapter are shared state that every list
 * request reads or writes, so a request's outcome depends on what the screen shows when it
 * returns.
 */
package in.veldazo.myquiz;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.adapter.MyQuizListAdapter;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.models.QuestionsModel;
import in.veldazo.models.QuizDetailModel;
import in.veldazo.profile.ProfileActivity;
import in.veldazo.quesans.StartQuizActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.NetworkChangeReceiver;
import in.veldazo.utility.NetworkUtils;
import in.veldazo.utility.PaginationScrollListener;
import in.veldazo.utility.RefreshData;
import in.veldazo.utility.Utility;
import in.veldazo.wallet.WalletActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing RefreshData lets this activity be given to the NetworkChangeReceiver built in
 * onCreate, and Refreshdata is the reload hook that interface requires.
 */
public class MyQuizActivity extends AbstractBaseActivity implements RefreshData {
    /**
     * Supplies the user token sent with each API call in this class. It also holds the cached
     * joined-quiz count read in onCreate, the quiz-API flag and the quiz-started flag.
     */
    SessionManager sessionManager;
    RecyclerView recyclerView;
    /**
     * progressBar is the ll_progress layout shown under the list while a further page loads. A
     * first page shows shimmer instead.
     */
    LinearLayout home, navigation_profile, progressBar;
    TextView counterValue;
    RelativeLayout rl_counter;
    /**
     * The three select images mark the chosen tab and are switched by the tab taps, getQuiz and
     * loadNextPage. iv_reward_count is shown by getCountValue when rewardCount is above 0.
     */
    ImageView wallet, live_select, upcoming_select, completed_select, iv_reward_count;
    TextView live, upcoming, completed, tv_not_found;
    SwipeRefreshLayout swipeLayout;
    LinearLayout ll_no_internet;
    /**
     * Created in onCreate for every launch but registered only when onCreate finds no connection.
     */
    private BroadcastReceiver mNetworkReceiver;
    LinearLayout shimmer;
    /**
     * One-based number of the page last requested for the list on screen. Every first-page load
     * resets it to 1 beforehand, and loadMoreItems raises it before a further page is fetched. A
     * failed further page lowers it again. The last-page test compares totalPage with this field,
     * not with the page argument a request was sent with.
     */
    private int CurrentPage = 1;
    /**
     * Returned by every listener's getTotalPageCount. The server's own page count goes into
     * totalPage instead.
     */
    private final int TOTAL_PAGES = 100;
    /**
     * totalPages of the section parsed most recently. isLastPage becomes true when it equals
     * CurrentPage.
     */
    int totalPage = 0;
    int totalRecords = 0;
    LinearLayoutManager linearLayoutManager;
    /**
     * Both flags are read by the scroll listener through its isLoading and isLastPage overrides.
     * isLoading is set in loadMoreItems and cleared when a page's JSON is parsed or a further page
     * fails. isLastPage is recomputed after each parsed page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Rebuilt around a section's list by each successful first page. Further pages reach it only
     * through addAll, so a further page can only be requested after one first page has built it.
     */
    MyQuizListAdapter adapter;
    /**
     * Records of each section. Resets assign new empty lists instead of clearing the old ones. The
     * loadNextPage methods also replace the field with a list holding only the page just fetched
     * before giving it to addAll, so the field doesn't hold earlier pages.
     */
    CopyOnWriteArrayList<QuizDetailModel> liveArrayList, completedArrayList, upcomingArrayList;
    /**
     * Section on screen. It is empty until getQuiz settles on one, then it is live, upcoming or
     * completed. Tab taps set it before their request, so a response for another section can tell
     * it's stale. refreshdata, SwipeRefreshData and onRestart use it to pick which call to repeat.
     */
    String Type = "";
    ArrayList questionList;
    /**
     * A field rather than a local, so a question response without totalQuestions keeps the count
     * from the previous call.
     */
    int totalQuestions = 0;
    Boolean Cllinitialquiz = false;
    /**
     * The countdown handed in through getTimer. It is cancelled by each tab tap, by getQuiz before
     * reloading, by onStop and by back.
     */
    CountDownTimer timer;

    /**
     * Binds the views, clears the quiz-API flag and shows the cached joined count at once. It then
     * either starts the first load or enters the offline state, and finally wires the bottom
     * navigation, swipe refresh and the three tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quiz);

        sessionManager = new SessionManager(this);
        recyclerView = findViewById(R.id.topic_recycler);
        home = findViewById(R.id.navigation_home);
        navigation_profile = findViewById(R.id.navigation_profile);
        counterValue = findViewById(R.id.counterValue);
        rl_counter = findViewById(R.id.rl_counter);
        wallet = findViewById(R.id.wallet);
        live = findViewById(R.id.live);
        completed = findViewById(R.id.completed);
        upcoming = findViewById(R.id.upcoming);
        live_select = findViewById(R.id.live_select);
        upcoming_select = findViewById(R.id.upcoming_select);
        completed_select = findViewById(R.id.completed_select);
        progressBar = findViewById(R.id.ll_progress);
        swipeLayout = findViewById(R.id.pull_refresh);
        ll_no_internet = findViewById(R.id.ll_no_internet);
        // The receiver is given this activity, which implements RefreshData. Building it here lets
        // onDestroy always pass the same instance to unregisterReceiver.
        mNetworkReceiver = new NetworkChangeReceiver(this);
        // Reset on each creation; getQuiz sets it true again only when it is called with
        // dashCalled.
        sessionManager.saveQuizAPiCalled(false);
        shimmer = findViewById(R.id.shimmer);
        tv_not_found = findViewById(R.id.tv_not_found);
        iv_reward_count = findViewById(R.id.iv_reward_count);

        // The cached count shows before the network answers, and getCountValue replaces it shortly
        // after. With a cached 0 the badge keeps its layout visibility until the server reply
        // decides.
        if (sessionManager.getCountVal() > 0) {
            rl_counter.setVisibility(View.VISIBLE);
            counterValue.setText("" + sessionManager.getCountVal());
        }

        // These must exist before any response arrives, because each parser adds to them without
        // creating them first.
        liveArrayList = new CopyOnWriteArrayList<>();
        completedArrayList = new CopyOnWriteArrayList<>();
        upcomingArrayList = new CopyOnWriteArrayList<>();


        // Offline, the list is hidden and the receiver is registered so reconnection can trigger
        // a reload.
        if (NetworkUtils.getConnectivityStatus(MyQuizActivity.this) == NetworkUtils.TYPE_NOT_CONNECTED) {
            Utility.ShowToast(MyQuizActivity.this, "Please turn on internet of your phone to access the app.");
            recyclerView.setVisibility(View.GONE);
            ll_no_internet.setVisibility(View.VISIBLE);
            // Registered only on this path. When onCreate was online, the unregister in onDestroy
            // throws, and that exception is caught there.
            registerNetworkBroadcast();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ll_no_internet.setVisibility(View.GONE);
            // Passing true shows the shimmer for the first load. The empty called-from string
            // leaves the quiz-API flag false.
            getQuiz(true, "");
        }
        // Runs online or offline. Offline, the failure reaches an empty onFailure, and the badge
        // keeps the cached value shown above.
        getCountValue();

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever launched it, instead of starting the
                // home screen anew.
                finish();
            }
        });


        // Opens the wallet over this screen; on return, onRestart reloads the list unless the
        // completed tab is shown.
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyQuizActivity.this, WalletActivity.class);
                startActivity(intent);
            }
        });

        navigation_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyQuizActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        // Pull-to-refresh reloads the current section from page 1 with the shimmer when a
        // connection is present.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.getConnectivityStatus(MyQuizActivity.this) != NetworkUtils.TYPE_NOT_CONNECTED) {
                    SwipeRefreshData();
                } else {
                    // No request is made offline, so nothing else would stop the spinner; it is
                    // stopped here at once.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        // Type is set before getLiveQuiz so that a response from the section shown earlier sees
        // the change and drops itself. The recycler and not-found text are hidden until the live
        // response decides which of them to show.
        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 must be set before the request, because the response's last-page test
                // reads CurrentPage.
                CurrentPage = 1;
                Type = "live";
                live_select.setVisibility(View.VISIBLE);
                upcoming_select.setVisibility(View.GONE);
                completed_select.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tv_not_found.setVisibility(View.GONE);
                // A fresh list keeps rows from an earlier live load out of the new adapter.
                liveArrayList = new CopyOnWriteArrayList<>();
                getLiveQuiz(CurrentPage, true);
                // Cancelled after the new request is queued; the countdown belongs to the list
                // being replaced.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

        // Records a screen view under this name through the app's analytics helper.
        AnalyticsUtil.LogScreen(MyQuizActivity.this, "MYQuizActivity");

        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The completed and upcoming taps also refresh the joined-quiz badge; the live tap
                // does not.
                getCountValue();
                CurrentPage = 1;
                Type = "completed";
                live_select.setVisibility(View.GONE);
                upcoming_select.setVisibility(View.GONE);
                completed_select.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                tv_not_found.setVisibility(View.GONE);
                // Replaced rather than cleared, so the new first page starts from an empty list.
                completedArrayList = new CopyOnWriteArrayList<>();
                getCompletedQuiz(CurrentPage, true);
                getCountValue();
                if (timer != null) {
                    timer.cancel();
                }

            }
        });
        // Same sequence as the live and completed taps: page 1, Type, marker, hide list and
        // not-found, fresh list, request, cancel timer.
        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCountValue();
                CurrentPage = 1;
                Type = "upcoming";
                live_select.setVisibility(View.GONE);
                upcoming_select.setVisibility(View.VISIBLE);
                completed_select.setVisibility(View.GONE);
                tv_not_found.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                upcomingArrayList = new CopyOnWriteArrayList<>();
                getUpcomingQuiz(CurrentPage, true);
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }


    /**
     * Reloads the section named by Type from page 1 without the shimmer and without hiding the
     * current list, so old rows stay visible until a new adapter replaces them. With Type still
     * empty, the default endpoint chooses the section again. Refreshdata calls this after
     * connectivity changes.
     */
    public void refreshdata() {
        liveArrayList = new CopyOnWriteArrayList<>();
        completedArrayList = new CopyOnWriteArrayList<>();
        upcomingArrayList = new CopyOnWriteArrayList<>();
        // All four loaders need CurrentPage at 1 before they run.
        CurrentPage = 1;
        getCountValue();
        Log.e("Type", "Type -" + Type);
        // Type holds only these four values in this class, so exactly one branch runs.
        if (Type.equals("")) {
            getQuiz(false, "");
        } else if (Type.equals("live")) {
            getLiveQuiz(CurrentPage, false);
        } else if (Type.equals("completed")) {
            getCompletedQuiz(CurrentPage, false);
        } else if (Type.equals("upcoming")) {
            getUpcomingQuiz(CurrentPage, false);
        }
    }

    /**
     * Same choice of call as refreshdata, but the list and not-found text are hidden and each
     * loader is asked to show the shimmer. Pull-to-refresh and onRestart use this.
     */
    public void SwipeRefreshData() {
        liveArrayList = new CopyOnWriteArrayList<>();
        completedArrayList = new CopyOnWriteArrayList<>();
        upcomingArrayList = new CopyOnWriteArrayList<>();
        CurrentPage = 1;
        // Hiding the recycler leaves the shimmer alone on screen until the response decides
        // between rows and the not-found text.
        recyclerView.setVisibility(View.GONE);
        tv_not_found.setVisibility(View.GONE);
        getCountValue();
        Log.e("Type", "Type -" + Type);
        if (Type.equals("")) {
            getQuiz(true, "");
        } else if (Type.equals("live")) {
            getLiveQuiz(CurrentPage, true);
        } else if (Type.equals("completed")) {
            getCompletedQuiz(CurrentPage, true);
        } else if (Type.equals("upcoming")) {
            getUpcomingQuiz(CurrentPage, true);
        }
    }

    /**
     * Public reset that ignores Type and reopens through the default endpoint without the shimmer.
     * getQuiz then sets Type to the first section that has records. The clear calls act on the
     * freshly created empty lists.
     */
    public void CallQuizdata() {
        liveArrayList = new CopyOnWriteArrayList<>();
        completedArrayList = new CopyOnWriteArrayList<>();
        upcomingArrayList = new CopyOnWriteArrayList<>();
        liveArrayList.clear();
        completedArrayList.clear();
        upcomingArrayList.clear();
        CurrentPage = 1;
        getQuiz(false, "");
    }

    /**
     * First page of the upcoming section from the per-section endpoint, ten records per page.
     * Success builds a new adapter and scroll listener around upcomingArrayList, while a null body
     * or a network failure goes to firstPageFailed. The page is sent as currentPage, but the
     * last-page test reads CurrentPage, so callers set both to the same value first.
     */
    private void getUpcomingQuiz(int currentPage, boolean showProgress) {
        Call<JsonObject> call = apiInterface.GetUserQuiz(sessionManager.getUserToken(), currentPage, 10,"upcoming");
        // The refreshdata path passes false, so the existing rows stay visible without a
        // placeholder over them.
        if (showProgress)
            shimmer.setVisibility(View.VISIBLE);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A tab tapped since this request left loads its own list.
                if (!Type.equals("upcoming")) {
                    // Returning here leaves the shimmer and spinner to be stopped by the response
                    // of the section now selected.
                    return;
                }
                // Retrofit leaves body null for an error status, so non-null here means a
                // successful response with content.
                if (response.body() != null) {
                    JsonObject gsonObject = response.body();
                    System.out.println(gsonObject);
                    // The shimmer and spinner are stopped before parsing, so a malformed body
                    // still removes them.
                    shimmer.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    try {
                        // The Gson tree is written back to text and parsed again with org.json. A
                        // missing message, data, upcoming, records or totalPages key throws
                        // JSONException, which the catch prints, and no adapter is built for this
                        // load.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");
                        progressBar.setVisibility(View.GONE);

                        JSONObject objUpcoming = dataobj.getJSONObject("upcoming");
                        JSONArray arrayUpcoming = objUpcoming.getJSONArray("records");
                        // Example: totalPages 3 with CurrentPage 1 gives isLastPage false, so the
                        // listener may ask for page 2. A totalPages of 1 marks the first page as
                        // the last.
                        totalPage = objUpcoming.getInt("totalPages");
                        isLoading = false;
                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }

                        // Required keys are read with getString, getInt and getBoolean, which
                        // throw when the key is absent, so one incomplete record ends the loop.
                        // Records added before it stay in the list, but no adapter is built.
                        // getString turns numbers into text, so numeric fees or spot counts are
                        // accepted as strings.
                        for (int i = 0; i < arrayUpcoming.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayUpcoming.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            // repeatInterval, topicName and isSubmitted are set only when present,
                            // leaving the model's defaults otherwise. isResumable and isPrime are
                            // set to false explicitly when absent.
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));

                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);

                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);

                            upcomingArrayList.add(quizDetailModel);
                        }
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyQuizActivity.this, LinearLayoutManager.VERTICAL, false);
                        // With zero records, the recycler stays hidden as the tab tap left it, and
                        // only the not-found text shows.
                        if (upcomingArrayList != null && upcomingArrayList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            // The adapter is created around the same list object the loop filled.
                            adapter = new MyQuizListAdapter(MyQuizActivity.this, upcomingArrayList);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(adapter);
                            // Listeners from the section shown before are removed first. Otherwise
                            // a scroll would also fire the old listener and fetch the other
                            // section's next page into this adapter.
                            recyclerView.clearOnScrollListeners();
                            recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
                                @Override
                                protected void loadMoreItems() {
                                    // isLoading is set before the delay so the listener stops
                                    // asking while the request waits. CurrentPage is raised now,
                                    // and the runnable reads it a second later. Example: after
                                    // page 1, the first scroll to the end makes CurrentPage 2, and
                                    // loadNextPageupcoming(2) runs about 1000 ms later.
                                    isLoading = true;
                                    CurrentPage = CurrentPage + 1;
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The Handler binds to the main looper, because scroll
                                    // callbacks run on the main thread, so the delayed fetch
                                    // starts there too.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadNextPageupcoming(CurrentPage);
                                        }
                                    }, 1000);
                                }

                                @Override
                                public boolean isLastPage() {
                                    return isLastPage;
                                }

                                @Override
                                public boolean isLoading() {
                                    return isLoading;
                                }

                                @Override
                                public int getTotalPageCount() {
                                    // The listener is given TOTAL_PAGES as the page count, not the
                                    // server's totalPage.
                                    return TOTAL_PAGES;
                                }
                            });
                        } else {
                            tv_not_found.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Error statuses go to firstPageFailed with the response, so 406 and 401 log
                    // out as they do elsewhere.
                    firstPageFailed(response, null);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows the throwable's message and stops the shimmer and
                // spinner.
                firstPageFailed(null, t);
            }
        });
    }

    /**
     * First page of the completed section. It follows the upcoming loader step for step, but it
     * hides progressBar as soon as a body arrives, before parsing, and it explicitly hides the
     * not-found text when records exist.
     */
    private void getCompletedQuiz(int currentPage, boolean showProgress) {
        Call<JsonObject> call = apiInterface.GetUserQuiz(sessionManager.getUserToken(), currentPage, 10,"completed");
        if (showProgress)
            shimmer.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<JsonObject>() {
            @Override

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A tab tapped since this request left loads its own list.
                if (!Type.equals("completed")) {
                    // A response that arrives after another tab was tapped stops here, before it
                    // touches any view or shared paging state.
                    return;
                }
                if (response.body() != null) {
                    shimmer.setVisibility(View.GONE);
                    // The further-page bar is hidden too, in case a request for the previous
                    // section had shown it.
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    JsonObject gsonObject = response.body();
                    System.out.println(gsonObject);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");

                        JSONObject objCompleted = dataobj.getJSONObject("completed");
                        JSONArray arrayCompleted = objCompleted.getJSONArray("records");
                        // The completed section's totalPages alone decides isLastPage while this
                        // tab is shown.
                        totalPage = objCompleted.getInt("totalPages");
                        isLoading = false;
                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        for (int i = 0; i < arrayCompleted.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayCompleted.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);

                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);
                            completedArrayList.add(quizDetailModel);
                        }

                        // completedArrayList was replaced by the tap or refresh before the
                        // request, so it holds only this page's records.
                        if (completedArrayList != null && completedArrayList.size() > 0) {
                            tv_not_found.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyQuizActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(mLayoutManager);
                            adapter = new MyQuizListAdapter(MyQuizActivity.this, completedArrayList);
                            recyclerView.setAdapter(adapter);
                            // The completed listener replaces whichever listener the previous
                            // section attached.
                            recyclerView.clearOnScrollListeners();
                            recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
                                @Override
                                protected void loadMoreItems() {
                                    // The completed listener fetches through loadNextPageCompleted
                                    // with the raised CurrentPage after the same one-second delay.
                                    isLoading = true;
                                    CurrentPage = CurrentPage + 1;
                                    progressBar.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadNextPageCompleted(CurrentPage);
                                        }
                                    }, 1000);
                                }

                                @Override
                                public boolean isLastPage() {
                                    return isLastPage;
                                }

                                @Override
                                public boolean isLoading() {
                                    return isLoading;
                                }

                                @Override
                                public int getTotalPageCount() {
                                    return TOTAL_PAGES;
                                }
                            });
                        } else {
                            // The recycler's visibility isn't changed here, so it stays as the
                            // caller left it: hidden after a tap or swipe, unchanged after
                            // refreshdata.
                            tv_not_found.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    firstPageFailed(response, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                firstPageFailed(null, t);
            }
        });
    }

    /**
     * First page of the live section. It follows the same steps as the other two loaders: drop the
     * response if Type moved on, stop the placeholders, parse, then build an adapter and listener
     * or show the not-found text.
     */
    private void getLiveQuiz(int currentPage, boolean showProgress) {
        Call<JsonObject> call = apiInterface.GetUserQuiz(sessionManager.getUserToken(), currentPage, 10,"live");
        if (showProgress)
            shimmer.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<JsonObject>() {
            @Override

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A tab tapped since this request left loads its own list.
                if (!Type.equals("live")) {
                    // Dropped before the shimmer is hidden. The request for the newly chosen
                    // section shows and hides its own placeholder.
                    return;
                }
                if (response.body() != null) {
                    shimmer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    JsonObject gsonObject = response.body();
                    System.out.println(gsonObject);

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");
                        JSONObject objLiveQuiz = dataobj.getJSONObject("live");

                        JSONArray arrayLiveQuiz = objLiveQuiz.getJSONArray("records");
                        // Live's totalPages sets the last-page flag for later scrolls on this tab.
                        totalPage = objLiveQuiz.getInt("totalPages");
                        isLoading = false;

                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }

                        for (int i = 0; i < arrayLiveQuiz.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayLiveQuiz.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);

                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);

                            // Each record is added as soon as it is parsed, so a failure mid-loop
                            // leaves earlier records in the list without any adapter built.
                            liveArrayList.add(quizDetailModel);
                        }

                        if (liveArrayList != null && liveArrayList.size() > 0) {
                            tv_not_found.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyQuizActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(mLayoutManager);
                            adapter = new MyQuizListAdapter(MyQuizActivity.this, liveArrayList);
                            recyclerView.setAdapter(adapter);
                            // Clearing and then adding leaves exactly one pagination listener on
                            // the recycler.
                            recyclerView.clearOnScrollListeners();
                            recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
                                @Override
                                protected void loadMoreItems() {
                                    isLoading = true;
                                    CurrentPage = CurrentPage + 1;
                                    progressBar.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // loadNextPageLive asks the per-section endpoint for
                                            // the raised page number.
                                            loadNextPageLive(CurrentPage);
                                        }
                                    }, 1000);
                                }

                                @Override
                                public boolean isLastPage() {
                                    return isLastPage;
                                }

                                @Override
                                public boolean isLoading() {
                                    return isLoading;
                                }

                                @Override
                                public int getTotalPageCount() {
                                    return TOTAL_PAGES;
                                }

                            });
                        } else {
                            tv_not_found.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    firstPageFailed(response, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                firstPageFailed(null, t);
            }
        });
    }

    /**
     * First page from the default endpoint, which returns the live, upcoming and completed
     * sections together. It shows the first section with records, in that order, sets Type and
     * that section's marker, and attaches a listener whose later pages come from the section's own
     * endpoint. Unlike the tab loaders, it doesn't check Type on response, so it replaces whatever
     * list is showing. The page it sends is CurrentPage, which every caller resets to 1
     * beforehand.
     */
    public void getQuiz(boolean isRefresh, String strCalledFrom) {
        // Only the dashCalled caller sets the saved flag; every other value, including the empty
        // string, leaves it unchanged.
        if (strCalledFrom.equals("dashCalled")) {
            sessionManager.saveQuizAPiCalled(true);
        }
        // A countdown tied to the old list is stopped before that list is rebuilt.
        if (timer != null) {
            timer.cancel();
        }
        Call<JsonObject> call = apiInterface.GetUserQuizByDefault(sessionManager.getUserToken(), CurrentPage, 10);
        if (isRefresh)
            shimmer.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is printed before the null test, so a failed call prints null here.
                JsonObject gsonObject = response.body();
                System.out.println(gsonObject);
                if (response.body() != null) {

                    shimmer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");

                        JSONObject objLiveQuiz = dataobj.getJSONObject("live");
                        JSONArray arrayLiveQuiz = null;
                        // isLastPage is first computed from live's totalPages. If live has no
                        // records, it is recomputed from upcoming and then from completed, so it
                        // ends up describing the section that is actually shown.
                        totalPage = objLiveQuiz.getInt("totalPages");
                        isLoading = false;

                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        arrayLiveQuiz = objLiveQuiz.getJSONArray("records");


                        // Parsed exactly as in the section loaders. A record missing a required
                        // key throws to the catch below, and no section is shown for this load.
                        for (int i = 0; i < arrayLiveQuiz.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayLiveQuiz.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);
                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);
                            liveArrayList.add(quizDetailModel);
                        }
                        linearLayoutManager = new LinearLayoutManager(MyQuizActivity.this, LinearLayoutManager.VERTICAL, false);
                        // Live wins whenever it has at least one record on page 1, whatever
                        // upcoming and completed hold.
                        if (liveArrayList != null && liveArrayList.size() > 0) {
                            live_select.setVisibility(View.VISIBLE);
                            upcoming_select.setVisibility(View.GONE);
                            completed_select.setVisibility(View.GONE);

                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            // Type is set only once a section with records is chosen. If all three
                            // are empty, it keeps its previous value, which is empty on the first
                            // launch.
                            Type = "live";
                            adapter = new MyQuizListAdapter(MyQuizActivity.this, liveArrayList);
                            recyclerView.setAdapter(adapter);
                            recyclerView.clearOnScrollListeners();
                            // The listener is built on linearLayoutManager, the field assigned
                            // just above, and not on a local like the other branches use.
                            recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                                @Override
                                protected void loadMoreItems() {
                                    isLoading = true;
                                    CurrentPage = CurrentPage + 1;
                                    progressBar.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadNextPageLive(CurrentPage);
                                        }
                                    }, 1000);
                                }

                                @Override
                                public boolean isLastPage() {
                                    return isLastPage;
                                }

                                @Override
                                public boolean isLoading() {
                                    return isLoading;
                                }

                                @Override
                                public int getTotalPageCount() {
                                    return TOTAL_PAGES;
                                }
                            });
                        } else {

                            /*upcoming*/

                            JSONObject objUpcoming = dataobj.getJSONObject("upcoming");
                            // Reached only when live had no records. The upcoming section must
                            // still be present in data, or getJSONObject throws and the catch
                            // leaves nothing shown.
                            JSONArray arrayUpcoming = objUpcoming.getJSONArray("records");
                            totalPage = objUpcoming.getInt("totalPages");
                            isLoading = false;
                            if (totalPage == CurrentPage) {
                                isLastPage = true;
                            } else {
                                isLastPage = false;
                            }

                            for (int i = 0; i < arrayUpcoming.length(); i++) {
                                QuizDetailModel quizDetailModel = new QuizDetailModel();
                                JSONObject conjson = arrayUpcoming.getJSONObject(i);
                                quizDetailModel.setQuizId(conjson.getString("id"));
                                quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                                quizDetailModel.setWinners((conjson.getInt("winners")));
                                quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                                quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                                quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                                quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                                quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                quizDetailModel.setDuration(conjson.getString("duration"));
                                quizDetailModel.setStartTime(conjson.getString("startTime"));
                                if (conjson.has("repeatInterval"))
                                    quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                                quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                                quizDetailModel.setTopicId(conjson.getString("topicId"));
                                if (conjson.has("topicName"))
                                    quizDetailModel.setTopicName(conjson.getString("topicName"));

                                quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                quizDetailModel.setLive(conjson.getBoolean("isLive"));
                                quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                                quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                                quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                                quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                                if (conjson.has("isSubmitted"))
                                    quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                                if (conjson.has("isResumable"))
                                    quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                                else
                                    quizDetailModel.setResumable(false);

                                if (conjson.has("isPrime"))
                                    quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                                else
                                    quizDetailModel.setPrime(false);

                                upcomingArrayList.add(quizDetailModel);
                            }
                            // Example: live with no records and upcoming with 4 gives Type
                            // upcoming, the upcoming marker, and a listener paging through
                            // loadNextPageupcoming.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyQuizActivity.this, LinearLayoutManager.VERTICAL, false);
                            if (upcomingArrayList != null && upcomingArrayList.size() > 0) {

                                upcoming_select.setVisibility(View.VISIBLE);
                                live_select.setVisibility(View.GONE);
                                completed_select.setVisibility(View.GONE);

                                recyclerView.setVisibility(View.VISIBLE);
                                Type = "upcoming";
                                recyclerView.setLayoutManager(mLayoutManager);
                                adapter = new MyQuizListAdapter(MyQuizActivity.this, upcomingArrayList);
                                recyclerView.setAdapter(adapter);
                                recyclerView.clearOnScrollListeners();
                                recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
                                    @Override
                                    protected void loadMoreItems() {
                                        isLoading = true;
                                        CurrentPage = CurrentPage + 1;
                                        progressBar.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Pages after the first come from the upcoming
                                                // section alone, as the tab's own do.
                                                loadNextPageupcoming(CurrentPage);
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public boolean isLastPage() {
                                        return isLastPage;
                                    }

                                    @Override
                                    public boolean isLoading() {
                                        return isLoading;
                                    }

                                    @Override
                                    public int getTotalPageCount() {
                                        return TOTAL_PAGES;
                                    }
                                });
                            } else {


                                /*completed*/
                                JSONObject objCompleted = dataobj.getJSONObject("completed");
                                // Reached only when both live and upcoming had no records on page
                                // 1. Completed's totalPages then sets isLastPage.
                                totalPage = objCompleted.getInt("totalPages");
                                isLoading = false;
                                if (totalPage == CurrentPage) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = false;
                                }
                                JSONArray arrayCompleted = objCompleted.getJSONArray("records");
                                for (int i = 0; i < arrayCompleted.length(); i++) {
                                    QuizDetailModel quizDetailModel = new QuizDetailModel();
                                    JSONObject conjson = arrayCompleted.getJSONObject(i);
                                    quizDetailModel.setQuizId(conjson.getString("id"));
                                    quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                                    quizDetailModel.setWinners((conjson.getInt("winners")));
                                    quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                                    quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                                    quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                                    quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                                    quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                    quizDetailModel.setDuration(conjson.getString("duration"));
                                    quizDetailModel.setStartTime(conjson.getString("startTime"));
                                    if (conjson.has("repeatInterval"))
                                        quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                                    quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                                    quizDetailModel.setTopicId(conjson.getString("topicId"));
                                    if (conjson.has("topicName"))
                                        quizDetailModel.setTopicName(conjson.getString("topicName"));
                                    quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                    quizDetailModel.setLive(conjson.getBoolean("isLive"));
                                    quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                                    quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                                    quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                                    quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                                    if (conjson.has("isSubmitted"))
                                        quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                                    if (conjson.has("isResumable"))
                                        quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                                    else
                                        quizDetailModel.setResumable(false);
                                    if (conjson.has("isPrime"))
                                        quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                                    else
                                        quizDetailModel.setPrime(false);
                                    completedArrayList.add(quizDetailModel);
                                }

                                // A separate layout manager is created for this branch and given
                                // both to the recycler and to its listener.
                                LinearLayoutManager completedLayoutManager = new LinearLayoutManager(MyQuizActivity.this, LinearLayoutManager.VERTICAL, false);
                                if (completedArrayList != null && completedArrayList.size() > 0) {


                                    completed_select.setVisibility(View.VISIBLE);
                                    live_select.setVisibility(View.GONE);
                                    tv_not_found.setVisibility(View.GONE);
                                    upcoming_select.setVisibility(View.GONE);

                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Set to completed so that later refreshes and onRestart treat
                                    // this as the completed tab.
                                    Type = "completed";
                                    recyclerView.setLayoutManager(completedLayoutManager);
                                    adapter = new MyQuizListAdapter(MyQuizActivity.this, completedArrayList);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.clearOnScrollListeners();
                                    recyclerView.addOnScrollListener(new PaginationScrollListener(completedLayoutManager) {
                                        @Override
                                        protected void loadMoreItems() {
                                            isLoading = true;
                                            CurrentPage = CurrentPage + 1;
                                            progressBar.setVisibility(View.VISIBLE);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // As above, later pages come from the completed
                                                    // section alone.
                                                    loadNextPageCompleted(CurrentPage);
                                                }
                                            }, 1000);
                                        }

                                        @Override
                                        public boolean isLastPage() {
                                            return isLastPage;
                                        }

                                        @Override
                                        public boolean isLoading() {
                                            return isLoading;
                                        }

                                        @Override
                                        public int getTotalPageCount() {
                                            return TOTAL_PAGES;
                                        }
                                    });
                                } else {
                                    // With no records in any section, the not-found text shows
                                    // under the upcoming marker. Type, the adapter and the
                                    // recycler's visibility are left as they were.
                                    shimmer.setVisibility(View.GONE);
                                    tv_not_found.setVisibility(View.VISIBLE);
                                    live_select.setVisibility(View.GONE);
                                    upcoming_select.setVisibility(View.VISIBLE);
                                    completed_select.setVisibility(View.GONE);
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A JSON error in any branch ends here after the shimmer was already
                        // hidden, so the screen shows neither rows nor the not-found text unless
                        // an earlier state left them.
                        e.printStackTrace();
                    }
                } else {
                    firstPageFailed(response, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                firstPageFailed(null, t);
            }
        });
    }


    /**
     * A first page that brought no list, from an error status (response) or a network failure (t):
     * the shimmer and the refresh spinner stop and the reason shows. 406 or 401 logs out and
     * closes this screen, as the other calls here do.
     */
    private void firstPageFailed(Response<JsonObject> response, Throwable t) {
        // The placeholders stop first, so every path through this method clears them, even when
        // the error body can't be read.
        shimmer.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        // t is non-null only when called from onFailure, where response is null. Returning here
        // keeps response from being dereferenced.
        if (t != null) {
            Utility.ShowToast(MyQuizActivity.this, t.getMessage());
            return;
        }
        // Logging out and finishing doesn't end this method. The error body is still parsed and
        // its message toasted afterwards.
        if (response.code() == 406 || response.code() == 401) {
            Utility.LogoutFromApp(MyQuizActivity.this);
            finish();
        }
        // The error body is read as MyError JSON. An empty body makes fromJson return null, and
        // text that isn't JSON makes it throw; either way the catch prints the exception and no
        // toast appears. A successful status with no content also lands here, with a null
        // errorBody and the same result.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<MyError>() {
            }.getType();
            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
            Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the joined-quiz badge and reward icon from the counter endpoint. A parsing error
     * is swallowed without a trace, and a network failure is ignored, leaving both views as they
     * were.
     */
    private void getCountValue() {
        apiInterface.getCounterValue(sessionManager.getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.body() != null) {

                        JSONObject jObj = new JSONObject(String.valueOf(response.body()));
                        String msg = jObj.getString("message");
                        Log.e("message", msg);

                        JSONObject dataObj = jObj.getJSONObject("data");
                        // Example: joinedQuizCount 3 shows the badge reading 3. A count of 0 hides
                        // the badge and clears its text, so a stale number can't reappear when it
                        // is shown again.
                        int CounterValue = dataObj.getInt("joinedQuizCount");
                        if (CounterValue == 0) {
                            rl_counter.setVisibility(View.GONE);
                            counterValue.setText("");
                        } else {
                            rl_counter.setVisibility(View.VISIBLE);
                            counterValue.setText("" + CounterValue);
                        }

                        // rewardCount is read after the badge is updated, so if this key is
                        // missing, the badge still changes and the reward icon keeps its old
                        // state.
                        int rewardCount = dataObj.getInt("rewardCount");
                        if (rewardCount > 0) {
                            iv_reward_count.setVisibility(View.VISIBLE);
                        } else {
                            iv_reward_count.setVisibility(View.GONE);
                        }

                    } else {
                        // The error body is parsed first. A 406 or 401 then logs out and closes
                        // this screen, and the message is still toasted.
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(MyQuizActivity.this);
                            finish();
                        }
                        Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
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
     * Fetches a further page of upcoming quizzes and appends it to the adapter. This is reached
     * only from the scroll listener added after getUpcomingQuiz or getQuiz set the adapter, so
     * adapter is non-null here.
     */
    private void loadNextPageupcoming(int currentPage) {
        // Sends the page number the runnable read from CurrentPage when it ran, one second after
        // the scroll.
        Call<JsonObject> call = apiInterface.GetUserQuiz(sessionManager.getUserToken(), currentPage, 10,"upcoming");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject gsonObject = response.body();
                    System.out.println(gsonObject);

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");

                        // The further-page bar is hidden once the data object is found, before the
                        // section is parsed.
                        progressBar.setVisibility(View.GONE);

                        JSONObject objUpcoming = dataobj.getJSONObject("upcoming");
                        JSONArray arrayUpcoming = objUpcoming.getJSONArray("records");
                        totalPage = objUpcoming.getInt("totalPages");
                        isLoading = false;
                        // Example: totalPages 3 with page 2 leaves isLastPage false, and page 3
                        // makes it true, which the listener's isLastPage override then reports.
                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        // Holds only this page's records from here on, and it is this list that
                        // addAll receives.
                        upcomingArrayList = new CopyOnWriteArrayList<>();
                        for (int i = 0; i < arrayUpcoming.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayUpcoming.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);

                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);

                            upcomingArrayList.add(quizDetailModel);
                        }
                        if (upcomingArrayList != null && upcomingArrayList.size() > 0) {
                            // An empty page adds nothing, but isLoading was still cleared above,
                            // so the listener may ask again.
                            adapter.addAll(upcomingArrayList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The page asked for is asked for again at the next scroll.
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // Example: a failed page 3 sets CurrentPage back to 2, so the next loadMoreItems
                // raises it to 3 and requests the same page.
                CurrentPage = CurrentPage - 1;
            }
        });
    }

    /**
     * Fetches a further page of live quizzes and appends it to the adapter set up by getLiveQuiz
     * or getQuiz.
     */
    private void loadNextPageLive(int currentPage) {
        // Same page handling as the upcoming version, reading the live section of the per-section
        // response.
        Call<JsonObject> call = apiInterface.GetUserQuiz(sessionManager.getUserToken(), currentPage, 10,"live");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject gsonObject = response.body();
                    System.out.println(gsonObject);

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");

                        progressBar.setVisibility(View.GONE);

                        JSONObject objLiveQuiz = dataobj.getJSONObject("live");
                        JSONArray arrayLiveQuiz = objLiveQuiz.getJSONArray("records");
                        totalPage = objLiveQuiz.getInt("totalPages");
                        isLoading = false;
                        // Compares against CurrentPage, which still equals the page sent unless
                        // something changed it during the request.
                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        // The field now holds this page alone, so a later first-page reset isn't
                        // needed to drop older live rows from it.
                        liveArrayList = new CopyOnWriteArrayList<>();
                        for (int i = 0; i < arrayLiveQuiz.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayLiveQuiz.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);

                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);

                            liveArrayList.add(quizDetailModel);
                        }

                        if (liveArrayList != null && liveArrayList.size() > 0) {
                            // Appends through the adapter that the live first page or getQuiz
                            // built.
                            adapter.addAll(liveArrayList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The page asked for is asked for again at the next scroll.
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // Undoes the raise made in loadMoreItems so the page number matches the last page
                // that loaded.
                CurrentPage = CurrentPage - 1;
            }
        });
    }

    /**
     * Fetches a further page of completed quizzes and appends it to the adapter set up by
     * getCompletedQuiz or getQuiz.
     */
    private void loadNextPageCompleted(int currentPage) {
        // Same page handling as the upcoming version, reading the completed section of the
        // per-section response.
        Call<JsonObject> call = apiInterface.GetUserQuiz(sessionManager.getUserToken(), currentPage, 10,"completed");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    JsonObject gsonObject = response.body();
                    System.out.println(gsonObject);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");

                        progressBar.setVisibility(View.GONE);

                        JSONObject objCompleted = dataobj.getJSONObject("completed");
                        JSONArray arrayCompleted = objCompleted.getJSONArray("records");
                        totalPage = objCompleted.getInt("totalPages");
                        isLoading = false;
                        // Example: totalPages 2 with page 2 sets isLastPage true after this
                        // response.
                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        // A new list per page, filled below and then given to addAll.
                        completedArrayList = new CopyOnWriteArrayList<>();
                        for (int i = 0; i < arrayCompleted.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayCompleted.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);
                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);

                            completedArrayList.add(quizDetailModel);
                        }
                        if (completedArrayList != null && completedArrayList.size() > 0) {
                            adapter.addAll(completedArrayList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The page asked for is asked for again at the next scroll.
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // Brings CurrentPage back to the last page that arrived.
                CurrentPage = CurrentPage - 1;
            }
        });
    }

    /**
     * Later page from the default endpoint. It checks live, then upcoming, then completed, as
     * getQuiz does, but appends to the existing adapter instead of building a new one, and it
     * moves the tab markers as it goes. Each page's sections are read independently, so a page
     * with no live records falls through to that page's upcoming records.
     */
    public void loadNextPage(int currentPage) {
        Call<JsonObject> call = apiInterface.GetUserQuizByDefault(sessionManager.getUserToken(), currentPage, 10);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject gsonObject = response.body();
                System.out.println(gsonObject);
                if (response.body() != null) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String msg = jsonObject.getString("message");
                        Log.e("message", msg);
                        JSONObject dataobj = jsonObject.getJSONObject("data");

                        JSONObject objLiveQuiz = dataobj.getJSONObject("live");
                        // isLastPage follows live's totalPages unless live is empty on this page,
                        // in which case it is recomputed below.
                        totalPage = objLiveQuiz.getInt("totalPages");
                        isLoading = false;
                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        JSONArray arrayLiveQuiz = objLiveQuiz.getJSONArray("records");

                        liveArrayList = new CopyOnWriteArrayList<>();
                        for (int i = 0; i < arrayLiveQuiz.length(); i++) {
                            QuizDetailModel quizDetailModel = new QuizDetailModel();
                            JSONObject conjson = arrayLiveQuiz.getJSONObject(i);
                            quizDetailModel.setQuizId(conjson.getString("id"));
                            quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                            quizDetailModel.setWinners((conjson.getInt("winners")));
                            quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                            quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                            quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                            quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setDuration(conjson.getString("duration"));
                            quizDetailModel.setStartTime(conjson.getString("startTime"));
                            if (conjson.has("repeatInterval"))
                                quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                            quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                            quizDetailModel.setTopicId(conjson.getString("topicId"));
                            if (conjson.has("topicName"))
                                quizDetailModel.setTopicName(conjson.getString("topicName"));
                            quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                            quizDetailModel.setLive(conjson.getBoolean("isLive"));
                            quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                            quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                            quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                            quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                            if (conjson.has("isSubmitted"))
                                quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                            if (conjson.has("isResumable"))
                                quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                            else
                                quizDetailModel.setResumable(false);
                            if (conjson.has("isPrime"))
                                quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                            else
                                quizDetailModel.setPrime(false);
                            liveArrayList.add(quizDetailModel);
                        }

                        if (liveArrayList != null && liveArrayList.size() > 0) {
                            // Only live_select is switched on here; the other two markers keep
                            // whatever state they had.
                            live_select.setVisibility(View.VISIBLE);
                            adapter.addAll(liveArrayList);
                        } else {
                            live_select.setVisibility(View.GONE);
                            // Reached only when this page's live records are empty; the upcoming
                            // section must then be present, or the catch ends the response.
                            JSONObject objUpcoming = dataobj.getJSONObject("upcoming");
                            JSONArray arrayUpcoming = objUpcoming.getJSONArray("records");
                            totalPage = objUpcoming.getInt("totalPages");
                            isLoading = false;
                            if (totalPage == CurrentPage) {
                                isLastPage = true;
                            } else {
                                isLastPage = false;
                            }
                            upcomingArrayList = new CopyOnWriteArrayList<>();
                            for (int i = 0; i < arrayUpcoming.length(); i++) {
                                QuizDetailModel quizDetailModel = new QuizDetailModel();
                                JSONObject conjson = arrayUpcoming.getJSONObject(i);
                                quizDetailModel.setQuizId(conjson.getString("id"));
                                quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                                quizDetailModel.setWinners((conjson.getInt("winners")));
                                quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                                quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                                quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                                quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                                quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                quizDetailModel.setDuration(conjson.getString("duration"));
                                quizDetailModel.setStartTime(conjson.getString("startTime"));
                                if (conjson.has("repeatInterval"))
                                    quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                                quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                                quizDetailModel.setTopicId(conjson.getString("topicId"));
                                if (conjson.has("topicName"))
                                    quizDetailModel.setTopicName(conjson.getString("topicName"));

                                quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                quizDetailModel.setLive(conjson.getBoolean("isLive"));
                                quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                                quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                                quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                                quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                                if (conjson.has("isSubmitted"))
                                    quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                                if (conjson.has("isResumable"))
                                    quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                                else
                                    quizDetailModel.setResumable(false);

                                if (conjson.has("isPrime"))
                                    quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                                else
                                    quizDetailModel.setPrime(false);

                                upcomingArrayList.add(quizDetailModel);

                            }
                            // Upcoming rows are appended to the same adapter, which may have been
                            // showing live rows.
                            if (upcomingArrayList != null && upcomingArrayList.size() > 0) {
                                upcoming_select.setVisibility(View.VISIBLE);
                                adapter.addAll(upcomingArrayList);
                            } else {
                                live_select.setVisibility(View.GONE);
                                upcoming_select.setVisibility(View.GONE);
                                // Reached only when both live and upcoming are empty on this page.
                                JSONObject objCompleted = dataobj.getJSONObject("completed");
                                totalPage = objCompleted.getInt("totalPages");
                                isLoading = false;
                                if (totalPage == CurrentPage) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = false;
                                }
                                completedArrayList = new CopyOnWriteArrayList<>();
                                JSONArray arrayCompleted = objCompleted.getJSONArray("records");
                                for (int i = 0; i < arrayCompleted.length(); i++) {
                                    QuizDetailModel quizDetailModel = new QuizDetailModel();
                                    JSONObject conjson = arrayCompleted.getJSONObject(i);
                                    quizDetailModel.setQuizId(conjson.getString("id"));
                                    quizDetailModel.setTotalWinnings(conjson.getString("totalWinnings"));
                                    quizDetailModel.setWinners((conjson.getInt("winners")));
                                    quizDetailModel.setEntryFees(conjson.getString("entryFees"));
                                    quizDetailModel.setTotalSpots(conjson.getString("totalSpots"));
                                    quizDetailModel.setFilledSpots(conjson.getString("filledSpots"));
                                    quizDetailModel.setRepeating(conjson.getBoolean("isRepeating"));
                                    quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                    quizDetailModel.setDuration(conjson.getString("duration"));
                                    quizDetailModel.setStartTime(conjson.getString("startTime"));
                                    if (conjson.has("repeatInterval"))
                                        quizDetailModel.setRepeatInterval(conjson.getString("repeatInterval"));
                                    quizDetailModel.setNoOfQuestions(conjson.getString("noOfQuestions"));
                                    quizDetailModel.setTopicId(conjson.getString("topicId"));
                                    if (conjson.has("topicName"))
                                        quizDetailModel.setTopicName(conjson.getString("topicName"));
                                    quizDetailModel.setJoined(conjson.getBoolean("isJoined"));
                                    quizDetailModel.setLive(conjson.getBoolean("isLive"));
                                    quizDetailModel.setCompleted(conjson.getBoolean("isCompleted"));
                                    quizDetailModel.setEnabled(conjson.getBoolean("isEnabled"));
                                    quizDetailModel.setCancelled(conjson.getBoolean("isCancelled"));
                                    quizDetailModel.setReviewing(conjson.getBoolean("isReviewing"));
                                    if (conjson.has("isSubmitted"))
                                        quizDetailModel.setSubmitted(conjson.getBoolean("isSubmitted"));
                                    if (conjson.has("isResumable"))
                                        quizDetailModel.setResumable(conjson.getBoolean("isResumable"));
                                    else
                                        quizDetailModel.setResumable(false);
                                    if (conjson.has("isPrime"))
                                        quizDetailModel.setPrime(conjson.getBoolean("isPrime"));
                                    else
                                        quizDetailModel.setPrime(false);

                                    completedArrayList.add(quizDetailModel);
                                }
                                if (completedArrayList != null && completedArrayList.size() > 0) {
                                    completed_select.setVisibility(View.VISIBLE);
                                    adapter.addAll(completedArrayList);
                                } else {
                                    // With all three sections empty on this page, nothing is
                                    // appended, and the live marker is shown alone.
                                    live_select.setVisibility(View.VISIBLE);
                                    upcoming_select.setVisibility(View.GONE);
                                    completed_select.setVisibility(View.GONE);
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
                // The page asked for is asked for again at the next scroll.
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // The page is requested again on the next scroll, as in the per-section versions.
                CurrentPage = CurrentPage - 1;
            }
        });
    }

    /**
     * Registered on the activity's context at runtime for the connectivity action string, and it
     * stays registered until onDestroy.
     */
    private void registerNetworkBroadcast() {
        registerReceiver(mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Unregister the network Broadcast
     */
    protected void unregisterNetworkChanges() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens whenever onCreate found a connection; the catch absorbs it.
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the receiver is released as the activity ends.
        unregisterNetworkChanges();
    }

    /**
     * Reloads the current section quietly through refreshdata and hides the offline panel. The
     * recycler's visibility isn't changed here, so any list onCreate hid offline stays hidden.
     */
    @Override
    public void Refreshdata(boolean b) {
        refreshdata();
        ll_no_internet.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 3000);
    }

    /**
     * Tells the server a quiz has started and, when the reply's statusCode reads 200, records that
     * in the session flag. Any response dismisses the Utility progress dialog; a network failure
     * is ignored and leaves the dialog as it was. quizId must parse as an int, or the outer catch
     * prints the NumberFormatException and no request is sent.
     */
    public void startTheQuiz(final String quizId) {
        try {
            apiInterface.startTheQuiz(sessionManager.getUserToken(), Integer.parseInt(quizId)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Utility.dismissProgressDialog();
                    if (response.body() != null) {
                        try {
                            JSONObject jObj = new JSONObject(String.valueOf(response.body()));
                            String msg = jObj.getString("message");
                            // getString turns a number into text, so a statusCode of 200 sent as a
                            // number or as a string matches alike.
                            if (jObj.getString("statusCode").equals("200")) {
                                sessionManager.saveStartQUizCall(true);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The callback runs after the outer try has returned, so an error body
                        // that is empty or no JSON is caught here.
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            // The message is toasted before a 406 or 401 logs out and closes this
                            // screen.
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            Utility.ShowToast(MyQuizActivity.this, errorResponse.getMessage().toString());
                            if (response.code() == 406 || response.code() == 401) {
                                Utility.LogoutFromApp(MyQuizActivity.this);
                                finish();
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a quiz's questions and, when there is at least one, opens StartQuizActivity with them
     * and the progress counters. The progress dialog appears first and is dismissed on any
     * response or failure. QuizID must parse as an int: it is parsed right after the dialog
     * appears and outside any try.
     */
    public void GetAllQUestions(final String QuizID) {
        Utility.showProgressDialog(MyQuizActivity.this);
        apiInterface.GetQuizQuestions(sessionManager.getUserToken(), Integer.parseInt(QuizID)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                if (response.body() != null) {
                    Log.e("response", response.body().toString());
                    Utility.dismissProgressDialog();
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            String msg = jsonObject.getString("message");
                            String statusCode = jsonObject.getString("statusCode");
                            Log.e("message", msg);
                            JSONObject dataObj = jsonObject.getJSONObject("data");

                            // Missing counters fall back differently. totalQuestions keeps its
                            // previous value, while attemptedQuestions, durationInSecs,
                            // totalTimeTaken and totalQuizDuration default to 0 as locals.
                            if (dataObj.has("totalQuestions"))
                                totalQuestions = dataObj.getInt("totalQuestions");
                            int attemptedQuestions = 0;
                            int durationInSecs = 0;
                            int totalTimeTaken = 0;
                            int totalQuizDuration = 0;

                            if (dataObj.has("attemptedQuestions"))
                                attemptedQuestions = dataObj.getInt("attemptedQuestions");
                            if (dataObj.has("durationInSecs"))
                                durationInSecs = dataObj.getInt("durationInSecs");

                            if (dataObj.has("totalTimeTaken"))
                                totalTimeTaken = dataObj.getInt("totalTimeTaken");

                            if (dataObj.has("totalQuizDuration"))
                                totalQuizDuration = dataObj.getInt("totalQuizDuration");

                            // questions is required. Each entry needs id, both descriptions, and
                            // optionsEn and optionsHi with keys A to D, or the catch ends the
                            // whole load and nothing opens. selectedAnswer and timeTaken are
                            // optional.
                            JSONArray questionsArray = dataObj.getJSONArray("questions");
                            questionList = new ArrayList<>();

                            // Questions keep the server's order, which is the order passed to the
                            // quiz screen.
                            for (int i = 0; i < questionsArray.length(); i++) {
                                QuestionsModel questionsModel = new QuestionsModel();
                                JSONObject cObj = questionsArray.getJSONObject(i);
                                questionsModel.setQuestionID(cObj.getInt("id"));
                                questionsModel.setQuestionDescriptionEng(cObj.getString("descriptionEn"));
                                questionsModel.setQuestionDescriptionHindi(cObj.getString("descriptionHi"));

                                JSONObject optionEngObj = cObj.getJSONObject("optionsEn");
                                questionsModel.setOptionAEng(optionEngObj.getString("A"));
                                questionsModel.setOptionBEng(optionEngObj.getString("B"));
                                questionsModel.setOptionCEng(optionEngObj.getString("C"));
                                questionsModel.setOptionDEng(optionEngObj.getString("D"));

                                JSONObject optionHindiObj = cObj.getJSONObject("optionsHi");
                                questionsModel.setOptionAHindi(optionHindiObj.getString("A"));
                                questionsModel.setOptionBHindi(optionHindiObj.getString("B"));
                                questionsModel.setOptionCHindi(optionHindiObj.getString("C"));
                                questionsModel.setOptionDHindi(optionHindiObj.getString("D"));

                                if (cObj.has("selectedAnswer"))
                                    questionsModel.setSelectedAnswer(cObj.getString("selectedAnswer"));

                                if (cObj.has("timeTaken"))
                                    questionsModel.setTimeTaken(cObj.getInt("timeTaken"));
                                questionList.add(questionsModel);

                            }
                            // An empty questions array shows a toast instead of opening the quiz
                            // screen.
                            if (questionList.size() > 0) {
                                Intent intent = new Intent(getApplicationContext(), StartQuizActivity.class);
                                intent.putExtra("quizId", Integer.parseInt(QuizID));
                                intent.putExtra("durationInSecs", durationInSecs);
                                // The raw ArrayList goes through the Serializable overload of
                                // putExtra, so its QuestionsModel elements must be serializable
                                // for startActivity to deliver them.
                                intent.putExtra("QuestionList", questionList);
                                intent.putExtra("totalQuestions", totalQuestions);
                                intent.putExtra("attemptedQuestions", attemptedQuestions);
                                intent.putExtra("totalTimeTaken", totalTimeTaken);
                                intent.putExtra("totalQuizDuration", totalQuizDuration);

                                // Started from the application context given to the Intent
                                // constructor, but through this activity's startActivity, so no
                                // new-task flag is needed.
                                startActivity(intent);
                            } else {
                                Utility.ShowToast(MyQuizActivity.this, "No Questions Added for this quiz");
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

                        // The message is toasted first. A 406 or 401 then logs out and closes this
                        // screen, and any failure reading the body is dropped by the empty catch.
                        Utility.ShowToast(MyQuizActivity.this, errorResponse.getMessage().toString());
                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(MyQuizActivity.this);
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
                // The failure's own message is shown as the toast text.
                Utility.ShowToast(MyQuizActivity.this, t.getMessage());
            }

        });

    }

    @Override
    protected void onRestart() {
        // Returning to this screen reloads the list with the shimmer for every Type except
        // completed, which keeps the list it had. With Type empty, the default endpoint is asked
        // again.
        if (!Type.equals("completed")) {
            SwipeRefreshData();
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Stops the countdown when the screen leaves view, so it doesn't keep counting in the
        // background.
        if (timer != null)
            timer.cancel();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled before the default back handling closes the screen.
        if (timer != null)
            timer.cancel();
        super.onBackPressed();

    }

    /**
     * Stores the passed countdown, replacing the reference to any earlier one without cancelling
     * it, so the cancels in this class reach only the latest.
     */
    public void getTimer(CountDownTimer timer) {
        this.timer = timer;
    }
}
