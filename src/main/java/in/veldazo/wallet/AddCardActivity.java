/*
 * Registers a UPI ID with the server in two steps. Submit checks that the field is not blank and
 * opens a confirmation dialog showing the trimmed ID. Its Yes button calls AddUPI, which posts the
 * ID with the stored user token. The confirmation dialog is passed into AddUPI and is closed only
 * when the server returns a body; on an error response or network failure it stays open over the
 * form. A loading dialog covers the request, and each callback path dismisses it.
 */
package in.veldazo.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;
import in.veldazo.utility.Utility;

import java.lang.reflect.Type;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCardActivity extends AbstractBaseActivity {

    ImageView back;
    EditText et_upiid;
    AppCompatButton bt_submit;

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        back=findViewById(R.id.iv_back);
        et_upiid=findViewById(R.id.et_upiid);
        bt_submit=findViewById(R.id.bt_submit);
        sessionManager=new SessionManager(AddCardActivity.this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a blank value, after trimming, is rejected; the format of the ID is not
                // checked here.
                if(et_upiid.getText().toString().trim().equals(""))
                {
                    et_upiid.setError("Enter UPI ID");
                }
                else
                {
                    final Dialog dialog = new  Dialog(AddCardActivity.this, R.style.MaterialDialogSheet);
                    dialog.setContentView(R.layout.upi_id_confirmation_dialogue);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.getWindow().setDimAmount(0.88f);

                    // Grab the window of the dialog, and change the width
                    int dialogWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.85);


                    dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.show();

                    TextView upi_id_text=dialog.findViewById(R.id.upi_id_text);
                    TextView tv_cancel=dialog.findViewById(R.id.tv_cancel);
                    TextView btn_yes=dialog.findViewById(R.id.btn_yes);

                    // Shows the same trimmed text that AddUPI sends, so the user confirms the
                    // value the server will receive.
                    upi_id_text.setText(et_upiid.getText().toString().trim());
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is handed over rather than dismissed here, so it stays up
                            // under the loading dialog until the outcome is known.
                            AddUPI(dialog);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        AnalyticsUtil.LogScreen(this,"AddCardActivity");
        super.onResume();
    }

    private void AddUPI(Dialog dialog) {
        Utility.showProgressDialog(AddCardActivity.this);

        JsonObject jsonObject = new JsonObject();
        // The ID is read from the field again at send time and trimmed as in the confirmation
        // dialog.
        jsonObject.addProperty("upiId", et_upiid.getText().toString().trim());

        final Call<JsonObject> responseCall = apiInterface.AddUpi(sessionManager.getUserToken(),jsonObject);

        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utility.dismissProgressDialog();
                try
                {
                    if (response.body() != null)
                    {
                        // The confirmation dialog is closed before the screen finishes, so no
                        // dialog stays attached to the finished activity.
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("message", jsonObject.getString("message"));
                        String message= jsonObject.getString("message");
                        Utility.ShowToast(getApplicationContext(), message);
                        // Any response with a body counts as success, with no status code check:
                        // its message is toasted and the screen closes.
                        AddCardActivity.this.finish();
                        return;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // If the body cannot be parsed, both the confirmation dialog and the screen
                    // stay open and no message is shown.
                    return;
                }

                try {
                    Utility.dismissProgressDialog();

                    Gson gson = new Gson();
                    Type type = new TypeToken<MyError>() {}.getType();
                    // Error bodies are read as MyError and their message toasted. The confirmation
                    // dialog stays open, so the user can try again or cancel.
                    MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                    Utility.ShowToast(getApplicationContext(), errorResponse.getMessage());

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On network failure only the loading dialog closes. No message is shown, and the
                // confirmation dialog remains for another try.
                Utility.dismissProgressDialog();
            }
        });
    }
}
