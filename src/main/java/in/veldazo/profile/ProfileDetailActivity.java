/*
 * Shows the signed-in user's name, email, mobile number and date of birth taken from the session
 * store, and lets the user edit the name, number and date. The date is chosen only through a date
 * picker whose latest selectable day is eighteen years before today, and the picked date is
 * written into the date view as text. Saving checks the number's length and sends name, number and
 * that date text to the profile update endpoint. On success the same values are written back to
 * the session store; on an error response the server's message is shown, and a 406 signs the user
 * out.
 */
package in.veldazo.profile;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityProfileDetailBinding;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileDetailActivity extends AbstractBaseActivity {

    ActivityProfileDetailBinding activityProfileDetailBinding;
    SessionManager sessionManager;

    /**
     * Today's year, zero-based month and day, captured each time the picker opens; they seed both
     * the picker's starting date and its maximum date.
     */
    private int mYear, mMonth, mDay;
    private Calendar fromDateCal = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        // The binding inflates the layout and sets it as the content view; every view in this
        // screen is reached through it.
        activityProfileDetailBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile_detail);
        sessionManager = new SessionManager(this);

        activityProfileDetailBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activityProfileDetailBinding.tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(ProfileDetailActivity.this);
                showDatePicker();
            }
        });

        AnalyticsUtil.LogScreen(this,"ProfileDetailActivity");

        // Fields are prefilled from what the session store last saved, so a successful save
        // followed by reopening shows the new values.
        activityProfileDetailBinding.etName.setText(sessionManager.getUserName());
        activityProfileDetailBinding.etEmail.setText(sessionManager.getUserEmail());
        activityProfileDetailBinding.etNumber.setText(sessionManager.getMobileNUmber());

        System.out.println(activityProfileDetailBinding.tvDob+" dob is ");
        // Whatever text this view ends up showing, the placeholder included, is what the save
        // handler sends as the date of birth.
        if (!sessionManager.getDOB().equals("")) {
            activityProfileDetailBinding.tvDob.setText(sessionManager.getDOB());
        } else {
            activityProfileDetailBinding.tvDob.setText("DD/MM/YYYY");
        }


        activityProfileDetailBinding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts trimmed characters, not digits, so exactly ten characters of any kind
                // pass; anything else marks the field with an error and sends no request.
                if (activityProfileDetailBinding.etNumber.getText().toString().trim().length() != 10) {
                    activityProfileDetailBinding.etNumber.setError("Mobile number should be 10 digit");
                } else {
                    callUpdateUserDetailApi(activityProfileDetailBinding.etName.getText().toString().trim(),
                            activityProfileDetailBinding.etNumber.getText().toString().trim(),
                            activityProfileDetailBinding.tvDob.getText().toString().trim());
                }
            }
        });


    }

    /**
     * Builds the request body from the three arguments, sends it asynchronously with the session
     * token, and updates the session store only when the response has a body.
     */
    private void callUpdateUserDetailApi(String userName, String number, String date) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", userName);
        // The country code is fixed; only the local number comes from the form.
        jsonObject.addProperty("countryCode", "+91");
        jsonObject.addProperty("mobile", number);
        jsonObject.addProperty("dateOfBirth", date);


        // Retrofit on Android delivers this callback on the main thread, so the toasts and session
        // writes below run there.
        apiInterface.updateUserDetails(sessionManager.getUserToken(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    if (response.body() != null) {
                        // The Gson tree is turned into text and reparsed with org.json; a body
                        // without a "message" key throws here, and the catch below then skips
                        // every session update.
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response.body()));
                        String message = jsonObject1.getString("message");
                        Log.e("message", message);
                        Utility.ShowToast(getApplicationContext(), message);
                        // Email is not part of the request, so the stored email is passed back
                        // unchanged alongside the new name.
                        sessionManager.saveLoginInfo(sessionManager.getUserEmail(), userName);
                        sessionManager.saveMobileNUmber(number);
                        if (date != null) {
                            sessionManager.saveDOB(date);
                        }
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyError>() {
                        }.getType();
                        // An unsuccessful response carries its details in the error body, which is
                        // read as a MyError to get a message for the toast.
                        MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        Utility.ShowToast(ProfileDetailActivity.this, errorResponse.getMessage());
                        // After the error toast, a 406 status also signs the user out and closes
                        // this screen.
                        if (response.code() == 406) {
                            Utility.LogoutFromApp(ProfileDetailActivity.this);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }


    private void showDatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Reads the device's current date; the same Calendar is then moved back to become the
        // picker's limit.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme_Dark,
                new DatePickerDialog.OnDateSetListener() {

                    String fDate, fmonth;
                    int month;
                    String paddedMonth;


                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        try {
                            // monthOfYear is zero-based, so 1 is added: March arrives as 2,
                            // becomes 3 and is shown as "03". A day below 10 gets a leading zero
                            // in this branch, e.g. 5 November shows "05 / 11 / 2000".
                            if (dayOfMonth < 10) {
                                fmonth = "0" + monthOfYear;
                                month = Integer.parseInt(fmonth) + 1;
                                fDate = "0" + dayOfMonth;
                                paddedMonth = String.format("%02d", month);
                                activityProfileDetailBinding.tvDob.setText(
                                        fDate + " / " + paddedMonth + " / " + year);
                            } else {
                                fmonth = "0" + monthOfYear;
                                month = Integer.parseInt(fmonth) + 1;
                                paddedMonth = String.format("%02d", month);
                                activityProfileDetailBinding.tvDob.setText(
                                        dayOfMonth + " / " + paddedMonth + " / " + year);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear - 18, mMonth, mDay);

        // Example: opened on the 10th of month 4 of year Y, the limit becomes the 10th of month 4
        // of year Y-18, so no later birth date can be picked.
        c.set(mYear - 18, mMonth, mDay);
        long timeInMilliseconds = c.getTimeInMillis();
        datePickerDialog.getDatePicker().setMaxDate(timeInMilliseconds);
        datePickerDialog.show();

        // Dialog buttons exist only once the dialog has been shown, so the colours are set after
        // show().
        datePickerDialog.getButton(datePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        datePickerDialog.getButton(datePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

}
