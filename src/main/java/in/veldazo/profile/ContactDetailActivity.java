/*
 * Collects a name, email and mobile number, checks them in that order, and sends them to the
 * server. onCreate fills the fields from the intent and wires the buttons. Submit runs
 * SaveContactDetail only when all three checks pass. A successful reply writes the login data into
 * the session before backToFlow decides where to go. The join extras read in onCreate are kept in
 * fields until backToFlow returns them.
 */
package in.veldazo.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.HomeActivity;
import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.FirestoreUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finishes a Google sign-up that has no contact details yet. Name and email come from the Google
 * account ("name", "emailId" extras); the user adds the mobile number. The details go to
 * user/updateUserDetails with the Google ID token ("IdTokenGoogle" extra) as the access token
 * header, and the reply logs the user in. Like OTP verification after a phone sign-up, a join
 * flow gets its quiz details saved and this screen closes; otherwise Home opens.
 */
public class ContactDetailActivity extends AbstractBaseActivity {

    SessionManager sessionManager;
    ImageView iv_back;
    EditText et_name, et_email, et_mobile;
    TextView submit;
    ProgressBar progress_bar;
    /**
     * Holds the regex text of the platform email pattern. String.matches needs the whole input to
     * match it, which is why the input is trimmed first.
     */
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    /**
     * This value is replaced in onCreate by the intent extra, which is null when the caller did
     * not send it.
     */
    String IdTokenGoogle = "";
    /**
     * Sent by SignUpActivity only when the sign-up started from a quiz's join button.
     */
    String EntryFee, QuizID, duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        sessionManager = new SessionManager(this);
        iv_back = findViewById(R.id.iv_back);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_mobile = findViewById(R.id.et_mobile);
        submit = findViewById(R.id.submit);
        progress_bar = findViewById(R.id.progress_bar);

        // getStringExtra returns null for a missing key, so each of these fields can be null
        // rather than empty.
        IdTokenGoogle = getIntent().getStringExtra("IdTokenGoogle");
        et_name.setText(getIntent().getStringExtra("name"));
        et_email.setText(getIntent().getStringExtra("emailId"));
        EntryFee = getIntent().getStringExtra("EntryFee");
        QuizID = getIntent().getStringExtra("QuizID");
        duration = getIntent().getStringExtra("duration");

        iv_back.setOnClickListener(view -> finish());

        submit.setOnClickListener(view -> {
            String name = et_name.getText().toString().trim();
            String email = et_email.getText().toString().trim();
            String mobile = et_mobile.getText().toString().trim();
            // Only the first failing field gets an error mark: an empty name stops the checks
            // before the email or mobile is looked at.
            if (name.equals("")) {
                et_name.setError("Enter Name");
            } else if (!email.matches(emailPattern)) {
                et_email.setError("Enter valid Email");
            } else if (!Utility.isValidMobile(mobile)) {
                et_mobile.setError("Mobile Number should be 10 Digits.");
            } else {
                // The keyboard is closed before the request so that the progress bar and toasts
                // are not hidden behind it.
                Utility.hideKeyboard(ContactDetailActivity.this);
                SaveContactDetail(name, email, mobile);
            }
        });

        AnalyticsUtil.LogScreen(this, "ContactDetailActivity");
    }

    private void SaveContactDetail(String name, String emailId, String mobile) {
        // Swapping the button for the spinner blocks a second submit while the request runs; both
        // callbacks swap them back.
        submit.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("emailId", emailId);
        // The country code is fixed, so the mobile field is sent without one and is always tagged
        // as "+91".
        jsonObject.addProperty("countryCode", "+91");
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("fcmToken", sessionManager.GetFcmToken());

        // The Google token is the first argument, in place of the session token, because no
        // session token exists until this reply arrives.
        apiInterface.SaveContactDetail(IdTokenGoogle, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                submit.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
                try {
                    if (response.body() != null) {
                        // The Gson body is turned back into text and parsed with org.json; a
                        // missing key makes getString throw into the catch below, and then no
                        // session value is written.
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject1.getString("message");
                        Log.e("message", message);
                        Utility.ShowToast(getApplicationContext(), message);
                        JSONObject data = jsonObject1.getJSONObject("data");
                        String accessToken = data.getString("accessToken");
                        String userName = data.getString("name");
                        String userEmail = data.getString("emailId");
                        String wallet = data.getString("wallet");
                        // The analytics user id and the stored mobile come from the typed input,
                        // not from the reply.
                        AnalyticsUtil.SetUserID(ContactDetailActivity.this, mobile);

                        FirestoreUtil.UserRegistration(userEmail, mobile, userName, "", "social");

                        // All session writes happen before backToFlow, so the next screen already
                        // sees the user as logged in with a token and a wallet balance.
                        sessionManager.saveLoginInfo(userEmail, userName);
                        sessionManager.saveMobileNUmber(mobile);
                        sessionManager.saveWalletBalance(wallet);
                        sessionManager.SaveLogin(true);
                        sessionManager.createUserToken(accessToken);
                        backToFlow();
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        // errorBody is read only when there is no body, that is on a non-success
                        // status, and its JSON is mapped onto MyError for the message.
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only restores the button, so the user can simply tap submit
                // again.
                submit.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A join flow stores the quiz for the quiz screens to offer it again (as OTPActivity does) and
     * returns the quiz extras as RESULT_OK; any other origin opens Home in a fresh task.
     */
    private void backToFlow() {
        // getLoginFrom was set by the screen that started sign-up; only the two join origins take
        // the result path.
        if (sessionManager.getLoginFrom().equals("DetailJoinButton") || sessionManager.getLoginFrom().equals("joinbutton")) {
            // Without a QuizID, nothing is saved for the quiz screens, but RESULT_OK is still
            // returned, with null extras.
            if (QuizID != null) {
                sessionManager.saveQuizDetails(true, QuizID, EntryFee, duration);
            }
            Intent intent = new Intent();
            intent.putExtra("EntryFee", EntryFee);
            intent.putExtra("QuizID", QuizID);
            intent.putExtra("duration", duration);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(ContactDetailActivity.this, HomeActivity.class);
            // Clearing the task removes the sign-up screens, so Back from Home leaves the app
            // instead of returning here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Runs on both paths: the result is delivered, or Home takes over, only once this screen
        // finishes.
        finish();
    }
}
