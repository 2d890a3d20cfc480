/*
 * Shows a paged leaderboard for one quiz, fetched ten rows at a time from the leaderboard
 * endpoint. onCreate reads the quiz id, entry fee and completion flag from the launching intent,
 * requests page 1 with the shimmer placeholder shown, and picks the points or cash header from the
 * fee. Each response appends its parsed rows to one shared LinkedList that the adapter displays.
 * The first non-empty page builds the adapter and a scroll listener that advances CurrentPage and
 * fetches the next page after a one-second delay. isLoading and isLastPage, set in the network
 * callbacks, decide when that listener may ask for more.
 */
package in.veldazo.quizs;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.adapter.LeaderBoardAdapter;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.models.LeaderBoardList;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.PaginationScrollListener;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends AbstractBaseActivity {
    RecyclerView recyclerView;
    ImageView back_btn;
    SessionManager sessionManager;
    LinkedList<LeaderBoardList> leaderBoardLists;
    LeaderBoardAdapter adapter;
    LinearLayout shimmer;
    /**
     * Page most recently requested, starting at 1; the scroll listener raises it before each fetch
     * and a network failure lowers it again for pages above 1.
     */
    private int CurrentPage = 1;
    private ProgressBar progressBar;
    /**
     * QuizId and quizId both hold the "quizId" extra; requests, including the scroll listener's,
     * pass the lowercase one.
     */
    int QuizId;
    private int quizId = 0;
    TextView tv_points, tv_cashwon;
    /**
     * Zero selects the points header, any other value the cash-won header.
     */
    int entryFee;
    /**
     * Handed to the pagination listener as its total page count; whether more pages are requested
     * is governed by isLastPage.
     */
    private final int TOTAL_PAGES = 100;
    /**
     * totalPages from the latest parsed response, compared with CurrentPage to set isLastPage.
     */
    int totalPage = 0;
    /**
     * Set by loadMoreItems before a scroll-driven fetch and cleared once a response parses or the
     * call fails, so further scrolls are ignored meanwhile.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * isQuizFree keeps its previous value when a response lacks the key and is copied into every
     * row of that page.
     */
    Boolean isQuizFree = false,isCompleted = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        recyclerView = findViewById(R.id.recyclerView);
        back_btn = findViewById(R.id.back_btn);
        progressBar = findViewById(R.id.progressBar);
        shimmer = findViewById(R.id.shimmer);
        tv_points = findViewById(R.id.tv_points);
        tv_cashwon = findViewById(R.id.tv_cashwon);
        // Absent extras default to 0 and false, so a missing fee reads as a free quiz.
        QuizId = getIntent().getIntExtra("quizId", 0);
        entryFee = getIntent().getIntExtra("entryFee", 0);
        isCompleted = getIntent().getBooleanExtra("isCompleted", false);
        sessionManager = new SessionManager(this);
        leaderBoardLists = new LinkedList<>();
        quizId = getIntent().getIntExtra("quizId",0);
        // Only this first load shows the shimmer; later pages use the bottom progress bar instead.
        getLeaderBoardDetails(CurrentPage,quizId,true);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (entryFee == 0){
            tv_points.setVisibility(View.VISIBLE);
            tv_cashwon.setVisibility(View.GONE);
        }else {
            tv_points.setVisibility(View.GONE);
            tv_cashwon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Logged on every resume, so returning to this screen counts as another view.
        AnalyticsUtil.LogScreen(this, "LeaderBoardActivity");
        super.onResume();
    }

    /**
     * Requests pageNo with a page size of 10 under the session token and parses the reply in the
     * callback; Retrofit on Android delivers onResponse and onFailure on the main thread, which is
     * why the views are touched directly here.
     */
    private void getLeaderBoardDetails(int pageNo, int quizId, boolean isShowShimmer){
        Call<JsonObject> call = apiInterface.leaderBoardDetails(sessionManager.getUserToken(),quizId,pageNo,10);
        if (isShowShimmer) {
            shimmer.setVisibility(View.VISIBLE);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body means an unsuccessful status or an empty reply; both go to the
                // error-body branch.
                if (response.body() != null) {
                    shimmer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Converts the Gson tree to org.json through its string form so the fields
                        // can be read with JSONObject getters.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("message",jsonObject.getString("message"));
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONObject leaderboardObject = dataObject.getJSONObject("leaderboard");
                        if(leaderboardObject.has("isQuizFree")){
                            isQuizFree = leaderboardObject.getBoolean("isQuizFree");
                        }
                        JSONArray jsonArray = leaderboardObject.getJSONArray("records");
                        totalPage = dataObject.getInt("totalPages");
                        isLoading = false;
                        // Example: with totalPages 3, the reply to page 3 sets isLastPage and
                        // scrolling stops; a reply for page 2 leaves it false.
                        if (totalPage == CurrentPage) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        // Every field is read with getString, so a missing key throws and the
                        // catch below skips the remaining rows of this page.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LeaderBoardList lst = new LeaderBoardList();
                            JSONObject recordObject = jsonArray.getJSONObject(i);
                            lst.setId(recordObject.getString("id"));
                            lst.setUserId(recordObject.getString("userId"));
                            lst.setProfileUrl(recordObject.getString("profilePic"));
                            lst.setName(recordObject.getString("userName"));
                            lst.setCompletedTime(recordObject.getString("completedTime"));
                            lst.setPoints(recordObject.getString("points"));
                            lst.setRank(recordObject.getString("rank"));
                            lst.setCashWon(recordObject.getString("cashWon"));
                            lst.setFree(isQuizFree);
                            leaderBoardLists.add(lst);
                        }
                        // A new layout manager is built for every response but is attached only
                        // when the adapter is first created.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(LeaderBoardActivity.this, RecyclerView.VERTICAL, false);
                        // The adapter and pagination listener are attached once, when the first
                        // rows arrive. An empty first page leaves the list without an adapter; a
                        // later page is added to the adapter's list, which keeps its position.
                        if (leaderBoardLists.size()>0 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else if (leaderBoardLists.size()>0) {
                            adapter = new LeaderBoardAdapter(LeaderBoardActivity.this, leaderBoardLists, isCompleted, "LeaderBoardActivity");
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);

                            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                                @Override
                                protected void loadMoreItems() {
                                    // Marking loading before the page number changes keeps a
                                    // second scroll event from requesting the same page twice.
                                    isLoading = true;
                                    CurrentPage += 1;
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The Handler is bound to the main looper here, so the delayed
                                    // fetch runs on the UI thread one second later.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getLeaderBoardDetails(CurrentPage,quizId, false);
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
                                    // Always reports the fixed cap, independent of the server's
                                    // totalPages.
                                    return TOTAL_PAGES;
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try{
                        // Parses the error body as MyError and toasts its message; any failure
                        // while doing so, including a null error body, is swallowed.
                        Gson gson = new Gson();
                        Type type=new TypeToken<MyError>(){}.getType();
                        MyError myError = gson.fromJson(response.errorBody().charStream(),type);
                        Utility.ShowToast(LeaderBoardActivity.this,myError.getMessage().toString());
                        // Status 406 logs the user out and closes this screen after the toast.
                        if (response.code() == 406) {
                            Utility.LogoutFromApp(LeaderBoardActivity.this);
                            finish();
                        }
                    } catch (Exception e)
                    {

                    }
                }
            }

            // A network failure hides the loaders and lets a later scroll ask for the same page
            // again.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                shimmer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Example: if page 3 fails, CurrentPage drops back to 2, and the next scroll
                // raises it to 3 and retries.
                if (pageNo > 1) CurrentPage -= 1;
                isLoading = false;
                Utility.ShowToast(LeaderBoardActivity.this, t.getMessage());
            }
        });
    }
}
