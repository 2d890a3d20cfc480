/*
 * Shows a contact form that collects a name, a preferred reply method, an email or mobile number
 * and a message, then posts them as JSON through the inherited API interface. The two option
 * listeners set the Type field. Validate reads it to choose which contact field to check, and the
 * request sends it as the method. The text watchers and Validate share the isvalidated flag. A
 * successful response shows the server message and closes the screen.
 */
package in.veldazo.profile;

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

import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityContactUsBinding;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends AbstractBaseActivity {
    ActivityContactUsBinding activityContactUsBinding;
    SessionManager sessionManager;
    /**
     * Holds the regex text of the platform email pattern; String.matches needs the whole trimmed
     * input to match it.
     */
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    /**
     * Stays empty until an option is clicked, then holds "Email" or "Phone"; submit refuses an
     * empty value.
     */
    String Type = "";
    /**
     * Written by Validate and cleared by both text watchers, so it only stays true until the next
     * edit.
     */
    Boolean isvalidated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // All later view access goes through this binding, which owns the content view.
        activityContactUsBinding = DataBindingUtil.setContentView(this, R.layout.activity_contact_us);

        sessionManager = new SessionManager(getApplicationContext());

        activityContactUsBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Picking email shows its check mark and hides the phone one, so only the chosen method is
        // marked.
        activityContactUsBinding.rdOptionEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityContactUsBinding.checkEmail.setVisibility(View.VISIBLE);
                activityContactUsBinding.checkPhone.setVisibility(View.GONE);
                Type = "Email";
            }
        });
        activityContactUsBinding.rdOptionPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityContactUsBinding.checkPhone.setVisibility(View.VISIBLE);
                activityContactUsBinding.checkEmail.setVisibility(View.GONE);
                Type = "Phone";
            }
        });

        activityContactUsBinding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the email drops an earlier pass; submit runs Validate again anyway.
                isvalidated = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AnalyticsUtil.LogScreen(this, "ContactUsActivity");
        activityContactUsBinding.etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isvalidated = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        activityContactUsBinding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order (name, method, contact, message), and only the first
                // failure is reported on each tap.
                if (activityContactUsBinding.etName.getText().toString().trim().equals("")) {
                    activityContactUsBinding.etName.setError("Enter Name");
                } else if (Type.equals("")) {
                    Utility.ShowToast(ContactUsActivity.this, "Please select preferred method");
                } else if (Validate() == false) {
                    Validate();
                } else if (activityContactUsBinding.messageBox.getText().toString().equals("")) {
                    activityContactUsBinding.messageBox.setError("Write a messgae");
                } else {
                    // Both mobile and email are sent whatever method was chosen; the method field
                    // tells the server which one to use.
                    contactUsApiMethod(activityContactUsBinding.etMobile.getText().toString().trim(),
                            activityContactUsBinding.etEmail.getText().toString().trim(),
                            activityContactUsBinding.etName.getText().toString().trim(),
                            activityContactUsBinding.messageBox.getText().toString().trim());
                }
            }
        });

    }

    /**
     * If Type is neither value, the flag comes back unchanged. Example: Type "Phone" and mobile
     * "98765" trims to length 5, which is not 10, so an error is shown and false is returned.
     */
    public boolean Validate() {
        if (Type.equals("Email")) {
            if (activityContactUsBinding.etEmail.getText().toString().trim().equals("")) {
                activityContactUsBinding.etEmail.setError("Enter Email");
                isvalidated = false;
            } else if (!activityContactUsBinding.etEmail.getText().toString().trim().matches(emailPattern)) {
                activityContactUsBinding.etEmail.setError("Enter Valid Email");
                isvalidated = false;
            } else {
                isvalidated = true;
            }
        } else if (Type.equals("Phone")) {
            if (activityContactUsBinding.etMobile.getText().toString().trim().equals("")) {
                activityContactUsBinding.etMobile.setError("Enter Valid Number");
                isvalidated = false;
            } else if (activityContactUsBinding.etMobile.getText().toString().trim().length() != 10) {
                activityContactUsBinding.etMobile.setError("Enter Valid Number");
                isvalidated = false;
            } else {
                isvalidated = true;
            }
        }
        return isvalidated;

    }

    private void contactUsApiMethod(String phoneNumber, String emailId, String name, String message) {
        // The dialog is dismissed on every path of the callback, including failure.
        Utility.showProgressDialog(ContactUsActivity.this);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("emailId", emailId);
        jsonObject.addProperty("mobile", phoneNumber);
        jsonObject.addProperty("message", message);
        jsonObject.addProperty("method", Type);
        jsonObject.addProperty("platform", "App");
        // The session token goes as the first argument beside the JSON body.
        Call<JsonObject> jsonObjectCall = apiInterface.contactUs(sessionManager.getUserToken(),jsonObject);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                Utility.dismissProgressDialog();
                try {
                    // A non-null body counts as success; it is turned into a string and re-parsed
                    // with org.json to read "message". If that key is missing, getString throws,
                    // the outer catch logs it, and the screen stays open.
                    if (response.body() != null) {
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject1.getString("message");
                        Log.e("message", message);
                        Utility.ShowToast(getApplicationContext(), message);
                        finish();
                    } else {
                        //error case
                        try {
                            Utility.dismissProgressDialog();
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            // Reads the error body into MyError. If the error body is absent or
                            // cannot be parsed, the exception is swallowed and no toast appears.
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());

                            // A 406 status logs the user out and closes this screen, after the
                            // error toast.
                            if (response.code() == 406) {
                                Utility.LogoutFromApp(ContactUsActivity.this);
                                ContactUsActivity.this.finish();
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
                // A network failure only hides the dialog, leaving the form filled so the user can
                // tap submit again.
                Utility.dismissProgressDialog();
            }
        });


    }

    @Override
    protected void onResume() {
        // Runs on every resume, so name, email and mobile edits made before the screen paused are
        // replaced with the session values. Setting the text also fires the watchers, which clears
        // isvalidated.
        activityContactUsBinding.etName.setText(sessionManager.getUserName());
        activityContactUsBinding.etEmail.setText(sessionManager.getUserEmail());
        activityContactUsBinding.etMobile.setText(sessionManager.getMobileNUmber());
        super.onResume();
    }
}
