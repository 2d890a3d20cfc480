// Stand-in for the OtpTextView widget library, which the registry does not serve: the listener
// OtpTextView reports to. Written from the app's callers (OTPActivity).
package in.aabhasjindal.otptextview;

public interface OTPListener {

    /** Called on every change of the typed OTP. */
    void onInteractionListener();

    /** Called when the typed OTP reaches the view's length; otp holds all its digits. */
    void onOTPComplete(String otp);
}
