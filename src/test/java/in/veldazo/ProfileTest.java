/*
 * Robolectric tests drive the logged-in profile, profile-detail and contact-us screens against the
 * in-process backend reached through Device, then check the screen and the backend's stored User
 * or messages. Each test makes an account with RewardTest.account, logs in with Device.logIn,
 * starts an activity with Device.start, and calls Device.run so that server replies and delayed
 * work land before the assertions. The helpers open the profile, reach the details by tapping its
 * row, set a date through the picker dialog, read view text and fetch a served URL. Each test
 * gives its accounts their own mobile numbers.
 */
package in.veldazo;

import static in.veldazo.RewardTest.account;
import static in.veldazo.RewardTest.assertOpens;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import backend.Backend;
import backend.Reply;
import backend.User;
import in.veldazo.loginsignup.LandingActivity;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.profile.ContactUsActivity;
import in.veldazo.profile.ProfileActivity;
import in.veldazo.profile.ProfileDetailActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.wallet.WalletActivity;

/** Profile, profile details and contact us (logged in). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheServersCountsAndWalletAndEachRowOpensItsScreen() throws Exception {
        // The account starts with a wallet of 1250.5. playFreeQuizzes returns how many quizzes it
        // played, so exactly one was played, which is why the played count reads "1" and the won
        // count "0".
        User u = account("9900000201", "Meera Profile", 1250.5);
        assertEquals(1, RewardTest.playFreeQuizzes(u, 1));

        Activity profile = open(u);
        assertEquals("Meera Profile", text(profile, R.id.tv_username));
        assertEquals("1", text(profile, R.id.quiz_played));
        assertEquals("0", text(profile, R.id.quiz_won));
        // The balance is shown with a grouping separator and its fraction is not padded: 1250.5
        // becomes "1,250.5", not "1,250.50".
        assertEquals("1,250.5", text(profile, R.id.tv_wallet_amount));
        // The first quiz played earned an unscratched card.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_reward_count).getVisibility());

        // assertOpens taps the row and checks which activity the tap started. Each of the six rows
        // is checked this way against its own screen.
        assertOpens(profile, R.id.rl_wallet_details, WalletActivity.class);
        assertOpens(profile, R.id.rl_profile_details, ProfileDetailActivity.class);
        assertOpens(profile, R.id.rl_my_quiz, MyQuizActivity.class);
        assertOpens(profile, R.id.rl_rewards, MyRewardActivity.class);
        assertOpens(profile, R.id.rl_refer_frnd, InviteFriendActivity.class);
        assertOpens(profile, R.id.rl_support, ContactUsActivity.class);
    }

    @Test
    public void offlineTheProfileShowsTheNoInternetPanelInsteadOfItsRows() throws Exception {
        User u = account("9900000211", "Wasim Offline", 0);
        Device.logIn(u.mobile);
        // The connectivity shadow is changed before the activity starts, so the screen already
        // sees no network when it is created.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the ConnectivityManager reports that no connection exists.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity profile = Device.start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // No Device.run comes before these checks, so the panel must be chosen while the activity
        // starts, not after a reply.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_no_internet).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void aPickedPictureIsUploadedAndItsServedAddressBecomesTheProfilePicture() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900000202", "Nikhil Picture", 0);
        Activity profile = open(u);

        profile.findViewById(R.id.iv_user_profile).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // These bytes are only compared byte for byte after the round trip; their content means
        // nothing to the test.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 0, 13, 10, 45, 45};
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A9202");
        // Registering the stream for the content URI makes the activity's ContentResolver return
        // these bytes when it opens the picked document.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // Handing the picker Intent back with RESULT_OK and the URI acts as the user's pick. The
        // two seconds that follow let the upload and its reply finish.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Device.run(2000);

        assertEquals("Profile picture updated successfully", ShadowToast.getTextOfLatestToast());
        // The message argument prints the actual address if the check fails. The server serves
        // uploads under its own base URL followed by "files/".
        assertTrue(u.profilePic, u.profilePic.startsWith(backend.url() + "files/"));
        // read fetches the address from the backend, which proves the server returns exactly the
        // uploaded bytes.
        assertArrayEquals(image, read(u.profilePic));
        assertEquals(u.profilePic, new SessionManager(profile).getProfilePic());

        // Coming back to Profile, then opening Home: both open and ask the server for the stored picture.
        String stored = u.profilePic.substring(backend.url().length());
        // The list is synchronized because the handler may add to it on whatever thread the
        // backend serves requests on, while the test reads it.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // The handler records each path it is asked for and answers with the uploaded bytes as
        // image/jpeg.
        backend.on("GET", stored, r -> {
            asked.add(r.path);
            return Reply.bytes(200, "image/jpeg", image);
        });
        Activity again = Device.start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        Device.run(1500);
        assertFalse(again.isFinishing());
        // byProfile snapshots the profile's requests, so the later check can prove Home sent at
        // least one more of its own.
        int byProfile = asked.size();
        assertTrue(byProfile > 0);
        Activity home = Device.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Device.run(1500);
        assertFalse(home.isFinishing());
        assertTrue(asked.size() > byProfile);
        // Comparing as a set shows that every request, from both screens, asked for the stored
        // path and nothing else.
        assertEquals(Collections.singleton(stored), new HashSet<>(asked));
    }

    @Test
    public void logoutEndsTheSessionAndStartsAgainFromLanding() throws Exception {
        User u = account("9900000203", "Ojas Logout", 0);
        Activity profile = open(u);

        // assertOpens returns the Intent that was started. Equality with exactly these two flags
        // means Landing begins a fresh task and no other flag is set.
        Intent landing = assertOpens(profile, R.id.ll_logout, LandingActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getFlags());
        assertTrue(profile.isFinishing());
        SessionManager session = new SessionManager(profile);
        assertFalse(session.isLogin());
        // Logging out leaves an empty string as the token, not null.
        assertEquals("", session.getUserToken());
        // Logout only ends the local session. The backend still holds the very same User object.
        assertSame(u, Device.backend().store.userByMobile(u.mobile));
    }

    @Test
    public void deletingTheAccountAsksFirstThenRemovesItAndItsSession() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900000204", "Pooja Delete", 0);
        Activity profile = open(u);
        // The token is kept so that the deleted session can be replayed later.
        String token = new SessionManager(profile).getUserToken();

        profile.findViewById(R.id.ll_delete_account).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Answering "no" must close the dialog without deleting anything. The run gives any stray
        // request time to reach the server before the store is checked.
        ask.findViewById(R.id.tv_no).performClick();
        assertFalse(ask.isShowing());
        Device.run(500);
        assertSame(u, backend.store.userByMobile(u.mobile));

        profile.findViewById(R.id.ll_delete_account).performClick();
        // A fresh tap opens a new confirmation dialog, so the latest dialog is fetched again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        Device.run(2000);
        assertNull(backend.store.userByMobile(u.mobile));
        assertEquals("Account deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(LandingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new SessionManager(profile).getUserToken());

        // The old session is gone on the server: the profile sends its holder to log in.
        new SessionManager(profile).createUserToken(token);
        Activity again = Device.start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        Device.run(1500);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void profileDetailsSaveNameMobileAndTheDateOfBirthFromThePicker() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900000205", "Rohan Details", 0);
        Activity profile = open(u);
        // assertOpens returns the Intent the row started, and Device.start launches it, so the
        // details screen is reached the way a user reaches it.
        Activity details = Device.start(assertOpens(profile, R.id.rl_profile_details, ProfileDetailActivity.class));

        assertEquals("Rohan Details", text(details, R.id.et_name));
        assertEquals("9900000205", text(details, R.id.et_number));
        // "DD/MM/YYYY" is the placeholder shown while no birth date has been saved.
        assertEquals("DD/MM/YYYY", text(details, R.id.tv_dob));

        ((EditText) details.findViewById(R.id.et_name)).setText("Rohan K Details");
        ((EditText) details.findViewById(R.id.et_number)).setText("9900000206");
        // The picker counts months from 0, so month 10 is November. The date is shown as "day /
        // month / year", each part padded to two digits, so it reads "05 / 11 / 2000".
        pickDate(details, 2000, 10, 5);
        assertEquals("05 / 11 / 2000", text(details, R.id.tv_dob));
        details.findViewById(R.id.save).performClick();
        Device.run(1500);

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Rohan K Details", u.name);
        // A new mobile number is saved on the server as well. It becomes the user's lookup key,
        // which is checked at the end.
        assertEquals("9900000206", u.mobile);
        assertEquals("05 / 11 / 2000", u.dateOfBirth);

        // The saved date shows when the screen opens again.
        Activity again = Device.start(new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class));
        assertEquals("05 / 11 / 2000", text(again, R.id.tv_dob));
        assertEquals("9900000206", text(again, R.id.et_number));
        assertEquals(u.mobile, backend.store.userByMobile("9900000206").mobile);
    }

    @Test
    public void profileDetailsRefuseAShortOrTakenMobileAndPadOnlyShortDays() throws Exception {
        User u = account("9900000207", "Sana Details", 0);
        // A second account holds 9900000208, so the server must refuse that number when the first
        // user saves it.
        account("9900000208", "Tara Taken", 0);
        Activity details = openDetails(u);
        EditText number = details.findViewById(R.id.et_number);

        // "99000" has five digits. It is rejected in the form itself with a field error, before
        // any request, so no Device.run is needed.
        number.setText("99000");
        details.findViewById(R.id.save).performClick();
        assertEquals("Mobile number should be 10 digit", number.getError().toString());

        // Month 2 is March. The 15 stays as it is and the 3 becomes "03", giving "15 / 03 / 1999".
        pickDate(details, 1999, 2, 15);
        assertEquals("15 / 03 / 1999", text(details, R.id.tv_dob));
        number.setText("9900000208");
        details.findViewById(R.id.save).performClick();
        Device.run(1500);
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        // After a refused save, the user's mobile, the server-side birth date and the session's
        // birth date all stay unchanged, even though a date was picked.
        assertEquals("9900000207", u.mobile);
        assertEquals("", u.dateOfBirth);
        assertEquals("", new SessionManager(details).getDOB());
    }

    @Test
    public void contactUsSendsTheMessageWithTheChosenMethod() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900000209", "Uma Contact", 0);
        Device.logIn(u.mobile);
        Activity contact = Device.start(new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class));
        assertEquals("Uma Contact", text(contact, R.id.et_name));
        assertEquals(u.email, text(contact, R.id.et_email));

        // Choosing the email option reveals the check_email section.
        contact.findViewById(R.id.rd_option_email).performClick();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.check_email).getVisibility());
        ((EditText) contact.findViewById(R.id.message_box)).setText("My reward card did not open");
        // Counting the messages first lets the test read the new message at index before, whatever
        // earlier tests stored.
        int before = backend.store.messages.size();
        contact.findViewById(R.id.submit).performClick();
        Device.run(1500);

        assertEquals("Thank you for contacting us. We will get back to you soon", ShadowToast.getTextOfLatestToast());
        assertTrue(contact.isFinishing());
        assertEquals(before + 1, backend.store.messages.size());
        // The stored message holds userId, method, emailId and message. "Email" is the method sent
        // for the email option.
        JsonObject sent = backend.store.messages.get(before);
        assertEquals(u.id, sent.get("userId").getAsInt());
        assertEquals("Email", sent.get("method").getAsString());
        assertEquals(u.email, sent.get("emailId").getAsString());
        assertEquals("My reward card did not open", sent.get("message").getAsString());
    }


    @Test
    public void contactUsAcceptsAnEmailWithSubdomainsDigitsHyphensAndCapitals() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900002101", "Asha Contact", 0);
        Device.logIn(u.mobile);
        Activity contact = Device.start(new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class));
        contact.findViewById(R.id.rd_option_email).performClick();
        EditText email = contact.findViewById(R.id.et_email);
        // The address mixes capitals, a dot in the local part, a digit, a hyphen and a domain with
        // several dots.
        email.setText("Asha.K@mail.example-1.co.in");
        ((EditText) contact.findViewById(R.id.message_box)).setText("Please write to me");
        int before = backend.store.messages.size();
        contact.findViewById(R.id.submit).performClick();
        // Checking the field error right after the click, before any run, shows that the form's
        // own check accepted the address.
        assertNull(email.getError());
        Device.run(1500);

        assertTrue(contact.isFinishing());
        assertEquals(before + 1, backend.store.messages.size());
        assertEquals("Asha.K@mail.example-1.co.in", backend.store.messages.get(before).get("emailId").getAsString());
    }

    @Test
    public void contactUsNamesEachMissingFieldAndAnEndedSessionGoesToLogin() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900000210", "Vik Contact", 0);
        Device.logIn(u.mobile);
        Activity contact = Device.start(new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class));
        EditText name = contact.findViewById(R.id.et_name), email = contact.findViewById(R.id.et_email);
        EditText mobile = contact.findViewById(R.id.et_mobile), message = contact.findViewById(R.id.message_box);
        View submit = contact.findViewById(R.id.submit);
        int before = backend.store.messages.size();

        // Each click stops at the first field that fails, in this order: name, preferred method,
        // email, then number and message.
        name.setText("");
        submit.performClick();
        assertEquals("Enter Name", name.getError().toString());
        name.setText("Vik");
        submit.performClick();
        assertEquals("Please select preferred method", ShadowToast.getTextOfLatestToast());

        contact.findViewById(R.id.rd_option_email).performClick();
        email.setText("");
        submit.performClick();
        assertEquals("Enter Email", email.getError().toString());
        // "vik@example" has no dot after the "@", and the form must reject it as not a valid
        // email.
        email.setText("vik@example");
        submit.performClick();
        assertEquals("Enter Valid Email", email.getError().toString());

        contact.findViewById(R.id.rd_option_phone).performClick();
        // Switching to phone hides the email section and moves the check to the mobile field.
        assertEquals(View.GONE, contact.findViewById(R.id.check_email).getVisibility());
        // "99000" has five digits, so the form rejects the number before looking at the message.
        mobile.setText("99000");
        submit.performClick();
        assertEquals("Enter Valid Number", mobile.getError().toString());
        mobile.setText("9900000210");
        submit.performClick();
        assertEquals("Write a messgae", message.getError().toString());
        // The run gives any request time to arrive, which proves that none of these refused
        // submits stored a message.
        Device.run(500);
        assertEquals(before, backend.store.messages.size());

        // The server does not know this token, so the submit is refused: no message is stored,
        // Login opens and the screen finishes.
        new SessionManager(contact).createUserToken("ended-session");
        message.setText("Please call me");
        submit.performClick();
        Device.run(1500);
        assertEquals(before, backend.store.messages.size());
        assertEquals(LoginActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        assertTrue(contact.isFinishing());
    }

    // ---- helpers ----

    /** The profile screen of a logged-in user, after user/details has answered. */
    private static Activity open(User u) throws Exception {
        Device.logIn(u.mobile);
        // The activity is started only after Device.logIn, so the profile loads with that user's
        // session.
        Activity profile = Device.start(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        Device.run(1500);
        return profile;
    }

    private static Activity openDetails(User u) throws Exception {
        // The details screen is reached by tapping the profile's row, which also checks that the
        // row opens it.
        return Device.start(assertOpens(open(u), R.id.rl_profile_details, ProfileDetailActivity.class));
    }

    /** Taps the date field and sets a date in the picker (month from 0, as the picker counts). */
    private static void pickDate(Activity details, int year, int month, int day) {
        details.findViewById(R.id.tv_dob).performClick();
        // The picker is assumed to be the latest dialog shown, which holds just after the tap.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button delivers the date to the screen. Idling the main looper
        // then runs any work that was posted, so the field is updated before it is read.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // The cast also covers EditText fields, since EditText is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] read(String url) throws Exception {
        // try-with-resources closes the connection's stream. transferTo copies every byte until
        // the stream ends.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
