/*
 * Runs the sign-up screen, which registers a user either through a form with name, mobile, email
 * and a 4 to 6 digit passcode, or through Google sign-in. onCreate wires every listener: the
 * register button runs a validation chain and then SignupApiCall, which on success opens
 * OTPActivity, while the Google button runs signIn, whose result travels through onActivityResult
 * and handleSignInResult into GoogleSignupApiCall and on to ContactDetailActivity. While the user
 * moves between fields, focus changes trigger checkUserEmail and checkUserMobile, and edits of the
 * referral code trigger a delayed getRferrerName lookup; all three update labels under the fields.
 * The availability flags, the quiz extras taken from the launching intent and the SessionManager
 * are shared across these callbacks, and the quiz extras are forwarded only when the session
 * records a join-button login origin.
 */
package in.veldazo.loginsignup;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import in.veldazo.PolicyActivity;
import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivitySignUpBinding;
import in.veldazo.profile.ContactDetailActivity;
import in.veldazo.retrofit.AppConstants;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.FirestoreUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.NoInternectconnectionActivity;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AbstractBaseActivity {

    ActivitySignUpBinding activitySignUpBinding;
    SessionManager sessionManager;
    /**
     * Pattern string of the platform's email-address matcher. String.matches requires the whole
     * trimmed input to match it, so an address with extra characters around it is rejected.
     */
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    /**
     * Accepts 4 to 6 ASCII digits and nothing else: "1234" and "987654" match, while "123",
     * "1234567" and "12a4" do not. It drives both the register validation and the hiding of the
     * passcode error when the referral field gains focus.
     */
    String passPattern = "^[0-9]{4,6}$";
    /**
     * Set by checkUserEmail and checkUserMobile from server replies. The register chain reads them
     * to decide whether to hide the email or mobile label, so a label showing a
     * confirmed-available result stays visible while any other message there is hidden. They are
     * only ever assigned true or false, so they are never null here.
     */
    Boolean isemailavailable = false, ismobileavailable = false;
    /**
     * Tracks which state the passcode field's touch toggle last set. It starts false, so the first
     * tap on the icon switches the field to plain text.
     */
    boolean passwordVisible;
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from request
     * code 1, which is used when ContactDetailActivity or OTPActivity is started for a result.
     */
    private static int RC_SIGN_IN = 100;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and the delayed referrer lookup can touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Holds the most recently posted lookup so that the next edit can cancel it. It is replaced on
     * every edit.
     */
    Runnable myRunnable;
    /**
     * Quiz data passed on to the next screen after registration. onCreate overwrites these empty
     * defaults with the launching intent's extras, which are null when the caller did not supply
     * them.
     */
    String EntryFee = "", QuizID = "", duration = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The binding returned here is what every listener and callback below uses to reach the
        // views.
        activitySignUpBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        sessionManager = new SessionManager(this);
        // getStringExtra returns null for an absent key rather than throwing, so absent quiz data
        // leaves these fields null instead of reaching the empty catch.
        try {
            EntryFee = getIntent().getStringExtra("EntryFee");
            QuizID = getIntent().getStringExtra("QuizID");
            duration = getIntent().getStringExtra("duration");
        }
        catch (Exception ex){}
        // Debounces the referral-code lookup so that one request is sent per pause in typing, not
        // one per key.
        activitySignUpBinding.referCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged for the same edit, so this cancels
                // the lookup posted by the previous edit before a new one is posted. Example:
                // typing "AB1" with 300 ms between keys posts three runnables, but the first two
                // are removed, and one request goes out 1000 ms after the "1".
                if (handler != null) {
                    //remove message from Handler
                    handler.removeCallbacks(myRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // look up the referrer one second after typing stops
                myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the runnable runs, not when it was posted, so
                        // clearing the field hides the referrer label instead of sending an empty
                        // code.
                        if (activitySignUpBinding.referCode.getText().length() >0) {
                            getRferrerName(activitySignUpBinding.referCode.getText().toString().trim());
                        }
                        else {
                            activitySignUpBinding.referrerName.setVisibility(View.GONE);
                        }
                    }
                };
                handler.postDelayed(myRunnable, 1000);
            }
        });
        //Notification Permission Request
        Utility.hasNotificationPermission(SignUpActivity.this);
        // Delegates to the normal back handling, so leaving this way keeps the form content; only
        // the login link and the Google button clear it.
        activitySignUpBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Clears the form and then leaves. When the session says sign-up was opened from the login
        // screen, finishing returns to that screen; otherwise a new LoginActivity is started
        // before this screen finishes.
        activitySignUpBinding.tvAlreadyAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView();
                if (sessionManager.getRegisterFrom().equals("LoginScreen")) {
                    finish();
                }
                    else {
                        Intent i = new Intent(SignUpActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }

            }
        });
        // Checks the fields in a fixed order and stops at the first problem, so each tap shows at
        // most one new error. The order is: mobile empty, mobile shorter than 10, name, email
        // empty, email format, passcode empty, passcode format, then the terms checkbox. Only when
        // all of these pass does SignupApiCall receive the trimmed values, with the referral code
        // possibly empty.
        activitySignUpBinding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activitySignUpBinding.etMobile.getText().toString().trim().equals("")) {
                    activitySignUpBinding.tvMobError.setVisibility(View.VISIBLE);
                    activitySignUpBinding.tvMobError.setText("Enter Mobile number");
                    activitySignUpBinding.tvNameError.setVisibility(View.GONE);
                } else if (activitySignUpBinding.etMobile.getText().toString().trim().length() < 10) {
                    activitySignUpBinding.tvMobError.setVisibility(View.VISIBLE);
                    activitySignUpBinding.tvMobError.setText("Mobile number should be 10 Digits.");
                } else if (activitySignUpBinding.etName.getText().toString().trim().equals("")) {
                    activitySignUpBinding.tvNameError.setVisibility(View.VISIBLE);
                    activitySignUpBinding.tvNameError.setText("Please enter Name");
                    // Hides the mobile label unless checkUserMobile marked the number available,
                    // so an earlier message does not sit beside the new name error. An
                    // availability result from checkUserMobile stays visible.
                    if (!ismobileavailable) {
                        activitySignUpBinding.tvMobError.setVisibility(View.GONE);
                    }
                } else if (activitySignUpBinding.etEmail.getText().toString().trim().equals("")) {
                    activitySignUpBinding.tvEmailError.setVisibility(View.VISIBLE);
                    activitySignUpBinding.tvEmailError.setText("Enter Email");
                    activitySignUpBinding.tvEmailError.setTextColor(Color.parseColor("#F44336"));
                    activitySignUpBinding.tvNameError.setVisibility(View.GONE);
                } else if (!activitySignUpBinding.etEmail.getText().toString().trim().matches(emailPattern)) {
                    activitySignUpBinding.tvEmailError.setVisibility(View.VISIBLE);
                    activitySignUpBinding.tvEmailError.setText("Enter Valid Email");
                    activitySignUpBinding.tvNameError.setVisibility(View.GONE);
                    activitySignUpBinding.tvEmailError.setTextColor(Color.parseColor("#F44336"));
                } else if (activitySignUpBinding.etPassword.getText().toString().trim().equals("")) {
                    activitySignUpBinding.tvPasscodeError.setVisibility(View.VISIBLE);
                    activitySignUpBinding.tvPasscodeError.setText("Please Enter Passcode");
                    // Applies the same rule as for the mobile label: unless checkUserEmail marked
                    // the email available, its label is hidden while the passcode error is shown.
                    if (!isemailavailable) {
                        activitySignUpBinding.tvEmailError.setVisibility(View.GONE);
                    }
                } else if (!activitySignUpBinding.etPassword.getText().toString().trim().matches(passPattern)) {
                    activitySignUpBinding.tvPasscodeError.setVisibility(View.VISIBLE);
                    activitySignUpBinding.tvPasscodeError.setText("Passcode max length is 6 & min is 4");
                    if (!isemailavailable) {
                        activitySignUpBinding.tvEmailError.setVisibility(View.GONE);
                    }
                } else {
                    // The terms checkbox is checked last, so a form with field errors reports
                    // those errors before the terms toast.
                    if (activitySignUpBinding.cbTermsCondition.isChecked()) {
                        Utility.hideKeyboard(SignUpActivity.this);
                        SignupApiCall(activitySignUpBinding.etEmail.getText().toString().trim(), activitySignUpBinding.etName.getText().toString().trim(), activitySignUpBinding.etMobile.getText().toString().trim(),
                                activitySignUpBinding.etPassword.getText().toString().trim(), activitySignUpBinding.referCode.getText().toString().trim());
                    }
                    else {
                        Utility.ShowToast(SignUpActivity.this,"Please check terms & conditions.");
                    }
                }

            }
        });
        // Toggles the passcode between masked and plain text when the user lifts a finger on the
        // field's right-hand icon. Other touches fall through to the normal text-field handling.
        activitySignUpBinding.etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The toggle acts on finger release. Index 2 of getCompoundDrawables() is the
                // right-hand drawable.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 2;

                    activitySignUpBinding.etPassword.requestFocus();
                    // A touch counts as on the icon when its raw X coordinate lies within the
                    // icon's width of the field's right edge. Example: with getRight() at 1000 and
                    // an icon 48 pixels wide, a release at x 952 or more toggles, while one at x
                    // 951 does not.
                    if (event.getRawX() >= activitySignUpBinding.etPassword.getRight() - activitySignUpBinding.etPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                        // The cursor position is saved before the transformation method changes
                        // and is restored at the end, so toggling visibility leaves the caret
                        // where it was.
                        int selectionEnd = activitySignUpBinding.etPassword.getSelectionEnd();
                        if (passwordVisible) {
                            //set drawable image here
                            passwordVisible = false;
                            activitySignUpBinding.etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            activitySignUpBinding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordVisible = false;
                        } else {
                            //set drawable image here
                            activitySignUpBinding.etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password_img, 0);
                            activitySignUpBinding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordVisible = true;
                        }
                        activitySignUpBinding.etPassword.setSelection(selectionEnd);
                        // Consuming the release keeps the field from also treating the tap on the
                        // icon as an ordinary tap.
                        return true;
                    }
                }
                // Returning false for every other touch, including the down event, lets the field
                // handle it as usual.
                return false;
            }
        });
        // Asks Google Sign-In for the account email and for an ID token issued for the web client
        // ID string resource. GoogleSignupApiCall sends that token as idToken.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.web_client_id))
                .requestEmail()
                .build();

        // Built once in onCreate and shared by signIn and signOut.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        activitySignUpBinding.etGoogleRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Terms must be accepted before the Google flow starts, just as on the form path.
                if (activitySignUpBinding.cbTermsCondition.isChecked()) {
                    // When the session has no user token, the client's signed-in account is
                    // cleared first. signOut is asynchronous and is not waited for, because signIn
                    // starts straight after.
                    if (sessionManager.getUserToken().equals(""))
                        signOut();
                    // The form is emptied first; the Google path sends only values taken from the
                    // account.
                    emptyView();
                    signIn();
                }
                else {
                    Utility.ShowToast(SignUpActivity.this,"Please check terms & conditions.");
                }

            }
        });
        // Opens the shared policy screen with the terms link from AppConstants and a title.
        activitySignUpBinding.tvTermsCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SignUpActivity.this, PolicyActivity.class);
                i.putExtra("WebLink", AppConstants.TERMSCONDITIONURL);
                i.putExtra("title", "Terms & Conditions");
                startActivity(i);
            }
        });
        // Gaining focus clears a leftover name error once a name exists. Losing focus asks the
        // server about the email, but only for text that already matches emailPattern, so
        // malformed input sends no request.
        activitySignUpBinding.etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // code to execute when EditText gains focus
                    if (!activitySignUpBinding.etName.getText().toString().trim().equals("")) {
                        activitySignUpBinding.tvNameError.setVisibility(View.GONE);
                    }
                } else {
                    // code to execute when EditText loses focus
                    if (activitySignUpBinding.etEmail.getText().toString().trim().matches(emailPattern)) {
                        checkUserEmail();
                    }
                }
            }
        });
        // Mobile availability is checked on every loss of focus with non-empty text, whatever its
        // length, so a short number still reaches checkUserMobile.
        activitySignUpBinding.etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                } else {
                    // code to execute when EditText loses focus
                    if (!activitySignUpBinding.etMobile.getText().toString().trim().equals("")) {
                        checkUserMobile();
                    }
                }
            }
        });
        // Clears errors for earlier fields the user has since corrected when the passcode gains
        // focus. The mobile label is hidden only for exactly 10 characters, and hiding it removes
        // whatever it shows, including an availability result.
        activitySignUpBinding.etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // code to execute when EditText gains focus
                    if (!activitySignUpBinding.etName.getText().toString().trim().equals("")) {
                        activitySignUpBinding.tvNameError.setVisibility(View.GONE);
                    }
                    if (activitySignUpBinding.etMobile.getText().toString().trim().length() == 10 && !activitySignUpBinding.etMobile.getText().toString().trim().equals("")) {
                        activitySignUpBinding.tvMobError.setVisibility(View.GONE);
                    }
                } else {
                }
            }
        });
        // Set in code, this input type replaces the one from the layout: plain text, with the
        // keyboard asked to capitalise every character.
        activitySignUpBinding.referCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // On focus, each earlier label is hidden once its field looks valid. The mobile label here
        // only needs non-empty text, while the passcode label needs a full passPattern match.
        activitySignUpBinding.referCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // code to execute when EditText gains focus
                    if (!activitySignUpBinding.etName.getText().toString().trim().equals("")) {
                        activitySignUpBinding.tvNameError.setVisibility(View.GONE);
                    }
                    if (!activitySignUpBinding.etMobile.getText().toString().trim().equals("")) {
                        activitySignUpBinding.tvMobError.setVisibility(View.GONE);
                    }
                    if (activitySignUpBinding.etPassword.getText().toString().trim().matches(passPattern) && !activitySignUpBinding.etPassword.getText().toString().trim().equals("")) {
                        activitySignUpBinding.tvPasscodeError.setVisibility(View.GONE);
                    }

                } else {

                }
            }
        });

    }

    /**
     * Looks up the referrer for a code and shows the result under the field. Every key read from
     * the body (message, statusCode, data.name) must exist, or the exception is swallowed and the
     * label keeps its earlier state. The label is made visible with a name only when statusCode is
     * "200".
     */
    private void getRferrerName(String refercode) {
        apiInterface.getReferrerName(refercode)
                .enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String message;
                        try {
                            if (response.body() != null) {
                                // The Gson tree is turned back into text and reparsed with
                                // org.json so that values can be read with getString. getString
                                // coerces a numeric statusCode of 200 to the string "200" compared
                                // below.
                                org.json.JSONObject jsonObject = new org.json.JSONObject(String.valueOf(response.body()));
                                message = jsonObject.getString("message");
                                Log.e("message", message);
                                String statuscode = jsonObject.getString("statusCode");
                                org.json.JSONObject j1 = jsonObject.getJSONObject("data");
                                String referrelName = j1.getString("name");

                                if (statuscode.equals("200")) {
                                    activitySignUpBinding.referrerName.setText("Referrer name: "+referrelName);
                                    activitySignUpBinding.referrerName.setTextColor(Color.parseColor("#4CAF50"));
                                    activitySignUpBinding.referrerName.setVisibility(View.VISIBLE);

                                }
                            } else {
                                // Reached when body() is null, which Retrofit returns for an
                                // unsuccessful HTTP response. Any such reply is shown as an
                                // invalid code, but if the error body cannot be parsed, the
                                // exception skips the label update.
                                Gson gson = new Gson();
                                Type type = new TypeToken<MyError>() {
                                }.getType();
                                MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);

                                    activitySignUpBinding.referrerName.setVisibility(View.VISIBLE);
                                    activitySignUpBinding.referrerName.setText("Invalid referral code");
                                    activitySignUpBinding.referrerName.setTextColor(Color.parseColor("#F44336"));

                            }
                        } catch (Exception ex) {

                        }
                    }

                    // A network failure leaves the referrer label unchanged.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    /**
     * The progress bar shown here is hidden in onActivityResult when the picker returns, whether
     * or not sign-in succeeded.
     */
    private void signIn() {
        activitySignUpBinding.myProgress.setVisibility(View.VISIBLE);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // startActivityForResult routes the account picker's outcome back to onActivityResult
        // under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    /**
     * Receives both the Google sign-in result and, under request code 1, the return from screens
     * started after registration. Only RC_SIGN_IN is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden before the request code is checked, so any returning screen clears the spinner.
        activitySignUpBinding.myProgress.setVisibility(View.GONE);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    /**
     * getResult throws ApiException for a failed or cancelled sign-in, which is only logged with
     * its status code; onActivityResult has already hidden the spinner. A null account sends no
     * request.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully
            if (account != null) {
                String name = account.getDisplayName();
                String given_name = account.getGivenName();
                String family_name = account.getFamilyName();
                String email = account.getEmail();
                String id = account.getId();
                String provider = "google";
                Uri photo = account.getPhotoUrl();
                String idToken = account.getIdToken();
                // Only the display name, the email, the fixed provider "google" and the ID token
                // are passed on.
                GoogleSignupApiCall(name, email, provider, idToken);

            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("ContentValues", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Registers a Google account with the server and, on success, opens ContactDetailActivity with
     * the account's details. The progress bar is shown here and hidden in both callbacks.
     */
    private void GoogleSignupApiCall(String name, String emailId, String provider, String idToken) {
        JSONObject object = new JSONObject();
        activitySignUpBinding.myProgress.setVisibility(View.VISIBLE);
        try {
            object.put("name", name);
            object.put("emailId", emailId);
            object.put("fcmToken", sessionManager.GetFcmToken());
            object.put("idToken", idToken);
            object.put("provider", provider);

            // The body is built with org.json and then serialised and reparsed into the Gson
            // JsonObject that socialRegister is called with.
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(object.toString());

            apiInterface.socialRegister(gsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject myObject = response.body();
                            String message;
                            activitySignUpBinding.myProgress.setVisibility(View.GONE);
                            try {
                                // A body is present for a successful HTTP response. Its message is
                                // toasted, and the data object must carry accessToken and name, or
                                // the catch below logs and returns.
                                if (response.body() != null) {
                                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                    message = jsonObject.getString("message");
                                    Utility.ShowToast(SignUpActivity.this.getApplicationContext(), message);
                                    int statuscode = jsonObject.getInt("statusCode");
                                    if (myObject != null) {
                                        JSONObject j1 = jsonObject.getJSONObject("data");
                                        String token = j1.getString("accessToken");
                                        j1.getString("emailId");
                                        String name = j1.getString("name");
                                        // The next screen receives the email from the Google
                                        // account, the name from the server reply, and the ID
                                        // token.
                                        Intent intent = new Intent(getApplicationContext(), ContactDetailActivity.class);
                                        intent.putExtra("emailId",emailId);
                                        intent.putExtra("name",name);
                                        intent.putExtra("IdTokenGoogle",idToken);
                                        // When the session records that login started from a join
                                        // button, the quiz extras go along and the screen is
                                        // started for a result with request code 1; otherwise it
                                        // is started plainly. This activity stays open in both
                                        // cases.
                                        if (sessionManager.getLoginFrom().equals("DetailJoinButton") || sessionManager.getLoginFrom().equals("joinbutton")) {
                                            intent.putExtra("EntryFee",EntryFee);
                                            intent.putExtra("QuizID",QuizID);
                                            intent.putExtra("duration",duration);
                                            startActivityForResult(intent,1);
                                        }
                                        else {
                                            startActivity(intent);
                                        }

                                    }
                                    // Returning here keeps a handled success from falling into the
                                    // error-body parsing below.
                                    return;
                                }
                            } catch (Exception ex) {
                                // A malformed success body is only logged. If the exception came
                                // after the message was read, the toast has already appeared.
                                Log.e("api response google", ex.getMessage());
                                return;
                            }
                            // Reached only when body() is null. The server's error message is
                            // toasted and the Google client is signed out, so the next tap on the
                            // Google button starts with no signed-in account.
                            try {
                                Gson gson = new Gson();
                                Type type = new TypeToken<MyError>() {
                                }.getType();
                                MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);

                                Utility.ShowToast(SignUpActivity.this, errorResponse.getMessage());
                                signOut();
                                activitySignUpBinding.myProgress.setVisibility(View.GONE);

                            } catch (Exception ex) {

                            }
                        }

                        // Network errors show the throwable's message; the Google client is not
                        // signed out on this path.
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            activitySignUpBinding.myProgress.setVisibility(View.GONE);
                            Utility.ShowToast(getApplicationContext(), t.getMessage());
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous sign-out on the Google client. The empty listener ignores the
     * outcome, so callers continue immediately.
     */
    private void signOut() {
        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * Registers a user from the form and, on a 200 status, moves to OTPActivity with the mobile
     * number.
     */
    private void SignupApiCall(String emailId, String name, String mobile, String password,String referCode) {
            // The button is hidden while the request is in flight, so it cannot be pressed twice.
            // onResponse and onFailure show it again.
            activitySignUpBinding.register.setVisibility(View.GONE);
            activitySignUpBinding.progressBar.setVisibility(View.VISIBLE);

            JsonObject gsonObject = new JsonObject();
            gsonObject.addProperty("name", name);
            gsonObject.addProperty("emailId", emailId);
            // The country code is fixed, so the mobile value is sent as a number under that code.
            gsonObject.addProperty("countryCode", "+91");
            gsonObject.addProperty("mobile", mobile);
            gsonObject.addProperty("password", password);
            gsonObject.addProperty("fcmToken", sessionManager.GetFcmToken());
            // matches("") is true only for an empty string, and referCode arrives trimmed. In that
            // case Gson's addProperty stores JSON null, so the request carries "referralCode":
            // null instead of "".
            gsonObject.addProperty("referralCode", referCode.matches("")? null : referCode);

            apiInterface.SignupApi(gsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject myObject = response.body();
                            String message;
                            // Restoring the button first means every exit from onResponse,
                            // including the exception paths, leaves the form usable again.
                            activitySignUpBinding.progressBar.setVisibility(View.GONE);
                            activitySignUpBinding.register.setVisibility(View.VISIBLE);
                            try {
                                if (response.body() != null) {
                                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                    message = jsonObject.getString("message");
                                    int statuscode = jsonObject.getInt("statusCode");

                                    Log.e("message", message);
                                    Utility.ShowToast(SignUpActivity.this.getApplicationContext(), message);
                                    // The email and name are saved to the session for any response
                                    // with a body, before the status is checked, so a non-200 body
                                    // still updates the stored login info.
                                    sessionManager.saveLoginInfo(emailId, name);
                                    // Only status 200 continues the flow. The session records that
                                    // the OTP screen comes from sign-up,
                                    // FirestoreUtil.UserRegistration receives the details with
                                    // "phone" as the last argument, and OTPActivity receives the
                                    // mobile number.
                                    if (statuscode == 200) {
                                        sessionManager.saveOtpVerifyScreenFrom("SignUp");
                                        Intent intent = new Intent(SignUpActivity.this, OTPActivity.class);
                                        intent.putExtra("mobileNumber", mobile);
                                        FirestoreUtil.UserRegistration(emailId,mobile,name,referCode,"phone");
                                        // For a join-button origin, the quiz extras are passed and
                                        // this activity finishes after starting OTPActivity, so it
                                        // leaves the back stack. Other origins keep it on the
                                        // stack.
                                        if (sessionManager.getLoginFrom().equals("DetailJoinButton") || sessionManager.getLoginFrom().equals("joinbutton")) {
                                            intent.putExtra("EntryFee",EntryFee);
                                            intent.putExtra("QuizID",QuizID);
                                            intent.putExtra("duration",duration);
                                            startActivityForResult(intent,1);
                                            finish();
                                        }
                                        else {
                                            startActivity(intent);
                                        }
                                    }
                                    return;
                                }
                            } catch (Exception ex) {
                                // A body without message or statusCode is printed and dropped,
                                // with no toast.
                                ex.printStackTrace();
                                return;
                            }
                            // Reached only when body() is null. The server's message from the
                            // error body is toasted; if that body cannot be parsed, nothing is
                            // shown.
                            try {
                                activitySignUpBinding.progressBar.setVisibility(View.GONE);
                                activitySignUpBinding.register.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                Type type = new TypeToken<MyError>() {
                                }.getType();
                                MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
                            } catch (Exception ex) {

                            }
                        }


                        // On a network failure, the button comes back and the throwable's message
                        // is shown.
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            activitySignUpBinding.progressBar.setVisibility(View.GONE);
                            activitySignUpBinding.register.setVisibility(View.VISIBLE);
                            Utility.ShowToast(getApplicationContext(), t.getMessage());
                        }
                    });
        }


    /**
     * Clears the four text fields but not the referral code, so the referrer label and any pending
     * lookup are left as they are.
     */
    public void emptyView() {
        activitySignUpBinding.etEmail.getText().clear();
        activitySignUpBinding.etMobile.getText().clear();
        activitySignUpBinding.etName.getText().clear();
        activitySignUpBinding.etPassword.getText().clear();
    }

    /**
     * Sends the email currently in the field to the server and reports availability in the email
     * label, setting isemailavailable. The field is read when the request is made, so a later edit
     * is checked only after another loss of focus.
     */
    private void checkUserEmail() {
        apiInterface.checkUserEmail(activitySignUpBinding.etEmail.getText().toString().trim())
                .enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String message;
                        try {
                            if (response.body() != null) {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(String.valueOf(response.body()));
                                message = jsonObject.getString("message");
                                // statusCode is read as a string, and data must be present even
                                // though its content is not used. An absent key throws into the
                                // outer catch before any label changes.
                                String statuscode = jsonObject.getString("statusCode");
                                org.json.JSONObject j1 = jsonObject.getJSONObject("data");

                                if (statuscode.equals("200")) {
                                    activitySignUpBinding.tvEmailError.setVisibility(View.VISIBLE);
                                    activitySignUpBinding.tvEmailError.setText(message);
                                    // Availability is decided by exact message text. Only "Email
                                    // available" sets the flag true and the success colour; any
                                    // other 200 message is shown in the error colour and clears
                                    // the flag.
                                    if (message.equals("Email available")) {
                                        activitySignUpBinding.tvEmailError.setTextColor(Color.parseColor("#4CAF50"));
                                        isemailavailable = true;
                                    } else {
                                        activitySignUpBinding.tvEmailError.setTextColor(Color.parseColor("#F44336"));
                                        isemailavailable = false;
                                    }

                                }
                            } else {
                                // An error message of exactly "User not found" means no account
                                // uses this email, so it is shown as available. Other error
                                // messages leave the label and the flag as they were.
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<MyError>() {
                                    }.getType();
                                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                    if (errorResponse.getMessage().equals("User not found")) {
                                        activitySignUpBinding.tvEmailError.setVisibility(View.VISIBLE);
                                        activitySignUpBinding.tvEmailError.setTextColor(Color.parseColor("#4CAF50"));
                                        activitySignUpBinding.tvEmailError.setText("Email is available");
                                        isemailavailable = true;
                                    }
                                } catch (Exception ex) {

                                }


                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    /**
     * Follows the same flow as checkUserEmail for the mobile field, driving the mobile label and
     * ismobileavailable.
     */
    private void checkUserMobile() {
        apiInterface.checkUserMobile(activitySignUpBinding.etMobile.getText().toString().trim())
                .enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        String message;
                        try {
                            if (response.body() != null) {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(String.valueOf(response.body()));
                                message = jsonObject.getString("message");
                                String statuscode = jsonObject.getString("statusCode");
                                org.json.JSONObject j1 = jsonObject.getJSONObject("data");

                                if (statuscode.equals("200")) {
                                    activitySignUpBinding.tvMobError.setVisibility(View.VISIBLE);
                                    activitySignUpBinding.tvMobError.setText(message);
                                    // Only the exact text "Mobile number is available" counts as
                                    // available. Any other 200 message turns the flag false and
                                    // the label to the error colour.
                                    if (message.equals("Mobile number is available")) {
                                        activitySignUpBinding.tvMobError.setTextColor(Color.parseColor("#4CAF50"));
                                        ismobileavailable = true;
                                    } else {
                                        activitySignUpBinding.tvMobError.setTextColor(Color.parseColor("#F44336"));
                                        ismobileavailable = false;
                                    }

                                }
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<MyError>() {
                                    }.getType();
                                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                    // As with email, a "User not found" error means the number is
                                    // free. The label then shows the same text that the 200 path
                                    // checks for.
                                    if (errorResponse.getMessage().equals("User not found")) {
                                        activitySignUpBinding.tvMobError.setVisibility(View.VISIBLE);
                                        activitySignUpBinding.tvMobError.setTextColor(Color.parseColor("#4CAF50"));
                                        activitySignUpBinding.tvMobError.setText("Mobile number is available");
                                        ismobileavailable = true;
                                    }
                                } catch (Exception ex) {

                                }


                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    /**
     * Opens the no-internet screen when connectivity is lost.
     *
     * @param isInternetAvailable : true -> internet is connected else false;
     */
    public void onInternetConnectivityChanged(boolean isInternetAvailable) {
        // Each report is logged. Only a loss of connectivity acts; regaining it does nothing here.
        Log.d("Connection123 ::", isInternetAvailable + " ");
        if (!isInternetAvailable) {
            switchToNoInternetActivity();
        }
    }

    /**
     * Starts a new no-internet screen each time a loss is reported, without finishing this one, so
     * the form stays behind it.
     */
    private void switchToNoInternetActivity() {
        startActivity(new Intent(this, NoInternectconnectionActivity.class));
    }
}
