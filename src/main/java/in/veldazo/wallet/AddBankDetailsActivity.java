/*
 * Lets a user register a bank account. The screen collects the holder's name, the account number
 * typed twice and an IFSC code, and it looks the IFSC up on the server one second after typing
 * stops to show the bank name and branch. A validated submit posts the details with the stored
 * user token. The text watcher and its runnable share the handler and myRunnable, so only the
 * latest pending lookup runs. Both requests take a response body as the success case, and
 * otherwise read the error body as MyError for a toast; AddBank closes the screen only after a
 * response with a body.
 */
package in.veldazo.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityAddBankDetailsBinding;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankDetailsActivity extends AbstractBaseActivity {

    ActivityAddBankDetailsBinding activityAddBankDetailsBinding;
    SessionManager sessionManager;

    /**
     * A Handler built with no argument binds to the looper of the creating thread, here the main
     * thread, so the posted lookup can touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Holds the most recently posted lookup, so the next edit can cancel it before it runs.
     */
    Runnable   myRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_details);
        // The binding inflates the layout again and becomes the content view, so every view wired
        // below belongs to the binding, not to the layout set on the line above.
        activityAddBankDetailsBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_bank_details);
        sessionManager=new SessionManager(AddBankDetailsActivity.this);

        activityAddBankDetailsBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        activityAddBankDetailsBinding.tvWhyShould.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dismissible sheet explaining the bank details, 80% of the screen width
                // (864 px on a 1080 px display), with its height wrapping the content.
                final Dialog dialog = new  Dialog(AddBankDetailsActivity.this, R.style.MaterialDialogSheet);
                dialog.setContentView(R.layout.bank_detail_popup);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.getWindow().setDimAmount(0.88f);

                int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * .8);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();

                TextView ok_btn=dialog.findViewById(R.id.ok_btn);

                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Look up the bank one second after the IFSC code stops changing
        activityAddBankDetailsBinding.etIfscCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit cancels any lookup still waiting, so typing eleven characters in quick
                // succession produces one request, one second after the last key.
                if (handler != null)
                    handler.removeCallbacks(myRunnable);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The runnable reads the field when it runs, not when it is posted, so it uses the
                // latest text. An empty field hides the bank name and branch instead of calling
                // the server.
                myRunnable = new Runnable() {
                    public void run() {
                        if (activityAddBankDetailsBinding.etIfscCode.getText().length() > 0) {

                            verifyBankName(activityAddBankDetailsBinding.etIfscCode.getText().toString().trim());

                        }
                        else
                        {
                            activityAddBankDetailsBinding.branch.setVisibility(View.GONE);
                            activityAddBankDetailsBinding.showBankName.setVisibility(View.GONE);
                        }
                    }
                };
                handler.postDelayed(myRunnable, 1000);
            }
        });

        activityAddBankDetailsBinding.submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one error shows per
                // tap. All comparisons use trimmed text, so input of only spaces counts as empty.
                if(activityAddBankDetailsBinding.etHolderName.getText().toString().trim().equals(""))
                {
                    activityAddBankDetailsBinding.etHolderName.setError("Enter Name");
                }
                else if(activityAddBankDetailsBinding.etAccountNumber.getText().toString().trim().equals(""))
                {
                    activityAddBankDetailsBinding.etAccountNumber.setError("Enter Account Number");
                }
                else if(activityAddBankDetailsBinding.etCnfAccountNumber.getText().toString().trim().equals(""))
                {
                    activityAddBankDetailsBinding.etCnfAccountNumber.setError("Enter Confirm Account Number");
                }
                else if(!activityAddBankDetailsBinding.etAccountNumber.getText().toString().trim().equals(activityAddBankDetailsBinding.etCnfAccountNumber.getText().toString().trim()))
                {
                    // A mismatch is reported with a toast, not a field error, and the IFSC is
                    // checked only after both account numbers match.
                    Utility.ShowToast(AddBankDetailsActivity.this, "Account Number and confirm Account Number should same");
                }
                else if(activityAddBankDetailsBinding.etIfscCode.getText().toString().trim().equals(""))
                {
                    activityAddBankDetailsBinding.etIfscCode.setError("Enter IFSC Code");
                }
                else
                {
                    // Only the name, account number and IFSC are sent; the bank name and branch
                    // from the lookup are not.
                    AddBank();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Logs the screen name each time the screen comes to the front, before the base class
        // resumes.
        AnalyticsUtil.LogScreen(this,"AddBankDetailsActivity");
        super.onResume();
    }

    private void verifyBankName(String ifscCode) {
        final Call<JsonObject> responseCall = apiInterface.verifyBank(ifscCode);

        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    if (response.body() != null) {
                        // The Gson JsonObject is turned back into text and parsed again with
                        // org.json. message, statusCode, data.branch and data.name are all read
                        // before the status check, so if any is missing the code throws and leaves
                        // the bank views as they were.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("message", jsonObject.getString("message"));

                        String strSuccess = jsonObject.getString("statusCode");
                        JSONObject object = jsonObject.getJSONObject("data");

                        String branch = object.getString("branch");
                        String bankName = object.getString("name");

                        // getString turns a numeric statusCode into text, so a numeric 200 also
                        // matches. Any other code leaves the views unchanged and still returns
                        // below.
                        if (strSuccess.equals("200")) {

                            activityAddBankDetailsBinding.etBankName.setText(bankName);
                            activityAddBankDetailsBinding.branch.setVisibility(View.VISIBLE);
                            activityAddBankDetailsBinding.branch.setText(branch);
                            activityAddBankDetailsBinding.showBankName.setVisibility(View.VISIBLE);

                        }
                        // Returning here keeps a response with a body out of the error handling
                        // below, which is only for responses without one.
                        return;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                try {
                    // Retrofit gives no body for non-2xx responses. In that case any bank name and
                    // branch from an earlier code are hidden before the server's message is shown.
                    activityAddBankDetailsBinding.branch.setVisibility(View.GONE);
                    activityAddBankDetailsBinding.showBankName.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    Type type = new TypeToken<MyError>() {}.getType();
                    // A missing or malformed error body ends in the ignored exception, so no toast
                    // appears.
                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                    Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());

                } catch (Exception ignored) {
                }
            }

            // On network failure nothing is shown, and the views keep their last state.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }

    private void AddBank() {
        // The non-cancelable loading dialog blocks further taps until one of the callbacks below
        // dismisses it.
        Utility.showProgressDialog(AddBankDetailsActivity.this);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accountHolderName", activityAddBankDetailsBinding.etHolderName.getText().toString().trim());
        jsonObject.addProperty("accountNumber", activityAddBankDetailsBinding.etAccountNumber.getText().toString().trim());
        jsonObject.addProperty("ifsc", activityAddBankDetailsBinding.etIfscCode.getText().toString().trim());

        final Call<JsonObject> responseCall = apiInterface.AddBank(sessionManager.getUserToken(),jsonObject);

        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissing first means every response outcome closes the loading dialog,
                // including the exception path.
                Utility.dismissProgressDialog();
                try
                {
                    if (response.body() != null)
                    {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("message", jsonObject.getString("message"));
                        String message= jsonObject.getString("message");
                        Utility.ShowToast(getApplicationContext(), message);
                        // Any response with a body counts as success, with no status code check:
                        // its message is toasted and the screen closes.
                        AddBankDetailsActivity.this.finish();
                        return;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // If the body cannot be parsed, the screen stays open and shows no message.
                    return;
                }

                try {
                    Utility.dismissProgressDialog();

                    Gson gson = new Gson();
                    Type type = new TypeToken<MyError>() {}.getType();
                    // Error bodies are read as MyError and their message toasted; if the error
                    // body is missing or malformed, nothing is shown.
                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                    Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On network failure the dialog closes and the form keeps its input, so the user
                // can submit again.
                Utility.dismissProgressDialog();
            }
        });
    }
}
