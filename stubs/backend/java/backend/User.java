// Part of the backend replacement for local runs and tests: one user account.
package backend;

public final class User {
    public int id;
    public String name, mobile, email = "", profilePic = "", referralCode;
    public double wallet;
    public String countryCode = "+91";
    public String passcode;            // null for accounts made through Google sign-up
    public String otp;                 // last OTP sent (sign-up or reset); null once used
    public boolean verified;           // mobile confirmed by OTP (or contact details of a Google account)
    public boolean resetAllowed;       // reset OTP verified, new passcode may be set
    public String dateOfBirth = "";
    public String fcmToken = "";
    public String provider = "phone";  // "phone" or "google"
    public String idToken;             // last Google ID token seen for this account
    public Integer referredBy;         // id of the referrer
    public boolean referralRewarded;   // the referrer got the reward for this sign-up
}
