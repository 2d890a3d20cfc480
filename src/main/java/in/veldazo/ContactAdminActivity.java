/*
 * Shows a contact form where the user enters a name, picks email or phone as the preferred contact
 * method, fills in that contact field and writes a message. The two radio options set Type and
 * toggle the matching check marks. Any edit to the email or mobile field clears isvalidated.
 * Submit checks each input in a fixed order. When all checks pass, the form posts a JSON request
 * through apiInterface. A successful reply shows the server's message and closes the screen; an
 * error reply shows the message parsed into MyError.
 */
package in.veldazo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityContactAdminBinding;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The click listeners, the text watchers and Validate share form state through the Type and
 * isvalidated fields.
 */
public class ContactAdminActivity extends AbstractBaseActivity {

    ActivityContactAdminBinding activityContactAdminBinding;
    SessionManager sessionManager;


    /**
     * Regex source taken from the platform's email pattern; String.matches requires the whole
     * trimmed input to match it.
     */
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    /**
     * Empty until a radio option is clicked, then "Email" or "Phone". Submit rejects the empty
     * value, and the same string is sent as the "method" field.
     */
    String Type = "";
    /**
     * Holds the result of the last Validate call; a keystroke in either contact field resets it to
     * false.
     */
    Boolean isvalidated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_admin);
        // All later view access goes through this binding, which also installs the inflated layout
        // as the content view.
        activityContactAdminBinding = DataBindingUtil.setContentView(this, R.layout.activity_contact_admin);

        sessionManager = new SessionManager(getApplicationContext());

        activityContactAdminBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        // Choosing email shows only the email check mark; the phone option below does the reverse,
        // so exactly one stays visible.
        activityContactAdminBinding.rdOptionEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityContactAdminBinding.checkEmail.setVisibility(View.VISIBLE);
                activityContactAdminBinding.checkPhone.setVisibility(View.GONE);
                Type="Email";
            }
        });


        activityContactAdminBinding.rdOptionPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityContactAdminBinding.checkPhone.setVisibility(View.VISIBLE);
                activityContactAdminBinding.checkEmail.setVisibility(View.GONE);
                Type="Phone";
            }
        });

        // Any edit invalidates the previous validation result

        activityContactAdminBinding.etEmail.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                isvalidated = false;

            }
        });

        activityContactAdminBinding.etMobile.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                isvalidated = false;

            }
        });

        activityContactAdminBinding.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // Checks run as name, method, contact field, then message, and the first failure
                // stops the chain, so only one error appears per tap. For example, a name of "Ann"
                // with no method chosen gives only the toast.
                if(activityContactAdminBinding.etName.getText().toString().trim().equals("")){
                    activityContactAdminBinding.etName.setError("Enter Name");
                }else if(Type.equals("")){
                    Utility.ShowToast(ContactAdminActivity.this, "Please select preferred method");
                }else if(Validate()==false){
                    Validate();
                }else if(activityContactAdminBinding.messageBox.getText().toString().equals("")){
                    activityContactAdminBinding.messageBox.setError("Write a messgae");
                }else {
                    // Both mobile and email are sent, trimmed, whichever method was chosen; only
                    // the chosen one has passed Validate.
                    contactUsApiMethod(activityContactAdminBinding.etMobile.getText().toString().trim(),
                            activityContactAdminBinding.etEmail.getText().toString().trim(),
                            activityContactAdminBinding.etName.getText().toString().trim(),
                            activityContactAdminBinding.messageBox.getText().toString().trim());
                }
            }
        });



    }

    /**
     * Checks only the field that matches Type. If Type is neither value, it returns the previous
     * isvalidated unchanged; submit only reaches this call once Type is non-empty.
     */
    public boolean Validate() {
        if (Type.equals("Email")) {
            if (activityContactAdminBinding.etEmail.getText().toString().trim().equals("")) {
                activityContactAdminBinding.etEmail.setError("Enter Email");
                isvalidated = false;
            } else if (!activityContactAdminBinding.etEmail.getText().toString().trim().matches(emailPattern)) {
                activityContactAdminBinding.etEmail.setError("Enter Valid Email");
                isvalidated = false;
            } else {
                isvalidated = true;
            }
        } else if (Type.equals("Phone")) {
            if (activityContactAdminBinding.etMobile.getText().toString().trim().equals("")) {
                activityContactAdminBinding.etMobile.setError("Enter Valid Number");
                isvalidated = false;

            } else if (activityContactAdminBinding.etMobile.getText().toString().trim().length() != 10) {
                activityContactAdminBinding.etMobile.setError("Enter Valid Number");
                isvalidated = false;

            } else {
                isvalidated = true;
            }
        }
        return isvalidated;
    }

    private void contactUsApiMethod(String mobileNo, String email, String name, String msg) {
        // The progress dialog stays up until one of the callbacks below dismisses it.
        Utility.showProgressDialog(ContactAdminActivity.this);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("emailId", email);
        // The country code in the payload is fixed and does not come from user input.
        jsonObject.addProperty("countryCode", "+91");
        jsonObject.addProperty("mobile", mobileNo);
        jsonObject.addProperty("message", msg);
        jsonObject.addProperty("method", Type);

        // apiInterface comes from AbstractBaseActivity. Enqueue returns immediately, and Retrofit
        // delivers the result to the callbacks on the main thread.
        Call<JsonObject> jsonObjectCall = apiInterface.contactUsAll(jsonObject);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject response1 = response.body();
                Utility.dismissProgressDialog();
                try {

                    // Retrofit gives a non-null body only for a successful HTTP status. The body
                    // is re-read through org.json to get "message"; if that key is missing, the
                    // JSONException is caught below and the screen stays open.
                    if (response.body() != null) {

                        JSONObject jsonRESULTS = new JSONObject(String.valueOf(response.body()));
                        String message = jsonRESULTS.getString("message");
                        Log.e("message", message);
                        Utility.ShowToast(ContactAdminActivity.this.getApplicationContext(), message);
                        finish();

                    } else {

                        try {
                            Utility.dismissProgressDialog();
                            Gson gson = new Gson();
                            // The error body is parsed into MyError through Gson. Any exception
                            // here is swallowed, so no toast appears.
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            MyError error = gson.fromJson(response.errorBody().charStream(), type);

                            Utility.ShowToast(ContactAdminActivity.this.getApplicationContext(), error.getMessage());

                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the dialog is dismissed with no message, and the filled
                // form stays on screen.
                Utility.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        // The screen name is logged each time the activity resumes, before super.onResume.
        AnalyticsUtil.LogScreen(ContactAdminActivity.this, "ContactAdminActivity");

        super.onResume();
    }
}
