// Stand-in for the OtpTextView widget library, which the registry does not serve: a plain
// LinearLayout holding one digits-only EditText. It keeps the typed OTP (at most OTP_LENGTH
// digits) and calls OTPListener.onOTPComplete once that length is reached. Takes no custom XML
// attributes. Written from the app's callers (OTPActivity, ActivityOtpactivityBinding).
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class OtpTextView extends LinearLayout {

    /** Digits in an OTP sent by the backend replacement. */
    private static final int OTP_LENGTH = 4;

    private final EditText otpField;
    private OTPListener otpListener;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        otpField = new EditText(context);
        otpField.setInputType(InputType.TYPE_CLASS_NUMBER);
        otpField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        otpField.setSingleLine(true);
        otpField.setGravity(Gravity.CENTER);
        otpField.setEms(OTP_LENGTH + 2);
        StringBuilder hint = new StringBuilder();
        for (int i = 0; i < OTP_LENGTH; i++) {
            hint.append('-');
        }
        otpField.setHint(hint);
        otpField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpListener == null) {
                    return;
                }
                otpListener.onInteractionListener();
                if (s.length() == OTP_LENGTH) {
                    otpListener.onOTPComplete(s.toString());
                }
            }
        });
        addView(otpField, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    public String getOTP() {
        return otpField.getText().toString();
    }

    /** Replaces the typed OTP; a full-length value reports completion like typing does. */
    public void setOTP(String otp) {
        otpField.setText(otp);
    }
}
