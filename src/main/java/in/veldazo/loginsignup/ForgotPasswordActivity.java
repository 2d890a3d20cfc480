/*
 * Collects a mobile number and asks the server to start a password reset for it. The send button
 * checks the trimmed input and calls forgotPasswordMethod, whose callback reads the success body
 * or, when there is none, the error body. On status 200 it records "ForgotPass" in SessionManager
 * as the origin of the OTP screen and opens OTPActivity with the number as the "mobileNumber"
 * extra. Error replies are shown as toasts, and HTTP 406 logs the user out and closes the screen.
 */
package in.veldazo.loginsignup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityForgotPasswordBinding;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AbstractBaseActivity {
    ActivityForgotPasswordBinding activityForgotPasswordBinding;
    SessionManager sessionManager;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        activityForgotPasswordBinding = DataBindingUtil.setContentView(this,R.layout.activity_forgot_password);
         sessionManager=new SessionManager(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        activityForgotPasswordBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the login link both just finish, returning to whichever
                // screen started this one.
                finish();
            }
        });
        activityForgotPasswordBinding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AnalyticsUtil.LogScreen(this,"ForgotPasswordActivity");
        activityForgotPasswordBinding.sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked, so any 10 characters go on to the request,
                // while "98765" shows the invalid-number message.
                if(activityForgotPasswordBinding.etMobile.getText().toString().trim().equals("")){
                    activityForgotPasswordBinding.tvEmailError.setVisibility(View.VISIBLE);
                    activityForgotPasswordBinding.tvEmailError.setText("Enter mobile number");
                    activityForgotPasswordBinding.tvEmailError.setTextColor(Color.parseColor("#F44336"));

                }else if(activityForgotPasswordBinding.etMobile.getText().toString().trim().length()!=10){
                    activityForgotPasswordBinding.tvEmailError.setVisibility(View.VISIBLE);
                    activityForgotPasswordBinding.tvEmailError.setText("Enter valid mobile number");
                    activityForgotPasswordBinding.tvEmailError.setTextColor(Color.parseColor("#F44336"));

                }else {
                    forgotPasswordMethod(activityForgotPasswordBinding.etMobile.getText().toString().trim());
                }
            }
        });
    }
    /**
     * The send button is hidden while the call is pending and shown again when a reply arrives or
     * the call fails.
     */
    private void forgotPasswordMethod(String number) {
        // The number is passed to forgotPassword unchanged; the request starts at enqueue below.
        Call<JsonObject> call=apiInterface.forgotPassword(number);
        activityForgotPasswordBinding.sendOtp.setVisibility(View.GONE);
        activityForgotPasswordBinding.progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                activityForgotPasswordBinding.progressBar.setVisibility(View.GONE);
                activityForgotPasswordBinding.sendOtp.setVisibility(View.VISIBLE);

                try {

                    // A non-null body means a success code, and the method returns after handling
                    // it, so the error-body parsing below runs only when Retrofit gave no body.
                    if (response.body() != null)
                    {
                        // The body is read through org.json; a missing "message" or "statusCode"
                        // throws, is printed, and returns without navigating.
                        JSONObject jsonObj = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObj.getString("message");
                        int statusCode = jsonObj.getInt("statusCode");
                        Log.e("message", message);
                        Utility.ShowToast(getApplicationContext(), message);


                        if(statusCode == 200)
                        {

                            // This is set before OTPActivity starts so that the OTP screen can
                            // read where it was opened from.
                            sessionManager.saveOtpVerifyScreenFrom("ForgotPass");
                            Intent intent=new Intent(ForgotPasswordActivity.this, OTPActivity.class);
                            intent.putExtra("mobileNumber",activityForgotPasswordBinding.etMobile.getText().toString().trim());
                            // This screen is not finished, so pressing back from the OTP screen
                            // returns here.
                            startActivity(intent);

                        }
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    activityForgotPasswordBinding.progressBar.setVisibility(View.GONE);
                    activityForgotPasswordBinding.sendOtp.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    Type type = new TypeToken<MyError>() {
                    }.getType();
                    // The error body is parsed as MyError; a null body or message throws, and the
                    // empty catch drops it with no toast.
                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                    // For "User not found", the inline error line is cleared and hidden, which
                    // leaves the toast as the only message.
                    if(errorResponse.getMessage().equals("User not found")){
                        activityForgotPasswordBinding.tvEmailError.setVisibility(View.GONE);
                        activityForgotPasswordBinding.tvEmailError.setText("");

                    }
                    Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                        // A 406 goes through Utility.LogoutFromApp before this screen closes;
                        // other codes only show the toast.
                        if (response.code() == 406) {
                            Utility.LogoutFromApp(ForgotPasswordActivity.this);
                            finish();
                        }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activityForgotPasswordBinding.progressBar.setVisibility(View.GONE);
                activityForgotPasswordBinding.sendOtp.setVisibility(View.VISIBLE);
                Utility.ShowToast(getApplicationContext(), t.getMessage());
            }
        });

    }
}
