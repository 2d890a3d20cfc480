/*
 * Robolectric tests that drive the account screens through their real views, against the Backend
 * returned by Device.backend(). Each test checks which screens open, the User records in
 * backend.store and the stored SessionManager values. Activities are started with Device.start,
 * filled with type, clicked with performClick, and followed through the intents they started via
 * nextScreen or awaitScreen. Replies are waited for with await, which advances time in 50 ms steps
 * through Device.run. Network loss is simulated with backend.drop and altered replies with
 * backend.replace, each closed by try-with-resources. Analytics events are read by reflection from
 * FirebaseFirestore's documents map.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Reply;
import backend.User;
import in.veldazo.loginsignup.CreatePasscodeActivity;
import in.veldazo.loginsignup.ForgotPasswordActivity;
import in.veldazo.loginsignup.LandingActivity;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.loginsignup.OTPActivity;
import in.veldazo.loginsignup.SignUpActivity;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.profile.ContactDetailActivity;
import in.veldazo.profile.ProfileActivity;
import in.veldazo.session.SessionManager;

/** Jobs 2 to 7 and logout: landing, sign up, OTP, log in, forgot passcode, Google sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Colours expected on the sign-up status labels: red for taken or invalid input, green for
     * available or accepted input. awaitText parses them with Color.parseColor.
     */
    private static final String RED = "#F44336", GREEN = "#4CAF50";

    /**
     * Tests seed users into backend.store, then read those same objects back after the screens
     * have acted.
     */
    private Backend backend;
    private Context app;

    @Before
    public void setUp() throws Exception {
        backend = Device.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The landing activity stays open through all three clicks, so one instance tests every
     * button. nextScreen returns the started intents in click order.
     */
    @Test
    public void landingSkipsToHomeOrOpensLoginOrSignUp() throws Exception {
        Activity landing = Device.start(new Intent(app, LandingActivity.class));

        landing.findViewById(R.id.skip).performClick();
        assertScreen(HomeActivity.class, nextScreen(landing));
        landing.findViewById(R.id.login).performClick();
        assertScreen(LoginActivity.class, nextScreen(landing));
        // Opening login from landing records "Home" as its origin, while register records
        // "LandingScreen".
        assertEquals("Home", session().getLoginFrom());
        landing.findViewById(R.id.register).performClick();
        assertScreen(SignUpActivity.class, nextScreen(landing));
        assertEquals("LandingScreen", session().getRegisterFrom());
        assertFalse(landing.isFinishing());
    }

    /**
     * The full phone sign-up path, from landing to home, including the stored account, the
     * analytics event and the session that results.
     */
    @Test
    public void signUpWithLiveChecksAndReferrerOpensOtpAndTheCompletedOtpLogsInToHome() throws Exception {
        // A verified seeded user provides a referral code that exists, so the screen has a
        // referrer name to look up.
        User referrer = user("9400000201", true);
        // Creates the event log document first, so that lastEvent can later find the registration
        // event in it.
        openEventLog();
        String mobile = "9400000202", email = "neha9400000202@example.com";
        Activity landing = Device.start(new Intent(app, LandingActivity.class));
        landing.findViewById(R.id.register).performClick();
        Activity signUp = Device.start(nextScreen(landing));

        type(signUp, R.id.et_mobile, mobile);
        // Moving focus off the mobile field starts the availability check. Its answer arrives
        // asynchronously, so awaitText polls for the green label.
        leave(signUp, R.id.et_mobile, R.id.et_name);
        awaitText(signUp, R.id.tv_mob_error, "Mobile number is available", GREEN);
        type(signUp, R.id.et_name, "Neha Singh");
        type(signUp, R.id.et_email, email);
        leave(signUp, R.id.et_email, R.id.et_password);
        awaitText(signUp, R.id.tv_email_error, "Email available", GREEN);
        type(signUp, R.id.et_password, "2468");
        // The referrer lookup is done on typing alone, without any change of focus.
        type(signUp, R.id.refer_code, referrer.referralCode);
        awaitText(signUp, R.id.referrer_name, "Referrer name: " + referrer.name, GREEN);
        signUp.findViewById(R.id.cb_terms_condition).performClick();
        signUp.findViewById(R.id.register).performClick();

        // The account is stored unverified until the OTP step. referredBy holds the referrer's
        // numeric id.
        Intent otpIntent = awaitScreen(signUp);
        assertScreen(OTPActivity.class, otpIntent);
        User user = backend.store.userByMobile(mobile);
        assertEquals("Neha Singh", user.name);
        assertEquals(email, user.email);
        assertEquals("2468", user.passcode);
        assertEquals(Integer.valueOf(referrer.id), user.referredBy);
        assertFalse(user.verified);
        Map<String, Object> event = lastEvent("user_registration");
        assertEquals(mobile, event.get("phone"));
        assertEquals("Neha Singh", event.get("name"));

        Activity otp = Device.start(otpIntent);
        assertTrue(Device.texts(otp).contains("your mobile number " + mobile));
        // Putting the full code into the OTP field submits it without a click on verify. The reply
        // marks the user verified, clears the stored OTP and logs the session in.
        otpField(otp).setText(user.otp);
        assertScreen(HomeActivity.class, awaitScreen(otp));
        assertTrue(user.verified);
        assertNull(user.otp);
        assertSame(user, backend.store.user(session().getUserToken()));
        assertTrue(session().isLogin());
        assertEquals("Neha Singh", session().getUserName());
    }

    /**
     * Each register click reveals only the first failing check, in this order: mobile, name,
     * email, passcode, then the terms toast. Fixing a field hides its old message.
     */
    @Test
    public void signUpShowsEachFieldMessageInOrderAndNeedsTheTermsBox() throws Exception {
        String mobile = "9400000301";
        Activity signUp = Device.start(new Intent(app, SignUpActivity.class));
        View register = signUp.findViewById(R.id.register);

        register.performClick();
        assertEquals("Enter Mobile number", text(signUp, R.id.tv_mob_error));
        // Eight digits fail the ten-digit rule.
        type(signUp, R.id.et_mobile, "94000003");
        register.performClick();
        assertEquals("Mobile number should be 10 Digits.", text(signUp, R.id.tv_mob_error));
        type(signUp, R.id.et_mobile, mobile);
        register.performClick();
        assertEquals("Please enter Name", text(signUp, R.id.tv_name_error));
        type(signUp, R.id.et_name, "Arun Rao");
        register.performClick();
        assertEquals("Enter Email", text(signUp, R.id.tv_email_error));
        assertFalse(shown(signUp, R.id.tv_name_error));
        type(signUp, R.id.et_email, "arun.example.com");
        register.performClick();
        assertEquals("Enter Valid Email", text(signUp, R.id.tv_email_error));
        type(signUp, R.id.et_email, "arun9400000301@example.com");
        register.performClick();
        assertEquals("Please Enter Passcode", text(signUp, R.id.tv_passcode_error));
        assertFalse(shown(signUp, R.id.tv_email_error));
        // Three digits are below the minimum of four.
        type(signUp, R.id.et_password, "123");
        register.performClick();
        assertEquals("Passcode max length is 6 & min is 4", text(signUp, R.id.tv_passcode_error));
        type(signUp, R.id.et_password, "2468");
        register.performClick();
        assertEquals("Please check terms & conditions.", ShadowToast.getTextOfLatestToast());
        // While the terms box is unticked, Google registration is blocked as well: no sign-in
        // intent is started.
        signUp.findViewById(R.id.et_google_register).performClick();
        assertNull(signInIntent(signUp));

        // A 300 ms run confirms that no delayed request registers the user or opens a screen.
        Device.run(300);
        assertNull(backend.store.userByMobile(mobile));
        assertNull(nextScreen(signUp));
    }


    @Test
    public void signUpAcceptsAnEmailWithSubdomainsDigitsHyphensAndCapitals() throws Exception {
        // The address combines capitals, dots, digits, a hyphenated subdomain and a two-part
        // suffix. The stored email must equal it exactly, capitals included.
        String mobile = "9400002101", email = "Asha.K@mail.example-1.co.in";
        Activity signUp = Device.start(new Intent(app, SignUpActivity.class));

        type(signUp, R.id.et_mobile, mobile);
        type(signUp, R.id.et_name, "Asha K");
        type(signUp, R.id.et_email, email);
        leave(signUp, R.id.et_email, R.id.et_password);
        awaitText(signUp, R.id.tv_email_error, "Email available", GREEN);
        type(signUp, R.id.et_password, "2468");
        signUp.findViewById(R.id.cb_terms_condition).performClick();
        signUp.findViewById(R.id.register).performClick();

        assertScreen(OTPActivity.class, awaitScreen(signUp));
        assertEquals(email, backend.store.userByMobile(mobile).email);
    }

    @Test
    public void signUpReportsTakenMobileAndEmailAndAnInvalidReferralCodeAndTheServerRefuses() throws Exception {
        // Seeded user whose mobile and email the form reuses, so both availability checks report
        // them as taken.
        User taken = user("9400000401", true);
        Activity signUp = Device.start(new Intent(app, SignUpActivity.class));

        type(signUp, R.id.et_mobile, taken.mobile);
        leave(signUp, R.id.et_mobile, R.id.et_name);
        awaitText(signUp, R.id.tv_mob_error, "Mobile number already registered", RED);
        type(signUp, R.id.et_email, taken.email);
        leave(signUp, R.id.et_email, R.id.et_password);
        awaitText(signUp, R.id.tv_email_error, "Email already registered", RED);
        // A referral code that no user has.
        type(signUp, R.id.refer_code, "NOPE0000");
        awaitText(signUp, R.id.referrer_name, "Invalid referral code", RED);

        type(signUp, R.id.et_name, "Second Try");
        type(signUp, R.id.et_password, "2468");
        signUp.findViewById(R.id.cb_terms_condition).performClick();
        // Register is still sent despite the red labels. The server refuses it, and the existing
        // account keeps its passcode and name.
        signUp.findViewById(R.id.register).performClick();
        awaitToast("Mobile number already registered");
        assertNull(nextScreen(signUp));
        assertEquals("2468", taken.passcode);
        assertNotEquals("Second Try", taken.name);
    }


    @Test
    public void signUpShowsItsButtonsAgainAndAMessageWhenThePhoneOrGoogleRegistrationFailsOnTheNetwork() throws Exception {
        String mobile = "9400002111";
        Activity signUp = Device.start(new Intent(app, SignUpActivity.class));
        // Both registration endpoints fail on the network until the try block closes the resource.
        try (AutoCloseable offline = backend.drop("POST /user/register", "POST /user/register/social")) {
            type(signUp, R.id.et_mobile, mobile);
            type(signUp, R.id.et_name, "Ravi Net");
            type(signUp, R.id.et_email, "ravi9400002111@example.com");
            type(signUp, R.id.et_password, "2468");
            signUp.findViewById(R.id.cb_terms_condition).performClick();
            signUp.findViewById(R.id.register).performClick();
            // The button hides while the request is in flight. It must come back with exactly one
            // toast and the progress bar hidden.
            assertFalse(shown(signUp, R.id.register));
            await(() -> shown(signUp, R.id.register) && !shown(signUp, R.id.progress_bar));
            assertEquals(1, ShadowToast.shownToastCount());

            signUp.findViewById(R.id.et_google_register).performClick();
            // Hands the activity the result of a completed Google sign-in. The social registration
            // then fails the same way, adding the second toast.
            shadowOf(signUp).receiveResult(signInIntent(signUp), Activity.RESULT_OK, account("ravi9400002112@example.com", "Ravi Net", "id-token-2112"));
            assertTrue(shown(signUp, R.id.my_progress));
            await(() -> !shown(signUp, R.id.my_progress));
            assertEquals(2, ShadowToast.shownToastCount());
        }
        assertNull(nextScreen(signUp));
        assertNull(backend.store.userByMobile(mobile));
    }

    /**
     * Unverified login opens the OTP screen without logging in. The test then covers a wrong code,
     * the 40-second resend and a correct code.
     */
    @Test
    public void unverifiedLoginLeadsToOtpWhichRefusesAWrongOtpResendsAfterFortySecondsAndLogsIn() throws Exception {
        User user = user("9400000501", false);
        Activity login = Device.start(new Intent(app, LoginActivity.class));
        // Every account made by user() has the passcode 2468.
        logIn(login, user.mobile, "2468");
        Intent otpIntent = awaitScreen(login);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not verified"));
        assertScreen(OTPActivity.class, otpIntent);
        assertFalse(session().isLogin());

        Activity otp = Device.start(otpIntent);
        // The countdown starts at 40 s. The pattern also accepts 39, because a second may already
        // have ticked when the text is read.
        assertTrue(text(otp, R.id.tv_timer), text(otp, R.id.tv_timer).matches("00 : (40|39)"));
        assertFalse(shown(otp, R.id.ll_not_receive));
        String sent = user.otp;
        // The first two digits of the real OTP are refused, and the field is then emptied.
        otpField(otp).setText(sent.substring(0, 2));
        otp.findViewById(R.id.verify).performClick();
        awaitToast("Invalid OTP");
        assertEquals("", otpField(otp).getText().toString());
        assertFalse(user.verified);

        // 35 s of looper time keep the resend link hidden. Five more, 40 in total, reveal it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertFalse(shown(otp, R.id.ll_not_receive));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shown(otp, R.id.ll_not_receive));
        // Resend stores a new OTP on the user and restarts the 40-second countdown, hiding the
        // link again.
        otp.findViewById(R.id.ll_not_receive).performClick();
        awaitToast("OTP resent to your mobile number");
        assertNotNull(user.otp);
        assertTrue(text(otp, R.id.tv_timer), text(otp, R.id.tv_timer).matches("00 : (40|39)"));
        assertFalse(shown(otp, R.id.ll_not_receive));

        otpField(otp).setText(user.otp);
        assertScreen(HomeActivity.class, awaitScreen(otp));
        assertTrue(user.verified);
        assertSame(user, backend.store.user(session().getUserToken()));
    }


    /**
     * Opens the OTP screen directly, with only a mobile extra and no origin stored in the session.
     */
    @Test
    public void resendWithoutASignUpOrResetFlowSendsNothingAndKeepsTheScreen() throws Exception {
        User user = user("9400002121", false);
        // The session holds no OTP flow, so verify sends nothing; neither may resend.
        Activity otp = Device.start(new Intent(app, OTPActivity.class).putExtra("mobileNumber", user.mobile));
        // Idling 40 s makes the resend link appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(shown(otp, R.id.ll_not_receive));

        otp.findViewById(R.id.ll_not_receive).performClick();
        Device.run(300);
        // No progress dialog stays open and user.otp stays null, so no OTP was requested.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(otp.isFinishing());
        assertNull(user.otp);
    }

    /**
     * A reply with HTTP 200 whose body holds another statusCode must not log in, even though it
     * carries an access token.
     */
    @Test
    public void anOtpOrResetReplyWithAnotherStatusCodeLeavesTheUserLoggedOut() throws Exception {
        User user = user("9400002131", false);
        // replace wraps the backend's own handler. Requests for this user get the refusal reply,
        // and all others go on to own.handle.
        try (AutoCloseable verify = backend.replace("POST", "user/verifyOtp", own -> r -> user.mobile.equals(r.q("mobile"))
                ? refusal(user, "OTP expired") : own.handle(r));
             AutoCloseable reset = backend.replace("POST", "user/resetPassword", own -> r -> user.mobile.equals(r.json().get("mobile").getAsString())
                ? refusal(user, "Please verify the OTP again") : own.handle(r))) {
            // Storing SignUp as the origin makes the OTP screen send verifyOtp.
            session().saveOtpVerifyScreenFrom("SignUp");
            Activity otp = Device.start(new Intent(app, OTPActivity.class).putExtra("mobileNumber", user.mobile));
            // Any four digits will do, because the replaced handler answers before any code is
            // checked.
            otpField(otp).setText("1234");
            awaitToast("OTP expired");
            assertFalse(session().isLogin());
            // The refused reply's accessToken is not stored, so the token stays empty.
            assertEquals("", session().getUserToken());
            assertNull(nextScreen(otp));

            // The reset screen sends resetPassword, which the second replaced handler refuses the
            // same way.
            Activity create = Device.start(new Intent(app, CreatePasscodeActivity.class).putExtra("mobileNumber", user.mobile));
            type(create, R.id.et_passcode, "86420");
            type(create, R.id.et_confirmPass, "86420");
            create.findViewById(R.id.reset).performClick();
            awaitToast("Please verify the OTP again");
            assertFalse(session().isLogin());
            assertEquals("", session().getUserToken());
            assertNull(nextScreen(create));
        }
    }

    /**
     * The login screen looks up the typed mobile's profile picture and shows it, then logs in to
     * home.
     */
    @Test
    public void loginLooksUpThePictureWhileTypingAndOpensHome() throws Exception {
        User user = user("9400000601", true);
        // Picture address served by the test backend.
        user.profilePic = backend.url() + "files/profile-9400000601.png";
        Activity landing = Device.start(new Intent(app, LandingActivity.class));
        landing.findViewById(R.id.login).performClick();
        Activity login = Device.start(nextScreen(landing));
        ImageView picture = login.findViewById(R.id.user_img);

        // An unknown ten-digit number keeps the default picture even after 1.5 s.
        type(login, R.id.et_mobile, "9400000699");
        Device.run(1500);
        assertEquals(R.drawable.login_user_img, resourceOf(picture));
        type(login, R.id.et_mobile, user.mobile);
        // 900 ms after the known number is typed, the default picture is still shown. await then
        // waits until the fetched picture has replaced it.
        Device.run(900);
        assertEquals(R.drawable.login_user_img, resourceOf(picture));
        await(() -> resourceOf(picture) != R.drawable.login_user_img);

        logIn(login, user.mobile, "2468");
        assertScreen(HomeActivity.class, awaitScreen(login));
        assertTrue(login.isFinishing());
        SessionManager session = session();
        assertTrue(session.isLogin());
        assertSame(user, backend.store.user(session.getUserToken()));
        assertEquals(user.email, session.getUserEmail());
    }

    /**
     * The stored login origin decides where a successful login goes: profile, my quizzes, or back
     * to the quiz being joined.
     */
    @Test
    public void loginReturnsToProfileMyQuizzesOrTheQuizBeingJoined() throws Exception {
        User user = user("9400000701", true);
        Activity home = Device.start(new Intent(app, HomeActivity.class));

        // With no session, the profile tab opens the login screen, and a successful login goes on
        // to ProfileActivity.
        home.findViewById(R.id.navigation_profile).performClick();
        Activity login = Device.start(nextScreen(home));
        logIn(login, user.mobile, "2468");
        assertScreen(ProfileActivity.class, awaitScreen(login));
        assertTrue(login.isFinishing());

        // logoutUser clears the session, so the next tab click needs a login again.
        session().logoutUser();
        home.findViewById(R.id.navigation_my_quiz).performClick();
        login = Device.start(nextScreen(home));
        logIn(login, user.mobile, "2468");
        assertScreen(MyQuizActivity.class, awaitScreen(login));

        // As QuizActivity.joinbuttonlogin opens it for a guest.
        session().logoutUser();
        Intent join = new Intent(app, LoginActivity.class)
                .putExtra("EntryFee", "25").putExtra("QuizID", "12").putExtra("duration", "10");
        // The joinbutton origin makes login finish with RESULT_OK and return the quiz extras,
        // instead of opening another screen.
        session().saveLoginFrom("joinbutton");
        login = Device.start(join);
        logIn(login, user.mobile, "2468");
        await(login::isFinishing);
        ShadowActivity shadow = shadowOf(login);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("25", shadow.getResultIntent().getStringExtra("EntryFee"));
        assertEquals("12", shadow.getResultIntent().getStringExtra("QuizID"));
        assertEquals("10", shadow.getResultIntent().getStringExtra("duration"));
        assertNull(nextScreen(login));
        assertTrue(session().isLogin());
    }

    /**
     * Field checks on the login screen, then the server's answers for an unknown mobile and for a
     * wrong passcode.
     */
    @Test
    public void loginChecksItsFieldsAndShowsUnknownMobileAndWrongPasscode() throws Exception {
        User user = user("9400000801", true);
        Activity login = Device.start(new Intent(app, LoginActivity.class));
        View button = login.findViewById(R.id.login);

        button.performClick();
        // On the login screen, mobile errors appear in the label with the id tv_email_error.
        assertEquals("Enter Mobile Number", text(login, R.id.tv_email_error));
        type(login, R.id.et_mobile, "94000008");
        button.performClick();
        assertEquals("Mobile Number should be 10 Digits.", text(login, R.id.tv_email_error));
        type(login, R.id.et_mobile, "9400000899");
        button.performClick();
        assertEquals("Please Enter Passcode", text(login, R.id.tv_pass_error));
        assertFalse(shown(login, R.id.tv_email_error));

        // A well-formed but unregistered number reaches the server, which answers with User not
        // found.
        logIn(login, "9400000899", "2468");
        awaitToast("User not found");
        logIn(login, user.mobile, "1357");
        awaitToast("Invalid passcode");
        assertNull(nextScreen(login));
        assertFalse(session().isLogin());
        // After both refusals, the login button is visible again.
        assertTrue(shown(login, R.id.login));
    }


    /**
     * Phone login and Google login must each restore their controls and show one message when the
     * network fails.
     */
    @Test
    public void loginShowsItsButtonAgainAndAMessageWhenThePhoneOrGoogleLoginFailsOnTheNetwork() throws Exception {
        User user = user("9400002141", true);
        Activity login = Device.start(new Intent(app, LoginActivity.class));
        // Three endpoints fail: the picture lookup, the phone login and the Google login.
        try (AutoCloseable offline = backend.drop("POST /user/checkMobile", "POST /user/login", "POST /user/login/social")) {
            type(login, R.id.et_mobile, user.mobile);
            // 1.1 s lets the picture lookup start and fail. Only one toast is counted after the
            // login fails, so the lookup's failure shows none.
            Device.run(1100);
            await(() -> !shown(login, R.id.img_progress));
            logIn(login, user.mobile, "2468");
            assertFalse(shown(login, R.id.login));
            await(() -> shown(login, R.id.login) && !shown(login, R.id.progress_bar));
            assertEquals(1, ShadowToast.shownToastCount());

            login.findViewById(R.id.et_google_login).performClick();
            shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_OK, account(user.email, user.name, "id-token-2141"));
            assertTrue(shown(login, R.id.my_progress));
            await(() -> !shown(login, R.id.my_progress));
            assertEquals(2, ShadowToast.shownToastCount());
        }
        assertNull(nextScreen(login));
        assertFalse(session().isLogin());
    }

    /**
     * The forgot-passcode path: reset OTP, verified code, new passcode, then home with the session
     * logged in.
     */
    @Test
    public void forgotPasscodeSendsAResetOtpAndTheNewPasscodeLogsInToHome() throws Exception {
        User user = user("9400000901", true);
        Activity login = Device.start(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.forgot_pass).performClick();
        Activity forgot = Device.start(nextScreen(login));
        assertTrue(forgot instanceof ForgotPasswordActivity);

        type(forgot, R.id.et_mobile, user.mobile);
        forgot.findViewById(R.id.send_otp).performClick();
        Intent otpIntent = awaitScreen(forgot);
        assertScreen(OTPActivity.class, otpIntent);
        // Sending the reset OTP stores ForgotPass as the origin. With that origin, a verified OTP
        // leads to CreatePasscodeActivity instead of home.
        assertEquals("ForgotPass", session().getOtpVerifyScreenFrom());

        Activity otp = Device.start(otpIntent);
        otpField(otp).setText(user.otp);
        Intent createIntent = awaitScreen(otp);
        assertScreen(CreatePasscodeActivity.class, createIntent);

        Activity create = Device.start(createIntent);
        // Five digits, inside the reset screen's limit of 4 to 40.
        type(create, R.id.et_passcode, "86420");
        type(create, R.id.et_confirmPass, "86420");
        create.findViewById(R.id.reset).performClick();
        assertScreen(HomeActivity.class, awaitScreen(create));
        assertEquals("86420", user.passcode);
        assertTrue(session().isLogin());
        assertSame(user, backend.store.user(session().getUserToken()));
    }

    /**
     * Every way the forgot-passcode path can refuse: bad or unknown mobile, wrong OTP, invalid or
     * unequal passcodes, and a reset without a verified OTP.
     */
    @Test
    public void forgotPasscodeRefusesBadOrUnknownMobileWrongOtpAndUnequalOrUnverifiedPasscodes() throws Exception {
        User user = user("9400001001", true);
        Activity forgot = Device.start(new Intent(app, ForgotPasswordActivity.class));
        View send = forgot.findViewById(R.id.send_otp);

        send.performClick();
        assertEquals("Enter mobile number", text(forgot, R.id.tv_email_error));
        // Nine digits are reported as invalid.
        type(forgot, R.id.et_mobile, "940000100");
        send.performClick();
        assertEquals("Enter valid mobile number", text(forgot, R.id.tv_email_error));
        type(forgot, R.id.et_mobile, "9400001099");
        send.performClick();
        awaitToast("User not found");
        assertFalse(shown(forgot, R.id.tv_email_error));
        assertNull(nextScreen(forgot));

        type(forgot, R.id.et_mobile, user.mobile);
        send.performClick();
        Activity otp = Device.start(awaitScreen(forgot));
        String sent = user.otp;
        // Only the first digit is changed (9 becomes 0, any other digit becomes 9), so the code is
        // wrong by exactly one digit.
        otpField(otp).setText((sent.charAt(0) == '9' ? "0" : "9") + sent.substring(1));
        awaitToast("Invalid OTP");
        assertNull(nextScreen(otp));
        // The failed verify leaves resetAllowed false, which is the state the reset below is sent
        // in.
        assertFalse(user.resetAllowed);

        // As the OTP screen opens it, but without a verified reset OTP.
        Activity create = Device.start(new Intent(app, CreatePasscodeActivity.class).putExtra("mobileNumber", user.mobile));
        View reset = create.findViewById(R.id.reset);
        reset.performClick();
        assertEquals("Enter Passcode", text(create, R.id.pass_error));
        type(create, R.id.et_passcode, "123");
        reset.performClick();
        assertEquals("Passcode max length is 40 & min is 4", text(create, R.id.pass_error));
        type(create, R.id.et_passcode, "1234");
        reset.performClick();
        assertEquals("Enter Passcode", text(create, R.id.confirm_pass_error));
        assertFalse(shown(create, R.id.pass_error));
        // 12a4 contains a letter and gets the same message as a passcode that is too short.
        type(create, R.id.et_confirmPass, "12a4");
        reset.performClick();
        assertEquals("Passcode max length is 40 & min is 4", text(create, R.id.confirm_pass_error));
        type(create, R.id.et_confirmPass, "4321");
        reset.performClick();
        assertEquals("Passcode and Confirm Passcode not equal", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_confirmPass, "1234");
        // Equal passcodes are sent, but the server refuses the unverified reset. The button
        // returns, no screen opens and the passcode stays 2468.
        reset.performClick();
        await(() -> shown(create, R.id.reset));
        Device.run(300);
        assertNull(nextScreen(create));
        assertEquals("2468", user.passcode);
        assertFalse(session().isLogin());
    }


    /**
     * The forgot and reset screens must each restore their button and show one message when the
     * request fails on the network.
     */
    @Test
    public void forgotAndNewPasscodeShowTheirButtonsAgainAndAMessageWhenTheRequestFailsOnTheNetwork() throws Exception {
        User user = user("9400002151", true);
        Activity forgot = Device.start(new Intent(app, ForgotPasswordActivity.class));
        // Both screens are started before the endpoints are dropped, then used one after the other
        // inside the block.
        Activity create = Device.start(new Intent(app, CreatePasscodeActivity.class).putExtra("mobileNumber", user.mobile));
        try (AutoCloseable offline = backend.drop("POST /user/forgotPassword", "POST /user/resetPassword")) {
            type(forgot, R.id.et_mobile, user.mobile);
            forgot.findViewById(R.id.send_otp).performClick();
            assertFalse(shown(forgot, R.id.send_otp));
            await(() -> shown(forgot, R.id.send_otp) && !shown(forgot, R.id.progress_bar));
            assertEquals(1, ShadowToast.shownToastCount());
            assertNull(nextScreen(forgot));

            type(create, R.id.et_passcode, "86420");
            type(create, R.id.et_confirmPass, "86420");
            create.findViewById(R.id.reset).performClick();
            assertFalse(shown(create, R.id.reset));
            await(() -> shown(create, R.id.reset) && !shown(create, R.id.progress_bar));
            // The toast count is cumulative, so 2 means one message for each failed request.
            assertEquals(2, ShadowToast.shownToastCount());
            assertNull(nextScreen(create));
        }
        assertEquals("2468", user.passcode);
    }

    /**
     * A Google account with no stored user goes to the contact screen first; submitting it creates
     * the user and opens home.
     */
    @Test
    public void googleSignInOfANewAccountAsksForContactDetailsThenLogsInToHome() throws Exception {
        String email = "meera9400001101@example.com", mobile = "9400001101";
        Activity login = Device.start(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.et_google_login).performClick();
        Intent signIn = signInIntent(login);
        // Hands the activity the result that a completed Google sign-in returns.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, account(email, "Meera Das", "id-token-1101"));

        Intent contactIntent = awaitScreen(login);
        assertScreen(ContactDetailActivity.class, contactIntent);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("contact info"));
        // No user exists yet. The account is created only when the contact details are submitted.
        assertNull(backend.store.userByEmail(email));
        Activity contact = Device.start(contactIntent);
        // Name and email come prefilled from the Google account.
        assertEquals("Meera Das", text(contact, R.id.et_name));
        assertEquals(email, text(contact, R.id.et_email));
        type(contact, R.id.et_mobile, mobile);
        contact.findViewById(R.id.submit).performClick();

        assertScreen(HomeActivity.class, awaitScreen(contact));
        User user = backend.store.userByEmail(email);
        assertEquals(mobile, user.mobile);
        // The account created this way records google as its provider and counts as verified
        // without an OTP.
        assertEquals("google", user.provider);
        assertTrue(user.verified);
        assertSame(user, backend.store.user(session().getUserToken()));
    }


    /**
     * The contact screen's email check must accept a Google address with mixed case, digits, a
     * hyphen and subdomains.
     */
    @Test
    public void contactDetailsAcceptAGoogleEmailWithSubdomainsDigitsHyphensAndCapitals() throws Exception {
        String email = "Meera.S2161@accounts.example-2.co.in", mobile = "9400002161";
        Activity login = Device.start(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.et_google_login).performClick();
        shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_OK, account(email, "Meera Sen", "id-token-2161"));

        Activity contact = Device.start(awaitScreen(login));
        assertEquals(email, text(contact, R.id.et_email));
        type(contact, R.id.et_mobile, mobile);
        contact.findViewById(R.id.submit).performClick();
        // No error on the email field means the contact screen's email check accepts this address.
        assertNull(((EditText) contact.findViewById(R.id.et_email)).getError());
        assertScreen(HomeActivity.class, awaitScreen(contact));
        assertEquals(mobile, backend.store.userByEmail(email).mobile);
    }

    /**
     * Google sign-up stores the account at once, and the contact screen then adds its mobile.
     */
    @Test
    public void googleSignUpRegistersTheAccountAndContactDetailsCompleteIt() throws Exception {
        String email = "kiran9400001201@example.com", mobile = "9400001201";
        openEventLog();
        Activity signUp = Device.start(new Intent(app, SignUpActivity.class));
        // The terms box is ticked first, because otherwise no sign-in intent is started.
        signUp.findViewById(R.id.cb_terms_condition).performClick();
        signUp.findViewById(R.id.et_google_register).performClick();
        shadowOf(signUp).receiveResult(signInIntent(signUp), Activity.RESULT_OK, account(email, "Kiran Shah", "id-token-1201"));

        Intent contactIntent = awaitScreen(signUp);
        assertScreen(ContactDetailActivity.class, contactIntent);
        // Google registration stores the account immediately, still without a mobile.
        User user = backend.store.userByEmail(email);
        assertEquals("Kiran Shah", user.name);
        assertNull(user.mobile);
        Activity contact = Device.start(contactIntent);
        type(contact, R.id.et_mobile, mobile);
        contact.findViewById(R.id.submit).performClick();
        assertScreen(HomeActivity.class, awaitScreen(contact));
        assertEquals(mobile, user.mobile);
        assertSame(user, backend.store.user(session().getUserToken()));
        // The registration event carries the mobile that was added on the contact screen.
        assertEquals(mobile, lastEvent("user_registration").get("phone"));
    }

    /**
     * A cancelled Google sign-in changes nothing. A completed one logs in and writes a login event
     * with the stored mobile.
     */
    @Test
    public void googleSignInOfAnAccountWithMobileLogsInAndRecordsTheMobileAndACancelDoesNothing() throws Exception {
        User user = user("9400001301", true);
        openEventLog();
        Activity login = Device.start(new Intent(app, LoginActivity.class));

        login.findViewById(R.id.et_google_login).performClick();
        // A cancelled result opens no screen and leaves the progress view hidden.
        shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_CANCELED, new Intent());
        Device.run(300);
        assertNull(nextScreen(login));
        assertFalse(shown(login, R.id.my_progress));

        login.findViewById(R.id.et_google_login).performClick();
        shadowOf(login).receiveResult(signInIntent(login), Activity.RESULT_OK, account(user.email, user.name, "id-token-1301"));
        assertScreen(HomeActivity.class, awaitScreen(login));
        assertSame(user, backend.store.user(session().getUserToken()));
        // The login event for a Google account records the stored mobile and the type social.
        Map<String, Object> event = lastEvent("user_login");
        assertEquals(user.mobile, event.get("phone"));
        assertEquals("social", event.get("type"));
    }

    /**
     * A stored session with a token the backend refuses is cleared, and the app moves to login and
     * then to landing.
     */
    @Test
    public void aRefusedSessionLogsOutToLoginAndBackThenLeadsToLanding() throws Exception {
        SessionManager session = session();
        // A logged-in session whose token the backend does not know.
        session.SaveLogin(true);
        session.createUserToken("unknown-token-9400001401");
        session.saveLoginInfo("gone9400001401@example.com", "Gone User");
        Activity home = Device.start(new Intent(app, HomeActivity.class));

        Intent loginIntent = awaitScreen(home);
        assertScreen(LoginActivity.class, loginIntent);
        // The CLEAR_TASK flag makes the login screen the root of a new task, so back from it
        // cannot return to home.
        assertTrue((loginIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(session.isLogin());
        assertEquals("", session.getUserToken());
        assertEquals("", session.getUserEmail());

        Activity login = Device.start(loginIntent);
        // Back from this login screen leads to landing, and by then the unauthorized flag is
        // cleared.
        login.onBackPressed();
        assertScreen(LandingActivity.class, nextScreen(login));
        assertFalse(session.isUserunauthorized());
    }

    // ---- helpers ----

    private User user(String mobile, boolean verified) {
        // The name ends in the last four digits of the mobile, so 9400000201 gives Tester 0201.
        // The email is t plus the mobile. addUser returns the object the store keeps, so tests see
        // the changes the app's requests make to otp, verified and passcode.
        User u = new User();
        u.name = "Tester " + mobile.substring(6);
        u.mobile = mobile;
        u.email = "t" + mobile + "@example.com";
        u.passcode = "2468";
        u.verified = verified;
        return backend.store.addUser(u);
    }

    private SessionManager session() {
        // A new SessionManager on each call reads the values the activities have stored up to that
        // moment.
        return new SessionManager(app);
    }

    /**
     * setText changes the text without any change of focus. Checks triggered by focus need leave
     * as well.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Moves the focus from one field to the next, as a tap on the next field does. */
    private static void leave(Activity a, int from, int to) {
        // The source is focused first, so the second call is a real move of focus away from it.
        a.findViewById(from).requestFocus();
        a.findViewById(to).requestFocus();
    }

    private static void logIn(Activity login, String mobile, String passcode) {
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, passcode);
        login.findViewById(R.id.login).performClick();
    }

    private static EditText otpField(Activity otp) {
        // The OTP widget's first child is its editable field. Setting its text enters the code.
        return (EditText) ((ViewGroup) otp.findViewById(R.id.otp_view)).getChildAt(0);
    }

    private static int resourceOf(ImageView view) {
        // Gives 0 when no drawable is set. Otherwise it gives the resource the drawable was loaded
        // from, so once a fetched picture has replaced the default the result is no longer
        // login_user_img.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Runs real and looper time until the condition holds; fails after 10 s. */
    private static void await(BooleanSupplier condition) {
        // The condition is checked before each 50 ms step. One that becomes true at 120 ms is seen
        // after three steps, at 150 ms.
        for (int waited = 0; !condition.getAsBoolean(); waited += 50) {
            assertTrue("waited 10 s in vain", waited < 10000);
            Device.run(50);
        }
    }

    private static void awaitToast(String text) {
        // Only the latest toast is compared. An earlier toast with the same text no longer counts
        // once another toast has been shown.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void awaitText(Activity a, int id, String text, String colour) {
        await(() -> shown(a, id) && text.equals(text(a, id)));
        // The colour is checked once the text matches. A wrong colour fails at once instead of
        // waiting.
        assertEquals(Color.parseColor(colour), ((TextView) a.findViewById(id)).getCurrentTextColor());
    }

    /** The next app screen the activity started (system intents passed over), or null. */
    private static Intent nextScreen(Activity a) {
        // Each call consumes what it returns, so repeated calls yield the following screens in
        // order. Started intents without a component, such as implicit system intents, are skipped
        // and lost.
        Intent intent;
        do {
            intent = shadowOf(a).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static Intent awaitScreen(Activity a) {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, whose captured locals must
        // be effectively final.
        await(() -> (next[0] = nextScreen(a)) != null);
        return next[0];
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertNotNull(intent);
        // Only the class name is compared. Callers check extras and flags themselves.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The sign-in screen's Intent the activity started for a result, or null. */
    private static Intent signInIntent(Activity a) {
        ShadowActivity.IntentForResult started;
        // Reads started-for-result intents until one carries GoogleSignIn.ACTION_SIGN_IN. Any
        // skipped on the way are consumed.
        while ((started = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (GoogleSignIn.ACTION_SIGN_IN.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    /** The result a Google sign-in screen hands back for a signed-in account. */
    private static Intent account(String email, String name, String idToken) {
        Bundle account = new Bundle();
        // Given and family names are the first two space-separated words of name, so name needs at
        // least two words: "A B" gives A and B.
        account.putString(GoogleSignIn.KEY_ID, "g-" + idToken);
        account.putString(GoogleSignIn.KEY_EMAIL, email);
        account.putString(GoogleSignIn.KEY_DISPLAY_NAME, name);
        account.putString(GoogleSignIn.KEY_GIVEN_NAME, name.split(" ")[0]);
        account.putString(GoogleSignIn.KEY_FAMILY_NAME, name.split(" ")[1]);
        account.putString(GoogleSignIn.KEY_ID_TOKEN, idToken);
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
    }

    /** A 2xx reply that carries the user's login data but a status code other than 200. */
    private Reply refusal(User user, String message) {
        // HTTP 200 with statusCode 401 in the body and a usable accessToken. The tests assert that
        // no login results and no token is stored.
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", "refused-token-" + user.mobile);
        data.addProperty("name", user.name);
        data.addProperty("emailId", user.email);
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", 401);
        body.addProperty("message", message);
        body.add("data", data);
        return Reply.json(200, body);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> documents() throws Exception {
        // Reads the instance's private documents map by reflection. Its keys are
        // collection/document paths.
        Field field = FirebaseFirestore.class.getDeclaredField("documents");
        field.setAccessible(true);
        return (Map<String, Map<String, Object>>) field.get(FirebaseFirestore.getInstance());
    }

    /** Creates the event log document as FirestoreUtil.createDb does, unless an event made it. */
    private static void openEventLog() throws Exception {
        Map<String, Map<String, Object>> documents = documents();
        // The map is locked only for the check. The set call below runs after the lock has been
        // released.
        synchronized (documents) {
            if (documents.containsKey("Analytics_Version1/Veldazo_Events")) {
                return;
            }
        }
        Map<String, Object> created = new HashMap<>();
        created.put("created", "created");
        // Writes a single created field, so that the document exists for the events the app adds.
        FirebaseFirestore.getInstance().collection("Analytics_Version1").document("Veldazo_Events").set(created);
    }

    /** The values of the newest event of a scenario in the Firestore event log. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastEvent(String scenario) throws Exception {
        Map<String, Map<String, Object>> documents = documents();
        Map<String, Object> last = null;
        synchronized (documents) {
            Map<String, Object> log = documents.get("Analytics_Version1/Veldazo_Events");
            // Events are the list under the document's data key. A missing document or key yields
            // no events, and the assertion below then fails.
            for (Object e : log == null ? new ArrayList<>() : (List<Object>) log.getOrDefault("data", new ArrayList<>())) {
                Map<String, Object> event = (Map<String, Object>) e;
                // Later matches overwrite earlier ones, so the last matching event in list order
                // is returned.
                if (scenario.equals(event.get("scenario_name"))) {
                    last = (Map<String, Object>) event.get("values");
                }
            }
        }
        assertNotNull("no " + scenario + " event", last);
        return last;
    }
}
