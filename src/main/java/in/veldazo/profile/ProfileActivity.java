/*
 * Shows the stored profile at once, then replaces it with the server's data on each resume.
 * onResume calls showProfile and then getCountValue. The refresh writes every value into
 * SessionManager and calls showProfile again, so the screen always draws from the session. A
 * picture upload and account deletion each send one request behind the progress dialog. Failed
 * replies go through showError, which can end the session. Logout and a successful deletion both
 * end in clearSessionAndLeave.
 */
package in.veldazo.profile;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import in.veldazo.InviteFriendActivity;
import in.veldazo.MyRewardActivity;
import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.databinding.ActivityProfileBinding;
import in.veldazo.loginsignup.LandingActivity;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.NetworkUtils;
import in.veldazo.utility.Utility;
import in.veldazo.wallet.WalletActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's profile: picture (tap to upload a new one), name, played and won counts,
 * wallet balance, rows leading to the other account screens, logout and account deletion. The
 * session values show at once; user/details then refreshes them.
 */
public class ProfileActivity extends AbstractBaseActivity {

    /**
     * The request code that onActivityResult compares against, so only the image picker's result
     * starts an upload.
     */
    private static final int PICK_IMAGE = 101;

    ActivityProfileBinding activityProfileBinding;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityProfileBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        sessionManager = new SessionManager(this);

        // Offline, the rows are hidden behind the no-internet panel.
        if (NetworkUtils.getConnectivityStatus(this) == NetworkUtils.TYPE_NOT_CONNECTED) {
            // The check runs once in onCreate, so a connection that returns later does not bring
            // the rows back until the screen is recreated.
            activityProfileBinding.llData.setVisibility(View.GONE);
            activityProfileBinding.llNoInternet.setVisibility(View.VISIBLE);
        } else {
            activityProfileBinding.llData.setVisibility(View.VISIBLE);
            activityProfileBinding.llNoInternet.setVisibility(View.GONE);
        }

        activityProfileBinding.ivBack.setOnClickListener(view -> finish());

        activityProfileBinding.ivUserProfile.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });

        activityProfileBinding.rlWalletDetails.setOnClickListener(view ->
                startActivity(new Intent(ProfileActivity.this, WalletActivity.class)));
        activityProfileBinding.rlProfileDetails.setOnClickListener(view ->
                startActivity(new Intent(ProfileActivity.this, ProfileDetailActivity.class)));
        activityProfileBinding.rlMyQuiz.setOnClickListener(view ->
                startActivity(new Intent(ProfileActivity.this, MyQuizActivity.class)));
        activityProfileBinding.rlRewards.setOnClickListener(view ->
                startActivity(new Intent(ProfileActivity.this, MyRewardActivity.class)));
        activityProfileBinding.rlReferFrnd.setOnClickListener(view ->
                startActivity(new Intent(ProfileActivity.this, InviteFriendActivity.class)));
        activityProfileBinding.rlSupport.setOnClickListener(view ->
                startActivity(new Intent(ProfileActivity.this, ContactUsActivity.class)));

        // Same logout as the home drawer: the session is cleared and the landing screen starts a
        // fresh task.
        activityProfileBinding.llLogout.setOnClickListener(view -> {
            AnalyticsUtil.onItemClick(ProfileActivity.this, "logoutButton");
            // Shares the same path as a completed account deletion, so both leave the session in
            // the same state.
            clearSessionAndLeave();
        });

        activityProfileBinding.llDeleteAccount.setOnClickListener(view -> DeleteAccountDialog());
    }

    @Override
    protected void onResume() {
        // Values from the session show first; getCountValue replaces them with the server's.
        showProfile();
        getCountValue();
        AnalyticsUtil.LogScreen(this, "ProfileActivity");
        // The refresh is only queued here; its reply arrives later on the main thread and redraws
        // through showProfile.
        super.onResume();
    }

    /**
     * Reads only from the session, so calling it after the session writes in getCountValue shows
     * the new values with no extra arguments.
     */
    private void showProfile() {
        activityProfileBinding.tvUsername.setText(sessionManager.getUserName());
        activityProfileBinding.quizPlayed.setText(String.valueOf(sessionManager.getQuizPlay()));
        activityProfileBinding.quizWon.setText(String.valueOf(sessionManager.getQuizWon()));
        // The stored balance is text and is passed through Utility's formatter before display.
        activityProfileBinding.tvWalletAmount.setText(Utility.getFormatedNumber(sessionManager.getWalletBalance()));
        // With no stored picture URL, Picasso is skipped and the image view keeps whatever it
        // already shows.
        if (!sessionManager.getProfilePic().equals("")) {
            Picasso.get().load(sessionManager.getProfilePic()).placeholder(R.drawable.user_icon)
                    .into(activityProfileBinding.ivUserProfile);
        }
    }

    /**
     * Reads user/details into the session, as the home screen does, and redraws the profile. 401
     * and 406 end the session.
     */
    private void getCountValue() {
        apiInterface.getCounterValue(sessionManager.getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.body() != null) {
                        // Every value is read before any is saved, so a missing or non-numeric
                        // field, for example playedQuizCount as "abc", throws into the catch
                        // before the session changes.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("message", jsonObject.getString("message"));
                        JSONObject data = jsonObject.getJSONObject("data");
                        String wallet = data.getString("wallet");
                        String name = data.getString("name");
                        String emailId = data.getString("emailId");
                        String mobile = data.getString("mobile");
                        String profilePic = data.getString("profilePic");
                        String id = data.getString("id");
                        String referralCode = data.getString("referralCode");
                        int playedQuizCount = data.getInt("playedQuizCount");
                        int wonQuizCount = data.getInt("wonQuizCount");
                        int rewardCount = data.getInt("rewardCount");

                        sessionManager.saveLoginInfo(emailId, name);
                        sessionManager.saveMobileNUmber(mobile);
                        sessionManager.saveUserID(id);
                        sessionManager.saveProfilePic(profilePic);
                        sessionManager.saveQuizPlayNWon(playedQuizCount, wonQuizCount);
                        sessionManager.SaveReferralCode(referralCode);
                        sessionManager.saveWalletBalance(wallet);
                        // dateOfBirth is read after the other saves, so if it is missing the
                        // earlier values are already stored and only the redraw and badge update
                        // are skipped.
                        sessionManager.saveDOB(data.getString("dateOfBirth"));

                        // The badge shows for any positive count: 3 rewards show it, and 0 hides
                        // it.
                        activityProfileBinding.ivRewardCount.setVisibility(rewardCount > 0 ? View.VISIBLE : View.GONE);
                        showProfile();
                    } else {
                        showError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the session values from showProfile on screen with no
            // message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK code or no data, and both skip the upload.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadProfilePic(data.getData());
        }
    }

    /**
     * Sends the picked image's bytes as the multipart part "file", then reloads user/details for
     * the new picture address.
     */
    private void uploadProfilePic(Uri uri) {
        MultipartBody.Part part;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole image is copied into memory in 8192-byte chunks, because
            // RequestBody.create here takes a byte array.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            String mimeType = getContentResolver().getType(uri);
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType != null ? mimeType : "image/*"), outputStream.toByteArray());
            // The file name is always "profile.jpg", whatever the picked image's real type.
            part = MultipartBody.Part.createFormData("file", "profile.jpg", requestBody);
        } catch (Exception e) {
            Utility.ShowToast(this, "Could not read the selected image");
            return;
        }

        // The dialog is shown only after the bytes are read, so a read failure shows just the
        // toast; both callbacks dismiss it.
        Utility.showProgressDialog(this);
        apiInterface.uploadProfilePic(sessionManager.getUserToken(), part).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Utility.ShowToast(getApplicationContext(), jsonObject.getString("message"));
                        // The upload reply is used only for its message; the new picture address
                        // comes from the user/details refresh.
                        getCountValue();
                    } else {
                        showError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
            }
        });
    }

    /**
     * Confirmation before deleting the account. The dialog closes before the request starts.
     */
    public void DeleteAccountDialog() {
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.delete_account_dailog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show, instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The width is 90% of the screen; for example, 1080 pixels gives (int) 972.0 = 972.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView no = dialog.findViewById(R.id.tv_no);
        TextView yes = dialog.findViewById(R.id.tv_yes);

        no.setOnClickListener(view -> dialog.dismiss());

        yes.setOnClickListener(view -> {
            // Dismissing first keeps the dialog from staying on screen behind the progress dialog
            // that DeleteUser opens.
            dialog.dismiss();
            DeleteUser();
        });
    }

    /**
     * Deletes the account on the server; on success the session is cleared and the app starts
     * again from the landing screen.
     */
    private void DeleteUser() {
        Utility.showProgressDialog(this);
        apiInterface.DeleteUser(sessionManager.getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Utility.ShowToast(getApplicationContext(), jsonObject.getString("message"));
                        // The session is cleared only after a reply with a body; an error reply
                        // goes to showError and the user stays signed in.
                        clearSessionAndLeave();
                    } else {
                        showError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utility.dismissProgressDialog();
            }
        });
    }

    /** Shows the server's error message; 406 and 401 end the session. */
    private void showError(Response<JsonObject> response) {
        Type type = new TypeToken<MyError>() {
        }.getType();
        // Only called when body() is null; the error JSON is mapped onto MyError for its message.
        MyError errorResponse = new Gson().fromJson(response.errorBody().charStream(), type);
        Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());
        // The toast comes first, so the server's reason is shown before the screen closes for 401
        // or 406.
        if (response.code() == 406 || response.code() == 401) {
            Utility.LogoutFromApp(this);
            finish();
        }
    }

    private void clearSessionAndLeave() {
        // The login flag and token are cleared before logoutUser, then the landing screen starts
        // in a fresh task, so Back cannot reach the signed-in screens.
        sessionManager.SaveLogin(false);
        sessionManager.createUserToken("");
        sessionManager.logoutUser();
        Intent intent = new Intent(ProfileActivity.this, LandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
