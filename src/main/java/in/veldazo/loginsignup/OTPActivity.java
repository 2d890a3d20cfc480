/*
 * Verifies a one-time code sent to a mobile number, for either the sign-up flow or the
 * forgot-passcode flow. The flow is picked by the session's OTP-verify-screen flag, which is read
 * again on every verify or resend. onCreate reads the number and optional quiz extras from the
 * intent, starts a 40-second countdown, and sends both the OTP view's completion callback and the
 * verify button to the same dispatch. Each verify call swaps the verify button for a progress bar
 * until the Retrofit callback swaps them back. Sign-up success writes the token and user details
 * to the session, and reset success opens passcode creation.
 */
package in.veldazo.loginsignup;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.aabhasjindal.otptextview.OTPListener;
import in.veldazo.HomeActivity;
import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityOtpactivityBinding;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.NoInternectconnectionActivity;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AbstractBaseActivity {
    /**
     * Bound in onCreate and used by every click handler, network callback and timer callback
     * below, so those must not run before onCreate.
     */
    ActivityOtpactivityBinding activityOtpactivityBinding;
    /**
     * Taken from the "mobileNumber" extra and passed unchanged to every verify and resend request;
     * getStringExtra gives null when the extra is absent.
     */
    String mobileNumber = "";
    SessionManager sessionManager;

    CountDownTimer countDownTimer;
    /**
     * These keep their empty defaults only until onCreate, where getStringExtra replaces them,
     * with null if the caller sent no quiz. They are used only when a sign-up succeeds from a join
     * button.
     */
    String EntryFee = "", QuizID = "", duration = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpactivity);
        activityOtpactivityBinding = DataBindingUtil.setContentView(this, R.layout.activity_otpactivity);
        sessionManager = new SessionManager(this);

        mobileNumber = getIntent().getStringExtra("mobileNumber");
        // With no extra, string concatenation shows "null" here.
        activityOtpactivityBinding.tvTxt.setText("your mobile number " + mobileNumber);
        try {
            EntryFee = getIntent().getStringExtra("EntryFee");
            QuizID = getIntent().getStringExtra("QuizID");
            duration = getIntent().getStringExtra("duration");
        } catch (Exception e) {
        }
        // 40 * 1000 = 40000 ms, ticking each second, so the resend link stays hidden for the first
        // 40 seconds.
        showcountdown(40 * 1000);

        // Extra margins on tall, wide screens
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // A 1080 x 2400 screen passes both checks and gets the margins; a 1080 x 2280 screen fails
        // the height check and keeps the layout's own margins.
        if (height >= 2300 && width >= 1000) {
            // The cast requires the scroll view's parent layout to supply margin-capable params;
            // other param types would throw ClassCastException here.
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) activityOtpactivityBinding.scrollView.getLayoutParams();
            marginParams.bottomMargin = 250;
            marginParams.topMargin = 20;

            activityOtpactivityBinding.scrollView.setLayoutParams(marginParams);
        }
        activityOtpactivityBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activityOtpactivityBinding.backToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh login screen and closes this one, unlike the back arrow, which
                // only closes this screen.
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
        AnalyticsUtil.LogScreen(this, "OTPActivity");
        activityOtpactivityBinding.otpView.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String otp) {

                // Fires as soon as the last digit is typed. A flag other than "ForgotPass" or
                // "SignUp" sends nothing and shows no message.
                if (sessionManager.getOtpVerifyScreenFrom().equals("ForgotPass")) {
                    VerifyResetOtpMethod(mobileNumber, otp);
                } else if(sessionManager.getOtpVerifyScreenFrom().equals("SignUp"))
                {
                    VerifyOTP(mobileNumber, otp);
                }
            }
        });

        activityOtpactivityBinding.verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever digits are present, even an incomplete code, and leaves the
                // length check to the server.
                String otp = activityOtpactivityBinding.otpView.getOTP();
                if (sessionManager.getOtpVerifyScreenFrom().equals("ForgotPass")) {
                    VerifyResetOtpMethod(mobileNumber, otp);
                } else if (sessionManager.getOtpVerifyScreenFrom().equals("SignUp")){
                    VerifyOTP(mobileNumber, otp);
                }
            }
        });

        activityOtpactivityBinding.llNotReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResendOTP(mobileNumber);
            }
        });

    }

    /**
     * Reset-flow check. On success it opens CreatePasscodeActivity with the number and does not
     * finish this screen, so Back returns here.
     */
    private void VerifyResetOtpMethod(String mobileNumber, String otp) {
        activityOtpactivityBinding.verify.setVisibility(View.GONE);
        activityOtpactivityBinding.progressBar.setVisibility(View.VISIBLE);
        apiInterface.GetResetOtpVerify(mobileNumber, otp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Retrofit gives a body only for a successful HTTP status, so the else branch
                // handles error statuses through errorBody.
                if (response.body() != null) {
                    activityOtpactivityBinding.progressBar.setVisibility(View.GONE);
                    activityOtpactivityBinding.verify.setVisibility(View.VISIBLE);
                    try {
                        // The Gson tree is re-parsed as org.json. getString turns a numeric
                        // statusCode of 200 into "200", which the string comparison below needs.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject.getString("message");
                        Log.e("message", message);
                        String statusCode = jsonObject.getString("statusCode");
                        Utility.ShowToast(getApplicationContext(), message);
                        if (statusCode.equals("200")) {
                            Intent intent = new Intent(getApplicationContext(), CreatePasscodeActivity.class);
                            intent.putExtra("mobileNumber", mobileNumber);

                            startActivity(intent);
                        } else {
                            // Any other status clears the entry so the user can type the code
                            // again.
                            activityOtpactivityBinding.otpView.setOTP("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        activityOtpactivityBinding.otpView.setOTP("");
                        activityOtpactivityBinding.progressBar.setVisibility(View.GONE);
                        activityOtpactivityBinding.verify.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                        // A 406 error status logs the user out and closes the screen after the
                        // error toast. Any parse failure above it skips this, and the empty catch
                        // hides the failure.
                        if (response.code() == 406) {
                            Utility.LogoutFromApp(OTPActivity.this);
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure restores the verify button but shows no message and leaves the
                // entered code in place.
                Utility.dismissProgressDialog();
                activityOtpactivityBinding.progressBar.setVisibility(View.GONE);
                activityOtpactivityBinding.verify.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Sign-up check. It makes the same button and progress swap as the reset check, but on success
     * it stores a session instead of opening another screen.
     */
    private void VerifyOTP(String mobileNumber, String otp) {
        activityOtpactivityBinding.verify.setVisibility(View.GONE);
        activityOtpactivityBinding.progressBar.setVisibility(View.VISIBLE);
        apiInterface.VerifyOTP(mobileNumber, otp).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // The verify button comes back before the body is inspected, so every response
                // re-enables it, whatever its outcome.
                activityOtpactivityBinding.progressBar.setVisibility(View.GONE);
                activityOtpactivityBinding.verify.setVisibility(View.VISIBLE);
                try {
                    // Any response with a body returns inside this block; the error-body handling
                    // below runs only when the body is null.
                    if (response.body() != null) {
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject1.getString("message");
                        int statusCode = jsonObject1.getInt("statusCode");
                        Log.e("message", message);
                        // The "data" fields are read before statusCode is checked and saved to the
                        // session only for 200. If any key is missing, an exception is thrown and
                        // the catch returns without showing an error toast.
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        String accessToken = jsonObject2.getString("accessToken");
                        String name = jsonObject2.getString("name");
                        String emailId = jsonObject2.getString("emailId");
                        Utility.ShowToast(getApplicationContext(), message);
                        // A non-200 status inside a body shows the server message but leaves the
                        // session untouched and, unlike the reset flow, keeps the typed code.
                        if (statusCode == 200) {
                            // The user details, the token and the logged-in flag are all written
                            // before any navigation, so the next screen sees a complete session.
                            sessionManager.saveLoginInfo(emailId, name);
                            sessionManager.createUserToken(accessToken);
                            sessionManager.SaveLogin(true);
                            // When the login began at a join button, only the quiz details are
                            // saved and this screen closes, going back to the screen below it.
                            // Otherwise HomeActivity replaces the whole task.
                            if (sessionManager.getLoginFrom().equals("DetailJoinButton") || sessionManager.getLoginFrom().equals("joinbutton") ) {
                                sessionManager.saveQuizDetails(true, QuizID, EntryFee, duration);
                            } else {
                                Intent intent = new Intent(OTPActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                            finish();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Reached only with a null body. MyError's message comes from the error body, and
                // a missing or unparsable body is swallowed.
                try {
                    activityOtpactivityBinding.otpView.setOTP("");
                    activityOtpactivityBinding.progressBar.setVisibility(View.GONE);
                    activityOtpactivityBinding.verify.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    Type type = new TypeToken<MyError>() {
                    }.getType();
                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                    Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activityOtpactivityBinding.progressBar.setVisibility(View.GONE);
                activityOtpactivityBinding.verify.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Resend request. It shows a progress dialog, picks the reset or sign-up resend endpoint from
     * the same flag that verify uses, and restarts the countdown when the server answers with a
     * body.
     */
    private void ResendOTP(String mobileNumber) {
        Utility.showProgressDialog(OTPActivity.this);
        // Assigned in both flag branches; the else branch returns first, so the call is never null
        // at enqueue.
        Call<JsonObject> call = null;

        if (sessionManager.getOtpVerifyScreenFrom().equals("ForgotPass")) {
            call = apiInterface.ResetResendOTP(mobileNumber);
        } else if (sessionManager.getOtpVerifyScreenFrom().equals("SignUp")) {
            call = apiInterface.ResendOTP(mobileNumber);
        } else {
            // Any other flag sends nothing, as verify does.
            Utility.dismissProgressDialog();
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject.getString("message");
                        int statusCode = jsonObject.getInt("statusCode");
                        Log.e("message", message);
                        Utility.ShowToast(getApplicationContext(), message);
                        // Any response with a body restarts the 40-second timer, which hides the
                        // resend link again. The link only shows once the previous timer has
                        // finished, so the old reference is dropped after it has run out.
                        showcountdown(40 * 1000);
                        return;
                    }
                } catch (Exception e) {
                    Utility.dismissProgressDialog();
                    e.printStackTrace();
                    return;
                }
                // Error-status path: the dialog is dismissed and the server's MyError message is
                // shown. The countdown is not restarted, so the resend link stays visible.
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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only dismisses the dialog, so the resend link stays visible
                // for another try.
                Utility.dismissProgressDialog();

            }
        });
    }

    /**
     * Takes a duration in milliseconds. onTick refreshes the "MM : SS" label each second and keeps
     * the resend link hidden, and onFinish swaps them back.
     */
    void showcountdown(int i) {
        countDownTimer = new CountDownTimer(i, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                activityOtpactivityBinding.tvTimer.setText(millisecondsToTime(millisUntilFinished));
                activityOtpactivityBinding.llNotReceive.setVisibility(View.GONE);
                activityOtpactivityBinding.tvTimer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                activityOtpactivityBinding.llNotReceive.setVisibility(View.VISIBLE);
                activityOtpactivityBinding.tvTimer.setVisibility(View.GONE);
                // When the time runs out, a partly typed code is cleared along with the timer
                // label.
                activityOtpactivityBinding.otpView.setOTP("");
            }
        }.start();
    }


    /**
     * Example: 40000 ms gives seconds 40 and minutes 0, so "00 : 40"; 65000 ms gives 1 and 5, so
     * "01 : 05". Minutes wrap at 60.
     */
    private String millisecondsToTime(long ms) {
        String x = "";
        int seconds = (int) (ms / 1000) % 60;
        int minutes = (int) ((ms / (1000 * 60)) % 60);
        x = twoDigitString(minutes) + " : " + twoDigitString(seconds);
        return x;
    }

    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 40 gives "40".
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // onFinish is called directly to reset the views, and cancel then stops any further
            // ticks before the activity goes.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A false value opens the no-internet screen on top of this one without finishing it, so the
     * verification screen stays in the back stack.
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        Log.d("Connection123 ::", isConnected + " ");
        if (!isConnected) {
            switchToNoInternetActivity();
        }
    }

    private void switchToNoInternetActivity() {
        Intent in = new Intent(this, NoInternectconnectionActivity.class);
        startActivity(in);
    }
}
