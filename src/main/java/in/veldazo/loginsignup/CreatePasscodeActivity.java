/*
 * Lets a user set a new numeric passcode for the mobile number passed in through the intent, then
 * logs them in. onCreate wires the screen: eye icons on both fields toggle masking, taps move the
 * visible cursor between the fields, and the reset button runs a chain of checks before calling
 * resetPasscodeMethod. That method posts the mobile number and passcode. Its callback shows the
 * server message, stores the access token and profile in SessionManager when data comes back, and
 * on status 200 replaces the whole task with HomeActivity. The reset button and progress bar swap
 * visibility for the life of each request.
 */
package in.veldazo.loginsignup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;

import in.veldazo.HomeActivity;
import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityCreatePasscodeBinding;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.Utility;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePasscodeActivity extends AbstractBaseActivity {

    ActivityCreatePasscodeBinding activityCreatePasscodeBinding;
  /**
   * Masking state that the eye toggles of both passcode fields read and flip; it starts false, so
   * the first tap on either eye unmasks.
   */
  boolean passwordVisible;
  SessionManager sessionManager;
    /**
     * Digits only, 4 to 40 of them: "1234" matches, while "123" or "12a4" do not. It is applied to
     * the trimmed text of both fields.
     */
    String passPattern = "^[0-9]{4,40}$";
    /**
     * Filled from the "mobileNumber" intent extra in onCreate and sent as "mobile" in the reset
     * request; it is null if the extra is absent.
     */
    String mobileNumber="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_passcode);
        activityCreatePasscodeBinding = DataBindingUtil.setContentView(this,R.layout.activity_create_passcode);
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        sessionManager=new SessionManager(this);
        activityCreatePasscodeBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activityCreatePasscodeBinding.etPasscode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on this field hides the other field's cursor and shows this one, even
                // when the touch lands on the eye icon.
                activityCreatePasscodeBinding.etConfirmPass.setCursorVisible(false);
                activityCreatePasscodeBinding.etPasscode.setCursorVisible(true);
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array is
                // in left, top, right, bottom order.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The lift counts as an eye tap when its raw X is within the drawable's width
                    // of the field's right edge; with getRight 1000 and a 48-pixel icon, any X
                    // from 952 up counts.
                    if(event.getRawX() >= (activityCreatePasscodeBinding.etPasscode.getRight() - activityCreatePasscodeBinding.etPasscode.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // The cursor position is saved because swapping the transformation method
                        // can move the cursor; it is put back after the swap.
                        int selection = activityCreatePasscodeBinding.etPasscode.getSelectionEnd();
                        if(passwordVisible){
                            //set drawable image here
                            passwordVisible=false;
                            // Back to masked: the visibility-off icon is shown and the digits
                            // become dots.
                            activityCreatePasscodeBinding.etPasscode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            activityCreatePasscodeBinding.etPasscode.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        }
                        else{
                            //set drawable image here
                            activityCreatePasscodeBinding.etPasscode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password_img, 0);
                            // HideReturnsTransformationMethod shows the digits as typed.
                            activityCreatePasscodeBinding.etPasscode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordVisible=true;
                        }
                        activityCreatePasscodeBinding.etPasscode.setSelection(selection);
                        // Consuming the event keeps the eye tap from also reaching the field's own
                        // touch handling, so it neither fires the click listener nor moves the
                        // cursor.
                        return true;
                    }
                }

                // Other touches pass through, so normal focus, typing and the click listener keep
                // working.
                return false;
            }
        });

        activityCreatePasscodeBinding.etConfirmPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activityCreatePasscodeBinding.etPasscode.setCursorVisible(false);
                activityCreatePasscodeBinding.etConfirmPass.setCursorVisible(true);
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Same right-edge hit test as the first field, measured on this field's own
                    // bounds and icon.
                    if(event.getRawX() >= (activityCreatePasscodeBinding.etConfirmPass.getRight() - activityCreatePasscodeBinding.etConfirmPass.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        int selection = activityCreatePasscodeBinding.etConfirmPass.getSelectionEnd();
                        // This reads the same flag the first field flips, so the state found here
                        // depends on earlier taps on either eye.
                        if(passwordVisible){
                            //set drawable image here
                            passwordVisible=false;
                            activityCreatePasscodeBinding.etConfirmPass.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            activityCreatePasscodeBinding.etConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        }
                        else{
                            //set drawable image here
                            activityCreatePasscodeBinding.etConfirmPass.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password_img, 0);
                            activityCreatePasscodeBinding.etConfirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordVisible=true;
                        }
                        activityCreatePasscodeBinding.etConfirmPass.setSelection(selection);
                        return true;
                    }
                }

                return false;
            }
        });


// Clicks that reach a field repeat the cursor swap that its touch listener does.
activityCreatePasscodeBinding.etPasscode.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        activityCreatePasscodeBinding.etPasscode.setCursorVisible(true);
        activityCreatePasscodeBinding.etConfirmPass.setCursorVisible(false);
    }
});

activityCreatePasscodeBinding.etConfirmPass.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        activityCreatePasscodeBinding.etPasscode.setCursorVisible(false);
        activityCreatePasscodeBinding.etConfirmPass.setCursorVisible(true);
    }
});

activityCreatePasscodeBinding.reset.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: first field empty, first field off
        // pattern, second field empty, second field off pattern, then a mismatch. The request is
        // sent only when all of them pass.
        if (activityCreatePasscodeBinding.etPasscode.getText().toString().trim().equals("")) {
            activityCreatePasscodeBinding.passError.setText("Enter Passcode");
            activityCreatePasscodeBinding.passError.setVisibility(View.VISIBLE);
                activityCreatePasscodeBinding.passError.setTextColor(Color.parseColor("#F44336"));



        }
        else if(!activityCreatePasscodeBinding.etPasscode.getText().toString().trim().matches(passPattern))
        {
            activityCreatePasscodeBinding.passError.setText("Passcode max length is 40 & min is 4");
            activityCreatePasscodeBinding.passError.setVisibility(View.VISIBLE);
                activityCreatePasscodeBinding.passError.setTextColor(Color.parseColor("#F44336"));


        }
        else if (activityCreatePasscodeBinding.etConfirmPass.getText().toString().trim().equals("")) {
            activityCreatePasscodeBinding.confirmPassError.setText("Enter Passcode");
            // The first field has passed by this point, so its error line is hidden here; the
            // earlier branches never hide the second field's error.
            activityCreatePasscodeBinding.passError.setVisibility(View.GONE);
            activityCreatePasscodeBinding.confirmPassError.setVisibility(View.VISIBLE);
                activityCreatePasscodeBinding.confirmPassError.setTextColor(Color.parseColor("#F44336"));


        }
        else if(!activityCreatePasscodeBinding.etConfirmPass.getText().toString().trim().matches(passPattern))
        {
            activityCreatePasscodeBinding.confirmPassError.setText("Passcode max length is 40 & min is 4");
            activityCreatePasscodeBinding.confirmPassError.setVisibility(View.VISIBLE);
                activityCreatePasscodeBinding.confirmPassError.setTextColor(Color.parseColor("#F44336"));


        }
        else if(!activityCreatePasscodeBinding.etConfirmPass.getText().toString().trim().equals(activityCreatePasscodeBinding.etPasscode.getText().toString().trim())){
            Utility.ShowToast(getApplicationContext(),"Passcode and Confirm Passcode not equal");
        }
        else{
            activityCreatePasscodeBinding.passError.setVisibility(View.GONE);
            activityCreatePasscodeBinding.confirmPassError.setVisibility(View.GONE);
            // The trimmed text is sent, so surrounding spaces never reach the server.
            resetPasscodeMethod(activityCreatePasscodeBinding.etPasscode.getText().toString().trim());
        }
    }
});



        AnalyticsUtil.LogScreen(this,"CreatePasscodeActivity");
    }

    private void resetPasscodeMethod(String passcode) {
        // Hiding the button blocks a second submit until one of the callbacks shows it again.
        activityCreatePasscodeBinding.reset.setVisibility(View.GONE);
        activityCreatePasscodeBinding.progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("mobile",mobileNumber);
        jsonObject.addProperty("newPassword",passcode);
        // The body is a JSON object with "mobile" and "newPassword"; the callback runs
        // asynchronously.
        apiInterface.resetPassword(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject1 = response.body();
                activityCreatePasscodeBinding.progressBar.setVisibility(View.GONE);
                activityCreatePasscodeBinding.reset.setVisibility(View.VISIBLE);

                try {

                // Retrofit leaves the body null for non-success HTTP codes, so those replies end
                // here with only the button restored.
                if (response.body() != null)
                {
                    // The Gson body is re-parsed through its string form so that org.json getters
                    // can be used; a missing "message" or "statusCode" key throws and is caught
                    // below, which skips the toast and the navigation.
                    JSONObject jsonObj = new JSONObject(String.valueOf(response.body()));
                    String message = jsonObj.getString("message");
                    int statusCode = jsonObj.getInt("statusCode");
                    Log.e("message", message);
                    Utility.ShowToast(getApplicationContext(), message);

                    // The session is saved only for statusCode 200 with "data" present.
                    // Navigation needs 200.
                    if(statusCode == 200 && jsonObj.has("data"))
                    {
                        JSONObject jsonObjData = jsonObj.getJSONObject("data");
                        // All three keys must be present; if any is missing, the exception skips
                        // the session saves and the move to home as well.
                        String token = jsonObjData.getString("accessToken");
                        String name = jsonObjData.getString("name");
                        String emailId = jsonObjData.getString("emailId");

                        sessionManager.saveLoginInfo(emailId,name);
                        sessionManager.SaveLogin(true);

                        sessionManager.createUserToken(token);
                    }
                    if(statusCode == 200)
                    {
                        Intent intent = new Intent(CreatePasscodeActivity.this, HomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // pressing back from home cannot return to this flow.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();


                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activityCreatePasscodeBinding.progressBar.setVisibility(View.GONE);
                activityCreatePasscodeBinding.reset.setVisibility(View.VISIBLE);
                // On a network or conversion failure, the button returns and the throwable's
                // message is shown as a toast.
                Utility.ShowToast(getApplicationContext(), t.getMessage());
            }
        });
    }
}
