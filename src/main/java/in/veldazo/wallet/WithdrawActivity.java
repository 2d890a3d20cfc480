/*
 * Shows the user's wallet balance, saved payout methods and payout history, and lets the user
 * withdraw to a saved bank account or UPI ID or delete one. onCreate wires the buttons and loads
 * the methods and the first history page. onResume reloads the methods and shows the balance held
 * in SessionManager. A withdrawal goes from showWithdrawalDialog to WithdrawAmount, which on
 * success records it in Firestore, refreshes profile and balance through getCountValue and reloads
 * history from page 1, while DeleteDialog leads to DeleteBankorUPi, which reloads the methods.
 * PayoutAllTransactions and the scroll listener it attaches share the paging fields CurrentPage,
 * isLoading and isLastPage.
 */
package in.veldazo.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.adapter.BankListAdapter;
import in.veldazo.adapter.UpiListAdapter;
import in.veldazo.adapter.WithdrawalTransactionAdapter;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityWithdrawBinding;
import in.veldazo.models.BankUpiModel;
import in.veldazo.models.TransactionModel;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.FirestoreUtil;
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
 * Every request goes through apiInterface with the token from sessionManager, and Retrofit
 * delivers the callbacks on the main thread on Android, so the handlers change views directly.
 * Each handler treats a null body as an error reply and tries to show the MyError message from the
 * error body.
 */
public class WithdrawActivity extends AbstractBaseActivity {
    ActivityWithdrawBinding activityWithdrawBinding;
    /**
     * Created in onCreate before any request is made, because every request and the withdrawal
     * check read the token or the balance from it.
     */
    SessionManager sessionManager;
    /**
     * Page number for the payout history. It starts at 1 and is sent unchanged to
     * PayoutAllTransactions. The scroll listener raises it by one just before it asks for the next
     * page; a request for that page that fails on the network lowers it again.
     */
    private int CurrentPage = 1;
    private int quizId = 0;
    /**
     * Only returned from getTotalPageCount to the scroll listener; it plays no part in the
     * request, and isLastPage is derived from the server's totalPages instead.
     */
    private final int TOTAL_PAGES = 100;
    /**
     * The totalPages value from the latest page that came back with a body; it is compared with
     * CurrentPage to set isLastPage.
     */
    int totalPage = 0;
    /**
     * Set true when the scroll listener requests another page. Set false when a page arrives with
     * a body or the request fails on the network. While it is true, the listener does not ask again.
     */
    private boolean isLoading = false;
    /**
     * True when the page just loaded is the server's last one, e.g. totalPages 3 and CurrentPage
     * 3; any other pair, such as 3 and 2, sets it false. The scroll listener reads it through
     * isLastPage().
     */
    private boolean isLastPage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        activityWithdrawBinding = DataBindingUtil.setContentView(this, R.layout.activity_withdraw);

        // Must exist before the loads below, since they read the user token from it.
        sessionManager = new SessionManager(this);

        // When the add-bank screen closes, onResume runs and reloads the methods, so a new account
        // appears without extra code here.
        activityWithdrawBinding.addBankAcc.setOnClickListener(view -> {
            Intent intent = new Intent(WithdrawActivity.this, AddBankDetailsActivity.class);
            startActivity(intent);
        });

        activityWithdrawBinding.ivBack.setOnClickListener(view -> finish());

        // The UPI ID is added on AddCardActivity; as with banks, the list refreshes in onResume on
        // return.
        activityWithdrawBinding.selectUpiId.setOnClickListener(view -> {
            Intent intent = new Intent(WithdrawActivity.this, AddCardActivity.class);
            startActivity(intent);
        });


        // The first loads show progress, a dialog for methods and the shimmer for history; later
        // reloads pass false and show none.
        PayoutMethods(true);
        PayoutAllTransactions(true);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including straight after onCreate, so on first open
        // the methods are requested twice, once with the dialog and once without.
        PayoutMethods(false);
        // Shows the balance last saved in the session, formatted by Utility; getCountValue later
        // overwrites the text with the raw server string.
        String DecimalNum = Utility.getFormatedNumber(sessionManager.getWalletBalance());
        activityWithdrawBinding.walletAmount.setText(DecimalNum);


        AnalyticsUtil.LogScreen(this, "WithdrawActivity");
        super.onResume();
    }

    /**
     * Fetches the saved payout methods and fills two lists: data.bankAccounts into rvBank and
     * data.upiIds into rvUpi, each shown only when it has items. Every item becomes a BankUpiModel
     * with mode type BANK or UPI, so both kinds share one model.
     */
    private void PayoutMethods(Boolean ShowProgress) {
        if (ShowProgress)
            Utility.showProgressDialog(this);
        apiInterface.GetPayoutMethos(sessionManager.getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responseData = response.body();

                // Dismissed before parsing, so the dialog goes away even when parsing throws.
                Utility.dismissProgressDialog();

                try {
                    if (response.body() != null) {
                        // The Gson tree is turned back into text and reparsed with org.json. If
                        // either upiIds or bankAccounts is missing, JSONException is thrown before
                        // any list is built and is caught below, so both lists keep their old
                        // contents.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject.getString("message");
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray bankAccounts = data.getJSONArray("bankAccounts");
                        JSONArray upiIds = data.getJSONArray("upiIds");
                        Log.e("message", message);

                        // getString requires each key, so one bank entry without, say, ifsc throws
                        // and aborts the whole update.
                        ArrayList<BankUpiModel> List = new ArrayList<>();
                        for (int i = 0; i < bankAccounts.length(); i++) {
                            BankUpiModel bankUpiModel = new BankUpiModel();
                            JSONObject Jbankdetails = bankAccounts.getJSONObject(i);

                            bankUpiModel.setBankName(Jbankdetails.getString("bankName"));
                            bankUpiModel.setID(Jbankdetails.getString("id"));
                            bankUpiModel.setFundAccountId(Jbankdetails.getString("fundAccountId"));
                            bankUpiModel.setAccountNumber(Jbankdetails.getString("accountNumber"));
                            bankUpiModel.setIfsc(Jbankdetails.getString("ifsc"));
                            bankUpiModel.setAccountHolderName(Jbankdetails.getString("accountHolderName"));
                            bankUpiModel.setModeType("BANK");

                            List.add(bankUpiModel);
                        }
                        // A new adapter and layout manager replace the old ones on every load, so
                        // after the last account is deleted the list is hidden rather than left
                        // showing stale rows.
                        if (List.size() > 0) {
                            activityWithdrawBinding.rvBank.setVisibility(View.VISIBLE);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(WithdrawActivity.this, RecyclerView.VERTICAL, false);
                            BankListAdapter bankListAdapter = new BankListAdapter(WithdrawActivity.this, List);
                            activityWithdrawBinding.rvBank.setLayoutManager(mLayoutManager);
                            activityWithdrawBinding.rvBank.setAdapter(bankListAdapter);


                        } else activityWithdrawBinding.rvBank.setVisibility(View.GONE);


                        ArrayList<BankUpiModel> UPIList = new ArrayList<>();
                        for (int i = 0; i < upiIds.length(); i++) {
                            BankUpiModel bankUpiModel = new BankUpiModel();
                            JSONObject Jupidetails = upiIds.getJSONObject(i);

                            bankUpiModel.setID(Jupidetails.getString("id"));
                            bankUpiModel.setFundAccountId(Jupidetails.getString("fundAccountId"));
                            bankUpiModel.setUpiId(Jupidetails.getString("upiId"));
                            bankUpiModel.setModeType("UPI");

                            UPIList.add(bankUpiModel);
                        }

                        // Handled like the bank list: an empty upiIds array hides rvUpi.
                        if (UPIList.size() > 0) {
                            activityWithdrawBinding.rvUpi.setVisibility(View.VISIBLE);
                            LinearLayoutManager layoutManager1 = new LinearLayoutManager(WithdrawActivity.this, RecyclerView.VERTICAL, false);
                            UpiListAdapter upiListAdapter = new UpiListAdapter(WithdrawActivity.this, UPIList);
                            activityWithdrawBinding.rvUpi.setLayoutManager(layoutManager1);
                            activityWithdrawBinding.rvUpi.setAdapter(upiListAdapter);

                        } else activityWithdrawBinding.rvUpi.setVisibility(View.GONE);

                    } else {
                        // Reached for non-2xx replies, where Retrofit leaves the body null and
                        // puts the payload in errorBody. If that payload is not MyError JSON, the
                        // exception is swallowed and nothing is shown.
                        try {
                            Utility.dismissProgressDialog();
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());

                        } catch (Exception e) {
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only hides the dialog; both lists keep what they showed.
                Utility.dismissProgressDialog();
            }


        });

    }


    /**
     * Opens the amount dialog for one saved method; Mode and fundAccountId pass through unchanged
     * to WithdrawAmount. The dialog is 90% of the screen width, e.g. 972 px on a 1080 px screen,
     * with the cast to int dropping any fraction.
     */
    public void showWithdrawalDialog(String Mode, String fundAccountId) {
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.withdraw_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        EditText et_amount = dialog.findViewById(R.id.et_amount);
        TextView btnWithdraw = dialog.findViewById(R.id.withdraw);
        ImageView iv_close = dialog.findViewById(R.id.close);

        iv_close.setOnClickListener(view -> dialog.dismiss());

        // Checks run only when the button is tapped. The amount sent is the trimmed text as typed,
        // not the parsed double, so 100.50 goes out as the string 100.50.
        btnWithdraw.setOnClickListener(view -> {
            String amount = et_amount.getText().toString().trim();
            if (amount.equals("")) {
                et_amount.setError("Enter amount");
            } else {
                // Both values are parsed as double. Equality is allowed: a balance of 250 permits
                // a withdrawal of 250. On an error the dialog stays open so the amount can be
                // corrected, as it does for text that is no number, such as a lone ".".
                double WalletBalance = Double.parseDouble(sessionManager.getWalletBalance());
                double EnteredBalance;
                try {
                    EnteredBalance = Double.parseDouble(et_amount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    et_amount.setError("Enter amount");
                    return;
                }
                // The limit is the balance last saved in the session, not a fresh server value;
                // getCountValue updates it after each successful withdrawal.
                if (WalletBalance >= EnteredBalance) {
                    // The dialog closes before the request is sent, so a server rejection appears
                    // as a toast, not as an error on the field.
                    dialog.dismiss();
                    WithdrawAmount(et_amount.getText().toString().trim(), Mode, fundAccountId);

                } else {
                    et_amount.setError("Can't withdraw more than wallet amount");
                }

            }
        });


    }

    /**
     * Asks for confirmation before deleting the bank account or UPI ID given by Mode and
     * fundAccountId. Only the delete button sends a request; cancel, back or a touch outside just
     * close the dialog.
     */
    public void DeleteDialog(String Mode, String fundAccountId) {
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.delete_bank_dailog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView delete = dialog.findViewById(R.id.tv_delete);

        cancel.setOnClickListener(view -> dialog.dismiss());

        delete.setOnClickListener(view -> {
            dialog.dismiss();
            DeleteBankorUPi(Mode, fundAccountId);
        });


    }


    /**
     * Posts amount, mode and fundAccountId as a JSON body. A reply with a body counts as a
     * completed withdrawal: the message is toasted, a Success record with the user's mobile and
     * email goes to Firestore, and balance and history are refreshed. Error and network failures
     * only show a message or hide the dialog, and write nothing to Firestore.
     */
    private void WithdrawAmount(String amount, String Mode, String fundAccountId) {
        Utility.showProgressDialog(this);
        JsonObject obj = new JsonObject();
        obj.addProperty("amount", amount);
        obj.addProperty("mode", Mode);
        obj.addProperty("fundAccountId", fundAccountId);
        apiInterface.WithdrawAmount(sessionManager.getUserToken(), obj)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Utility.dismissProgressDialog();
                        try {
                            if (response.body() != null) {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                String message = jsonObject.getString("message");
                                Log.e("message", message);
                                Utility.ShowToast(getApplicationContext(), message);
                                FirestoreUtil.addWithdraw(sessionManager.getMobileNUmber(),sessionManager.getUserEmail(), amount, Mode, "Success");

                                // Runs asynchronously beside the history reload below, so the two
                                // replies can arrive in either order.
                                getCountValue();
                                // The history starts again at page 1, where the new payout is.
                                CurrentPage = 1;
                                PayoutAllTransactions(false);

                            } else {
                                try {
                                    Utility.dismissProgressDialog();
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<MyError>() {
                                    }.getType();
                                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                    Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Utility.dismissProgressDialog();
                    }


                });

    }


    /**
     * Sends Mode and fundAccountId to the delete endpoint. On a reply with a body, the message is
     * toasted and the methods reload, so the deleted item leaves its list.
     */
    private void DeleteBankorUPi(String Mode, String fundAccountId) {
        Utility.showProgressDialog(this);

        apiInterface.DeleteBankORUpi(sessionManager.getUserToken(), Mode, fundAccountId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Utility.dismissProgressDialog();
                        try {
                            if (response.body() != null) {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                String message = jsonObject.getString("message");
                                Log.e("message", message);
                                Utility.ShowToast(getApplicationContext(), message);
                                // Reloads without the progress dialog, since the delete request's
                                // dialog was just dismissed.
                                PayoutMethods(false);


                            } else {
                                try {
                                    Utility.dismissProgressDialog();
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<MyError>() {
                                    }.getType();
                                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                    Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a network failure the lists stay as they were, including the item
                        // that was meant to be deleted.
                        Utility.dismissProgressDialog();
                    }
                });

    }

    /**
     * Fetches the profile and counters, saves them into SessionManager and shows the wallet string
     * as received. Every field is read before the first save, so a missing key throws early and
     * leaves the session unchanged. Error replies, bad JSON and network failures are all ignored
     * without a message.
     */
    private void getCountValue() {
        apiInterface.getCounterValue(sessionManager.getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject.getString("message");
                        Log.e("message", message);
                        JSONObject data = jsonObject.getJSONObject("data");
                        int joinedQuizCount = data.getInt("joinedQuizCount");
                        String wallet = data.getString("wallet");
                        String name_user = data.getString("name");
                        String emailId = data.getString("emailId");
                        String mobile = data.getString("mobile");
                        String profilePic = data.getString("profilePic");
                        String id_user = data.getString("id");
                        String referralCode = data.getString("referralCode");
                        int playedQuizCount = data.getInt("playedQuizCount");
                        int wonQuizCount = data.getInt("wonQuizCount");

                        // Email and name are saved together in one call, in that argument order.
                        sessionManager.saveLoginInfo(emailId,name_user);
                        sessionManager.saveMobileNUmber(mobile);

                        sessionManager.saveUserID(id_user);
                        sessionManager.saveProfilePic(profilePic);
                        sessionManager.saveQuizPlayNWon(playedQuizCount, wonQuizCount);
                        sessionManager.SaveReferralCode(referralCode);

                        // Saved first so that the next check in showWithdrawalDialog compares
                        // against the new balance. The text shown is the unformatted server
                        // string, unlike the formatted value set in onResume.
                        sessionManager.saveWalletBalance(wallet);
                        activityWithdrawBinding.walletAmount.setText(wallet);


                        System.out.println(sessionManager.getWalletBalance()+" sessionManager.getWalletBalance");

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /// ALL PAYOUTS

    private void PayoutAllTransactions(boolean ShowShimmer) {
        // Loads one page of 10 payouts for CurrentPage. Page 1 with rows gets a new adapter,
        // layout manager and scroll listener, while a later page is appended to the existing
        // adapter. The shimmer covers the first load and the small progress bar covers later
        // pages.
        if (ShowShimmer)
            activityWithdrawBinding.llShimmer.setVisibility(View.VISIBLE);

        // The page size of 10 is fixed here; the server's totalPages is counted in pages of this
        // size.
        apiInterface.PayoutAllTransactions(sessionManager.getUserToken(), CurrentPage, 10).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are hidden before parsing, so a parse error or an error reply
                // cannot leave them visible.
                activityWithdrawBinding.llShimmer.setVisibility(View.GONE);
                activityWithdrawBinding.progressBar.setVisibility(View.GONE);
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject.getString("message");
                        Log.e("message", message);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray payouts = data.getJSONArray("payouts");
                        Log.e("message", message);
                        totalPage = data.getInt("totalPages");

                        isLoading = false;
                        // For example, totalPages 3 marks page 3 as last and page 2 as not last;
                        // the listener then stops asking once page 3 has loaded.
                        if (totalPage == CurrentPage)
                            isLastPage = true;
                        else isLastPage = false;

                        // Each payout needs id, amount, createDate and payoutStatus; one missing
                        // key throws and the whole page is dropped.
                        ArrayList<TransactionModel> List = new ArrayList<>();
                        for (int i = 0; i < payouts.length(); i++) {
                            TransactionModel model = new TransactionModel();
                            JSONObject JModel = payouts.getJSONObject(i);


                            model.setID(JModel.getString("id"));
                            model.setAmount(JModel.getString("amount"));
                            model.setCreateDate(JModel.getString("createDate"));
                            model.setPayoutStatus(JModel.getString("payoutStatus"));

                            List.add(model);
                        }
                        // An empty page leaves whatever the list already shows. A later page is
                        // added to the list shown; page 1 starts a new list.
                        if (List.size() > 0 && CurrentPage > 1 && activityWithdrawBinding.rvPayouts.getAdapter() != null) {
                            ((WithdrawalTransactionAdapter) activityWithdrawBinding.rvPayouts.getAdapter()).addAll(List);
                        } else if (List.size() > 0) {
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(WithdrawActivity.this, RecyclerView.VERTICAL, false);
                            WithdrawalTransactionAdapter withdrawalTransactionAdapter = new WithdrawalTransactionAdapter(WithdrawActivity.this, List);
                            activityWithdrawBinding.rvPayouts.setLayoutManager(mLayoutManager);
                            activityWithdrawBinding.rvPayouts.setAdapter(withdrawalTransactionAdapter);

                            // The overrides below read the fields at call time, so values set in
                            // later replies take effect on the next scroll.
                            activityWithdrawBinding.rvPayouts.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
                                @Override
                                protected void loadMoreItems() {

                                    isLoading = true;
                                    // The page is raised before the request, so the delayed call
                                    // asks for the next page, e.g. 1 becomes 2.
                                    CurrentPage += 1;
                                    activityWithdrawBinding.progressBar.setVisibility(View.VISIBLE);
                                    // The request starts 1000 ms later on the main thread; the
                                    // progress bar stays visible through that wait and until the
                                    // reply.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {

                                            PayoutAllTransactions(false);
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
                                    // Always 100, whatever the server reports.
                                    return TOTAL_PAGES;
                                }
                            });


                        }

                    } else {
                        try {
                            activityWithdrawBinding.llShimmer.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());

                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only the indicators change; the rows already shown stay.
                activityWithdrawBinding.llShimmer.setVisibility(View.GONE);
                activityWithdrawBinding.progressBar.setVisibility(View.GONE);
                // A next page that did not arrive is asked for again on the next scroll.
                if (isLoading) CurrentPage -= 1;
                isLoading = false;
            }
        });

    }


}
