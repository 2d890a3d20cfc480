/*
 * Shows the wallet screen from three asynchronous sources: the session's cached balance, a fresh
 * balance from getCountValue, and paged transactions from UserTransactionsAll. The scroll listener
 * and the response callbacks share the paging fields. The listener advances CurrentPage and sets
 * isLoading; the callback clears isLoading and sets isLastPage from the server's totalPages. The
 * adapter field also acts as a reset flag: while it is null, the next successful response builds a
 * new list instead of appending. Retrofit on Android delivers these callbacks on the main thread,
 * so the fields are read and written there.
 */
package in.veldazo.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.adapter.WithdrawalTransactionAdapter;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.models.TransactionModel;
import in.veldazo.phonepesdk.AddCashPhonepeActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.PaginationScrollListener;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wallet screen: the balance, buttons to add cash and to withdraw, and the wallet's transactions
 * (wallet/transactions/all), 10 per page, with the next page loaded on scrolling to the end.
 */
public class WalletActivity extends AbstractBaseActivity {

    SessionManager sessionManager;
    ImageView iv_back;
    TextView tv_balance, add_cash, withdraw_btn, tv_not_found;
    RecyclerView rv_transactions;
    ProgressBar progress_bar;
    LinearLayoutManager layoutManager;
    WithdrawalTransactionAdapter adapter;

    /**
     * Page that the next UserTransactionsAll call asks for, counting from 1. loadMoreItems raises
     * it before fetching, so after two scroll loads it is 3. onRestart sets it back to 1.
     */
    private int CurrentPage = 1;
    /**
     * Constant reported to PaginationScrollListener through getTotalPageCount. Unlike totalPage,
     * it is never updated from the server.
     */
    private final int TOTAL_PAGES = 100;
    /**
     * totalPages from the latest successful response; 0 until the first page has arrived.
     */
    int totalPage = 0;
    /**
     * Set in loadMoreItems. Cleared when a response with a body arrives or when the call fails.
     * Reported to the listener through isLoading().
     */
    private boolean isLoading = false;
    /**
     * True once CurrentPage has reached totalPage. Reported to the listener through isLastPage().
     */
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        sessionManager = new SessionManager(this);
        iv_back = findViewById(R.id.iv_back);
        tv_balance = findViewById(R.id.tv_balance);
        add_cash = findViewById(R.id.add_cash);
        withdraw_btn = findViewById(R.id.withdraw_btn);
        tv_not_found = findViewById(R.id.tv_not_found);
        rv_transactions = findViewById(R.id.rv_transactions);
        progress_bar = findViewById(R.id.progress_bar);

        iv_back.setOnClickListener(view -> finish());
        add_cash.setOnClickListener(view -> startActivity(new Intent(WalletActivity.this, AddCashPhonepeActivity.class)));
        withdraw_btn.setOnClickListener(view -> startActivity(new Intent(WalletActivity.this, WithdrawActivity.class)));

        // The same manager instance is also passed to PaginationScrollListener below.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_transactions.setLayoutManager(layoutManager);
        // One listener for the screen's life; it reads the paging state of the latest response.
        rv_transactions.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag and the page number change before the delay. As a result, isLoading()
                // already reports true during the one-second wait, and the delayed call fetches
                // the new page.
                isLoading = true;
                CurrentPage += 1;
                progress_bar.setVisibility(View.VISIBLE);
                // Handler() binds to the looper of the calling thread, here the main one. The
                // fetch starts 1000 ms later while the progress bar stays visible.
                new Handler().postDelayed(() -> UserTransactionsAll(), 1000);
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

        // adapter is still null here, so the first response creates the adapter.
        UserTransactionsAll();
    }

    @Override
    protected void onResume() {
        // The cached balance is shown immediately. getCountValue overwrites it when the server
        // answers.
        tv_balance.setText(Utility.getFormatedNumber(sessionManager.getWalletBalance()));
        getCountValue();
        AnalyticsUtil.LogScreen(this, "WalletActivity");
        super.onResume();
    }

    /**
     * Back from add cash or withdraw, the list starts again at page 1 so new transactions show.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // CurrentPage and adapter must be reset together. Without adapter = null, page 1 would be
        // appended after the items already listed. onResume follows onRestart, so the balance is
        // refreshed as well.
        CurrentPage = 1;
        adapter = null;
        UserTransactionsAll();
    }

    /**
     * Fetches page CurrentPage. Page 1 replaces the list; later pages are appended.
     */
    private void UserTransactionsAll() {
        progress_bar.setVisibility(View.VISIBLE);
        // Asks for 10 items of CurrentPage with the session token. The callback reads CurrentPage
        // when the reply arrives, not the value it had when the request was sent.
        apiInterface.UserTransactionsAll(sessionManager.getUserToken(), CurrentPage, 10).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress_bar.setVisibility(View.GONE);
                try {
                    if (response.body() != null) {
                        // The Gson JsonObject is turned back into text and reparsed with org.json.
                        // If message, data, transactions, totalPages or any transaction field is
                        // missing, an exception is thrown and caught below. The list then stays as
                        // it was.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("message", jsonObject.getString("message"));
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray transactions = data.getJSONArray("transactions");
                        totalPage = data.getInt("totalPages");
                        isLoading = false;
                        // For example, with totalPages 3, page 2 keeps paging open and page 3 sets
                        // isLastPage. A reply of 0 total pages ends paging at page 1.
                        isLastPage = totalPage <= CurrentPage;

                        // Each transaction's id, amount, type and createDate are copied as
                        // strings, in server order.
                        ArrayList<TransactionModel> List = new ArrayList<>();
                        for (int i = 0; i < transactions.length(); i++) {
                            JSONObject JModel = transactions.getJSONObject(i);
                            TransactionModel model = new TransactionModel();
                            model.setID(JModel.getString("id"));
                            model.setAmount(JModel.getString("amount"));
                            model.setType(JModel.getString("type"));
                            model.setCreateDate(JModel.getString("createDate"));
                            List.add(model);
                        }

                        // A null adapter means a fresh list, either the first load or after
                        // onRestart, so setAdapter replaces what the RecyclerView showed.
                        // Otherwise the new page is appended.
                        if (adapter == null) {
                            adapter = new WithdrawalTransactionAdapter(WalletActivity.this, List);
                            rv_transactions.setAdapter(adapter);
                        } else {
                            adapter.addAll(List);
                        }
                        // The check uses the adapter's total count. An empty later page therefore
                        // does not show the not-found text while earlier items are listed.
                        tv_not_found.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // A reply without a body is read as MyError from the error body, and its
                        // message is shown as a toast.
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                        // 406 and 401 are both treated as a rejected session: the user is logged
                        // out and this screen closes.
                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(WalletActivity.this);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                // Clearing the flag lets isLoading() report false again after a network failure.
                isLoading = false;
            }
        });
    }

    /**
     * Refreshes the stored balance from user/details and shows it.
     */
    private void getCountValue() {
        // Called from every onResume. Failures, non-2xx replies and parse errors leave the stored
        // and shown balance unchanged.
        apiInterface.getCounterValue(sessionManager.getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("message", jsonObject.getString("message"));
                        JSONObject data = jsonObject.getJSONObject("data");
                        String wallet = data.getString("wallet");
                        // The balance is stored before it is shown, so the next onResume starts
                        // from this value.
                        sessionManager.saveWalletBalance(wallet);
                        tv_balance.setText(Utility.getFormatedNumber(wallet));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
