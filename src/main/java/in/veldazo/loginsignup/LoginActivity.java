/*
 * Signs a user in either with a mobile number and password or with a Google account, and sends
 * them back to wherever the login was requested from. Both paths post to the backend through the
 * inherited apiInterface. On success they store the access token, name, email and wallet in
 * SessionManager and record the login in Firestore, then call backtoflowAfterLogin, which routes
 * on the session's login-from value. onCreate must run first, because it builds the binding, the
 * session manager and the Google client that every click handler and callback uses. Quiz extras
 * passed in on the starting Intent are carried through to sign-up or handed back as a result.
 */
package in.veldazo.loginsignup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import in.veldazo.HomeActivity;
import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityLoginBinding;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.profile.ContactDetailActivity;
import in.veldazo.profile.ProfileActivity;
import in.veldazo.quizs.QuizActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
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

/**
 * Network calls go through apiInterface, which this class does not declare and so inherits through
 * AbstractBaseActivity.
 */
public class LoginActivity extends AbstractBaseActivity  {
    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result; the
     * create-account flow uses request code 1, so the two never collide.
     */
    private static int RC_SIGN_IN = 100;
    GoogleSignInClient mGoogleSignInClient;
    ActivityLoginBinding activityLoginBinding;
    SessionManager sessionManager;
    /**
     * Starts false, matching the hidden password; only the touch handler on the password field
     * flips it.
     */
    boolean passwordVisible;

    FirebaseFirestore fireStoreDB;

    /**
     * These start as empty strings but are overwritten from the Intent, where getStringExtra
     * yields null for a missing extra, so they may be null when forwarded to sign-up or returned
     * as a result.
     */
    String EntryFee = "", QuizID = "", duration = "";
    /**
     * Created when the activity is constructed, so it posts to the main thread; it debounces the
     * mobile-number profile lookup.
     */
    Handler handler = new Handler();
    /**
     * Holds only the most recently scheduled lookup, so onTextChanged can cancel exactly that one
     * before a new one is posted.
     */
    Runnable myRunnable;
    /**
     * Stays empty unless the starting Intent carries a referCode extra.
     */
    String referCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // All later view access goes through this binding, which DataBindingUtil.setContentView
        // creates while also setting the activity's content view.
        activityLoginBinding = DataBindingUtil.setContentView(LoginActivity.this, R.layout.activity_login);
        sessionManager = new SessionManager(LoginActivity.this);
        fireStoreDB = FirebaseFirestore.getInstance();
        // ADJUST_RESIZE shrinks the layout above the soft keyboard so the fields stay visible, and
        // STATE_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Quiz details are present only when the login was started from a quiz join flow;
        // otherwise the three fields end up null.
        try {
            EntryFee = getIntent().getStringExtra("EntryFee");
            QuizID = getIntent().getStringExtra("QuizID");
            duration = getIntent().getStringExtra("duration");
        }catch (Exception e){

        }
        if (getIntent().hasExtra("referCode")){
            referCode = getIntent().getStringExtra("referCode");
            Log.e("referCode", referCode);
        }

        // Google auth Configure
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(LoginActivity.this, gso);

        activityLoginBinding.etGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user token, any cached Google account is signed out first, so the
                // Google flow does not silently reuse it.
                if (sessionManager.getUserToken().equals("")) {
                    signOut();
                }
                // Clears both fields and resets the avatar before leaving for another screen or
                // flow.
                emptyView();
                AnalyticsUtil.onItemClick(LoginActivity.this,"ContinueWithGoogle");
                signIn();
            }
        });

        //buttons click
        activityLoginBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onItemClick(LoginActivity.this,"backButton");
                onBackPressed();
            }
        });

        activityLoginBinding.forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView();
                AnalyticsUtil.onItemClick(LoginActivity.this,"forgotPasswordButton");
                Intent ForgotPassIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(ForgotPassIntent);
            }
        });

        AnalyticsUtil.LogScreen(this,"LoginActivity");

        // The FCM token arrives asynchronously and is only stored in the session; both login
        // requests later read whatever token the session holds at that moment.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        sessionManager.SaveFcmToken(token);

                        Log.d("FCMID", token);
                    }
                });
        Utility.hasNotificationPermission(LoginActivity.this);

        // hide and show password
        activityLoginBinding.etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The toggle reacts only when the finger lifts, so a single tap flips the state
                // once instead of on both down and up.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    activityLoginBinding.etPassword.requestFocus();
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so this tests
                    // for a tap inside the eye icon's width at the field's right edge; for
                    // example, with getRight 1000 and an icon 60 wide, raw x values of 940 and
                    // above toggle visibility.
                    if (event.getRawX() >= (activityLoginBinding.etPassword.getRight() - activityLoginBinding.etPassword.getCompoundDrawables()[2].getBounds().width())) {
                        // The cursor position is saved here and restored after the transformation
                        // method changes, so toggling keeps the caret where the user left it.
                        int selection = activityLoginBinding.etPassword.getSelectionEnd();
                        if (passwordVisible) {
                            // set drawable image
                            activityLoginBinding.etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            // hide password
                            activityLoginBinding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordVisible = false;

                            passwordVisible = false;
                        } else {
                            activityLoginBinding.etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password_img, 0);
                            // show password
                            activityLoginBinding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordVisible = true;

                        }
                        activityLoginBinding.etPassword.setSelection(selection);
                        // Returning true consumes an icon tap so the EditText does not treat it as
                        // a normal touch; any other touch returns false and behaves normally.
                        return true;
                    }
                }
                return false;
            }
        });

        //create account
        activityLoginBinding.tvCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView();
                AnalyticsUtil.onItemClick(LoginActivity.this,"CreateAnAccount");
                // Records that registration was started from this screen, so the sign-up flow can
                // tell where the user came from.
                sessionManager.SaveRegisterFrom("LoginScreen");
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                // Only the two quiz-join origins forward the entry fee, quiz id and duration to
                // sign-up and close this screen; any other origin opens sign-up on top and keeps
                // login in the back stack.
                if(sessionManager.getLoginFrom().equals("DetailJoinButton") || sessionManager.getLoginFrom().equals("joinbutton") ){
                    intent.putExtra("EntryFee",EntryFee);
                    intent.putExtra("QuizID",QuizID);
                    intent.putExtra("duration",duration);
                    startActivityForResult(intent,1);
                    finish();
                }else {
                    startActivity(intent);

                }

            }
        });

       activityLoginBinding.etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending lookup. For example, typing ten digits
                // quickly schedules ten runnables, but only the last one runs, 1000 ms after the
                // final keystroke.
                if (handler != null) {
                    handler.removeCallbacks(myRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // look up the profile picture once typing has paused for a second
                myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // A cleared field skips the network call and just restores the default
                        // avatar.
                        if (activityLoginBinding.etMobile.getText().length()>0){
                            checkUserMobile();
                        }else{
                            activityLoginBinding.userImg.setImageResource(R.drawable.login_user_img);

                        }

                    }
                };
                handler.postDelayed(myRunnable, 1000);

            }
        });

        activityLoginBinding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty mobile, then length other than 10, then empty
                // password. Only the first failure is shown. For example, "98765" gives the
                // 10-digits message. The length check counts the characters of the trimmed text.
                if (activityLoginBinding.etMobile.getText().toString().trim().equals("")){
                    activityLoginBinding.tvEmailError.setVisibility(View.VISIBLE);
                    activityLoginBinding.tvEmailError.setText("Enter Mobile Number");
                    activityLoginBinding.tvEmailError.setTextColor(Color.parseColor("#F44336"));
                }else if(activityLoginBinding.etMobile.getText().toString().trim().length() != 10){
                    activityLoginBinding.tvEmailError.setVisibility(View.VISIBLE);
                    activityLoginBinding.tvEmailError.setText("Mobile Number should be 10 Digits.");

                    activityLoginBinding.tvEmailError.setTextColor(Color.parseColor("#F44336"));
                }else if(activityLoginBinding.etPassword.getText().toString().trim().equals("")){
                    activityLoginBinding.tvPassError.setVisibility(View.VISIBLE);
                    // Hides a mobile error left over from an earlier attempt, since the mobile
                    // number has now passed both checks.
                    activityLoginBinding.tvEmailError.setVisibility(View.GONE);
                    activityLoginBinding.tvPassError.setText("Please Enter Passcode");
                    activityLoginBinding.tvPassError.setTextColor(Color.parseColor("#F44336"));
                }else{
                    activityLoginBinding.tvEmailError.setVisibility(View.GONE);
                    activityLoginBinding.tvPassError.setVisibility(View.GONE);
                    Utility.hideKeyboard(LoginActivity.this);
                    AnalyticsUtil.onItemClick(LoginActivity.this,"loginButton");
                    // Both values are sent trimmed, so leading or trailing spaces in the password
                    // are dropped before the request.
                    LoginApiCall(activityLoginBinding.etMobile.getText().toString().trim(),activityLoginBinding.etPassword.getText().toString().trim());
                }
            }
        });



    }

    /**
     * Asks the backend about the typed number and shows that user's profile picture, or the
     * default avatar when the server reports no match or an empty picture.
     */
    private void checkUserMobile() {
        String mobile = activityLoginBinding.etMobile.getText().toString().trim();

        Call<JsonObject> call = apiInterface.checkUserMobile(mobile);
        activityLoginBinding.imgProgress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                activityLoginBinding.imgProgress.setVisibility(View.GONE);
                try {

                    if (response.body() != null) {

                        // The Gson body is converted to org.json through its string form. A
                        // missing key makes getString or getJSONObject throw, and the catch below
                        // then leaves the avatar unchanged.
                        JSONObject jsonObjectRes = new JSONObject(String.valueOf(response.body()));
                        // The value is discarded, but the call still throws when "message" is
                        // absent, which skips the rest of the parsing.
                        jsonObjectRes.getString("message");
                        String statusCode = jsonObjectRes.getString("statusCode");
                        // The status code is compared as text against "200"; any other value shows
                        // the default avatar.
                        if (statusCode.equals("200")){
                            JSONObject data = jsonObjectRes.getJSONObject("data");
                            String profilePic = data.getString("profilePic");

                            if (profilePic.equals("")){
                                activityLoginBinding.userImg.setImageResource(R.drawable.login_user_img);
                            }else{

                                // Loading with the application context ties the Glide request to
                                // the app's lifetime rather than this activity's.
                                Glide.with(getApplicationContext()).load(profilePic).into(activityLoginBinding.userImg);

                            }
                        }else{
                            activityLoginBinding.userImg.setImageResource(R.drawable.login_user_img);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure only the spinner is hidden; the avatar keeps whatever it
                // showed before.
                activityLoginBinding.imgProgress.setVisibility(View.GONE);
            }
        });
    }

    private void signIn() {
        // The spinner shown here is hidden in onActivityResult, which runs whether the user picks
        // an account or cancels.
        activityLoginBinding.myProgress.setVisibility(View.VISIBLE);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The spinner is hidden for every returned result, including request code 1 from sign-up.
        activityLoginBinding.myProgress.setVisibility(View.GONE);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Any failure or cancellation is carried inside the task and surfaces as an
            // ApiException in handleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed; that case is only logged and the
            // user stays on this screen with no message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                String name = account.getDisplayName();
                String personEmail = account.getEmail();
                Log.e("Name", personEmail + "  " + name);

                String IdTokenGoogle = account.getIdToken();

                GoogleloginApiCall(personEmail, "google", IdTokenGoogle, name);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("ContentValues", "signInResult:failed code=" + e.getStatusCode());

        }
    }

    /**
     * Sends the Google email, stored FCM token and Google ID token to the social sign-in endpoint.
     * The display name is not sent; it is kept only to pass on to ContactDetailActivity if the
     * server asks for contact info.
     */
    private void GoogleloginApiCall(String email, String provider, String IdTokenGoogle, String name) {
        JSONObject jsonObjectreq = new JSONObject();
        activityLoginBinding.myProgress.setVisibility(View.VISIBLE);
        try {
            jsonObjectreq.put("emailId", email);
            jsonObjectreq.put("fcmToken", sessionManager.GetFcmToken());
            jsonObjectreq.put("idToken", IdTokenGoogle);
            jsonObjectreq.put("provider", provider);


            // The request is built with org.json and re-parsed into a Gson JsonObject because the
            // Retrofit method takes the Gson type.
            JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonObjectreq.toString());
            Call<JsonObject> jsonObjectCall = apiInterface.SocialSignIn(gsonObject);
            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject profile = response.body();
                    activityLoginBinding.myProgress.setVisibility(View.GONE);

                    try {

                        // Retrofit gives a non-null body only for successful responses, so the
                        // else branch handles server-side errors by reading errorBody.
                        if (response.body() != null) {

                            if (profile != null) {
                                JSONObject jsonObjectRes = new JSONObject(String.valueOf(response.body()));
                                String message = jsonObjectRes.getString("message");
                                Log.e("message", message);
                                Utility.ShowToast(getApplicationContext(), message);
                                JSONObject data = jsonObjectRes.getJSONObject("data");
                                // All of these keys must be present; a missing one throws into the
                                // empty catch, which leaves the user on this screen with the
                                // spinner already hidden and no session saved.
                                String accessToken = data.getString("accessToken");
                                String userName = data.getString("name");
                                String wallet = data.getString("wallet");
                                // The session stores the Google email together with the name the
                                // server returned, then the login flag, token and wallet balance.
                                sessionManager.saveLoginInfo(email, userName);
                                sessionManager.SaveLogin(true);
                                sessionManager.createUserToken(accessToken);
                                sessionManager.saveWalletBalance(wallet);

                                //save user on firestore
                                FirestoreUtil.UserLogin(email,data.getString("mobile"),"social");

                                backtoflowAfterLogin();
                            }
                        } else {
                            // On an error response the Google account is signed out, so the next
                            // attempt can choose an account again.
                            activityLoginBinding.myProgress.setVisibility(View.GONE);
                            signOut();
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            MyError myError = gson.fromJson(response.errorBody().charStream(), type);

                            // A message containing "contact info" opens ContactDetailActivity with
                            // the Google ID token, name and email; the error message is shown as a
                            // toast in either case.
                            if (myError.getMessage().contains("contact info")) {
                                Intent ContactDetail = new Intent(LoginActivity.this, ContactDetailActivity.class);
                                ContactDetail.putExtra("IdTokenGoogle", IdTokenGoogle);
                                ContactDetail.putExtra("name", name);
                                ContactDetail.putExtra("emailId", email);

                                startActivity(ContactDetail);
                            }
                            Utility.ShowToast(getApplicationContext(), myError.getMessage());
                        }

                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    activityLoginBinding.myProgress.setVisibility(View.GONE);
                    // On a transport failure the toast shows the throwable's own message.
                    Utility.ShowToast(getApplicationContext(), t.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void signOut() {
        // Hides the Google spinner. The completion listener is empty, so nothing waits for or
        // reacts to the sign-out finishing.
        activityLoginBinding.myProgress.setVisibility(View.GONE);

        mGoogleSignInClient.signOut()
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    /**
     * The trimmed mobile number is sent as "mobile" and later passed to OTP as mobileNumber.
     */
    private void LoginApiCall(String mobile, String password) {
        // The login button is hidden while the request runs, which blocks a second submit; it is
        // shown again when a response arrives or the call fails.
        activityLoginBinding.login.setVisibility(View.GONE);
        activityLoginBinding.progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("mobile", mobile);
        jsonObj.addProperty("password", password);
        jsonObj.addProperty("fcmToken", sessionManager.GetFcmToken());


        // The request carries the mobile number, the password and the stored FCM token.
        Call<JsonObject> jsonObjectCall = apiInterface.addLoginDetails(jsonObj);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject registerRes = response.body();
                activityLoginBinding.progressBar.setVisibility(View.GONE);
                activityLoginBinding.login.setVisibility(View.VISIBLE);

                try {

                    if (response.body() != null) {

                        JSONObject jsonObjectRes = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObjectRes.getString("message");
                        Log.e("message", message);
                        Utility.ShowToast(getApplicationContext(), message);
                        JSONObject data = jsonObjectRes.getJSONObject("data");
                        // A response without accessToken or any later key throws into the outer
                        // catch after the success toast, so nothing is saved.
                        String accessToken = data.getString("accessToken");
                        // The analytics user id is the mobile number the user logged in with.
                        AnalyticsUtil.SetUserID(LoginActivity.this,mobile);
                        String name = data.getString("name");
                        String emailId = data.getString("emailId");
                        String countryCode = data.getString("countryCode");
                        // The server's mobile and country code are used for Firestore rather than
                        // the typed value; for example, country code "+91" and mobile "9876543210"
                        // are stored as "+91 9876543210".
                        String mobileNumber = data.getString("mobile");
                        String wallet = data.getString("wallet");

                        // save user on firestore
                        FirestoreUtil.UserLogin(emailId,countryCode+" "+mobileNumber,"phone");

                        sessionManager.saveLoginInfo(emailId, name);
                        sessionManager.saveWalletBalance(wallet);
                        System.out.println(name + "from google");
                        sessionManager.SaveLogin(true);
                        // The token is saved last, just before navigation, after the login info,
                        // wallet and login flag.
                        sessionManager.createUserToken(accessToken);
                        backtoflowAfterLogin();
                    }
                    else {
                        // This nested catch keeps a malformed or unreadable error body from
                        // escaping; the button and spinner have already been restored at the top
                        // of onResponse.
                        try {
                            activityLoginBinding.progressBar.setVisibility(View.GONE);
                            activityLoginBinding.login.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();

                            MyError myError = gson.fromJson(response.errorBody().charStream(), type);

                            Utility.ShowToast(getApplicationContext(), myError.getMessage());

                            // A message containing "not verified" sends the user to OTP
                            // verification with the number they typed, marking the OTP screen's
                            // origin as "SignUp".
                            if (myError.getMessage().contains("not verified")){
                                sessionManager.saveOtpVerifyScreenFrom("SignUp");
                                Intent verifyOtp = new Intent(LoginActivity.this, OTPActivity.class);
                                verifyOtp.putExtra("mobileNumber",mobile);
                                startActivity(verifyOtp);
                            }


                        } catch (Exception e) {


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activityLoginBinding.progressBar.setVisibility(View.GONE);
                activityLoginBinding.login.setVisibility(View.VISIBLE);
                Utility.ShowToast(getApplicationContext(), t.getMessage());
            }
        });
    }
    /**
     * Routes on the exact, case-sensitive login-from string saved in the session. "Home" and any
     * unmatched value restart HomeActivity in a fresh task. "profile", "myquiz" and "wallet" open
     * that screen and close login. The two quiz-join values return RESULT_OK with the quiz extras
     * to whichever activity started this one for a result.
     */
    public void backtoflowAfterLogin(){
        try {
            if (sessionManager.getLoginFrom().equals("Home")){
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing back stack, so Back from Home
                // cannot return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (sessionManager.getLoginFrom().equals("profile")) {
                Intent intent = new Intent(LoginActivity.this, ProfileActivity.class);
                startActivity(intent);
                finish();
            }else if (sessionManager.getLoginFrom().equals("myquiz")) {
                Intent intent = new Intent(LoginActivity.this, MyQuizActivity.class);

                startActivity(intent);
                finish();
            }  else if (sessionManager.getLoginFrom().equals("wallet")) {
                Intent intent = new Intent(LoginActivity.this, in.veldazo.wallet.WalletActivity.class);

                startActivity(intent);
                finish();
            } else if (sessionManager.getLoginFrom().equals("DetailJoinButton")) {
                // Both join origins build the same result, with the entry fee, quiz id and
                // duration unchanged from the starting Intent.
                Intent intent = new Intent();
                intent.putExtra("EntryFee", EntryFee);
                intent.putExtra("QuizID", QuizID);
                intent.putExtra("duration", duration);
                setResult((Activity.RESULT_OK), intent);
                finish();

            }else if (sessionManager.getLoginFrom().equals("joinbutton")) {
                Intent intent = new Intent();
                intent.putExtra("EntryFee", EntryFee);
                intent.putExtra("QuizID", QuizID);
                intent.putExtra("duration", duration);
                setResult((Activity.RESULT_OK), intent);
                finish();

            }else{
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onBackPressed() {
        // When the session marks the user as unauthorized, Back goes to LandingActivity instead of
        // the previous screen. The flag is cleared after finish(), which is fine because finish
        // does not stop the rest of the method.
        if (sessionManager.isUserunauthorized()) {
            startActivity(new Intent(LoginActivity.this, LandingActivity.class));
            finish();
            sessionManager.SaveUserunauthorized(false);
        } else {
            finish();
        }
    }

    public void emptyView() {
        // Clearing the mobile field fires its text watcher, which schedules a lookup one second
        // later; that runnable finds the field empty and resets the avatar again.
        activityLoginBinding.etMobile.getText().clear();
        activityLoginBinding.etMobile.requestFocus();
        activityLoginBinding.etPassword.getText().clear();
        activityLoginBinding.userImg.setImageResource(R.drawable.login_user_img);

    }
    /**
     * method is called if the network/internet connectivity is changed
     * this function opens the no internet screen when the connection is lost
     * @param isConnected - network state
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        Log.d("Connection123 ::", isConnected+" ");
        // Only a lost connection acts; a restored connection is just logged, and this method does
        // not close the no-internet screen.
        if(!isConnected)
            switchToNoInternetActivity();
    }
    /***
     * This method is used to navigate to no internet activity if the internet is disconnected.
     */
    private void  switchToNoInternetActivity(){
        startActivity(new Intent(LoginActivity.this, NoInternectconnectionActivity.class));
    }
}
