/*
 * Tests the rewards feature end to end: each test seeds users and scratch cards straight into the
 * backend replacement's store, logs the user in and opens the rewards screen. From there it drives
 * the screen through the RecyclerView's card holders, the popup dialog and synthetic touches on
 * the scratch layer. Device.run lets queued work and delays play out between steps, so most
 * assertions follow such a call. The test then checks the store's wallet, cards and transaction
 * list. The api and playFreeQuizzes helpers reach the same backend over HTTP, so sign-up, OTP and
 * quiz submission travel the server path that grants cards.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.Backend;
import backend.Store;
import backend.User;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.phonepesdk.AddCashPhonepeActivity;
import in.veldazo.wallet.WithdrawActivity;

/** Rewards: scratch cards, the earn-more screen, invite a friend, and the events that grant cards. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    @Test
    public void scratchingACardRevealsItsAmountAndCreditsTheWalletOnce() throws Exception {
        // Fetched first so the store exists before account adds to it; the same backend instance
        // is later read for the reward and transaction records.
        Backend backend = Device.backend();
        User u = account("9900000101", "Nisha Reward", 0);
        // A referral grant; the assertions below show it creates a card worth 25 with 30 days
        // left.
        backend.store.grantReward(u, "referral");
        // The store's reward object is kept so the test can later check that scratching set its
        // scratched flag.
        Store.Reward reward = backend.store.rewards(u).get(0);

        Activity rewards = open(u);
        View card = card(rewards, 0);
        assertEquals("you've won 25", text(card, R.id.winAmount));
        assertEquals("30d left", text(card, R.id.tv_expire_date));
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardViewImage).getVisibility());

        // Tapping an unscratched, unexpired card opens the scratch popup, which Robolectric
        // records as the latest dialog.
        card.findViewById(R.id.rl_show).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(rewards.getString(R.string.you_won_str), text(popup, R.id.tv_you_won));
        assertEquals("25", text(popup, R.id.winAmount));
        scratch(popup.findViewById(R.id.scratch_view));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_gif).getVisibility());
        // Scratching alone does not credit anything yet; the wallet still holds 0 until the
        // delayed step below runs.
        assertEquals(0.0, u.wallet, 0);

        // Three seconds is enough for the popup to close itself and for the credit and list
        // refresh to land.
        Device.run(3000);
        assertFalse(popup.isShowing());
        assertTrue(reward.scratched);
        assertEquals(25.0, u.wallet, 0);
        assertEquals("25", ((TextView) rewards.findViewById(R.id.tv_balance)).getText().toString());
        // The holder is fetched again because the list was rebound after the credit and the old
        // view may no longer show the current state.
        card = card(rewards, 0);
        assertEquals(View.GONE, card.findViewById(R.id.cardViewImage).getVisibility());

        // A scratched card takes no more taps, so it is paid once.
        Dialog latest = ShadowDialog.getLatestDialog();
        // Comparing against the dialog captured just before proves no new popup was created by
        // this tap.
        card.findViewById(R.id.rl_show).performClick();
        Device.run(500);
        assertSame(latest, ShadowDialog.getLatestDialog());
        assertEquals(25.0, u.wallet, 0);
        // One transaction means the reward credit only; account added no deposit because the
        // opening wallet was 0.
        assertEquals(1, backend.store.transactions(u).size());
    }

    @Test
    public void aCardReportedAgainAfterAThirdIsScratchedIsSentOnce() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900000111", "Ravi Reward", 0);
        backend.store.grantReward(u, "referral");

        Activity rewards = open(u);
        card(rewards, 0).findViewById(R.id.rl_show).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The same ScratchView instance is used for both the touch scratch and the extra report,
        // so both hit one listener.
        ScratchView view = popup.findViewById(R.id.scratch_view);
        scratch(view);
        // The scratch view reports the share again, as it does while the finger goes on.
        Field listener = ScratchView.class.getDeclaredField("revealListener");
        // The listener field is private inside the library's ScratchView, so reflection is the
        // only way to fire it again directly.
        listener.setAccessible(true);
        ((ScratchView.IRevealListener) listener.get(view)).onRevealPercentChangedListener(view, 1f);

        Device.run(3000);
        assertFalse(popup.isShowing());
        assertEquals(25.0, u.wallet, 0);
        // A second report of a fully revealed card must neither pay again nor surface the
        // already-scratched message.
        assertNotEquals("Reward already scratched", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredCardOnlyWarnsAndAnEmptyCardSaysBetterLuckWithoutCash() throws Exception {
        Backend backend = Device.backend();
        User u = account("9900000102", "Omar Reward", 0);
        backend.store.grantReward(u, "referral");
        backend.store.grantReward(u, "First quiz played");
        List<Store.Reward> granted = backend.store.rewards(u);
        // Store objects are edited in place after granting; the screen, opened afterwards, reads
        // these altered values.
        granted.get(0).amount = 0;
        // One second in the past is enough to count as expired when the screen loads.
        granted.get(1).expiry = System.currentTimeMillis() - 1000;

        Activity rewards = open(u);
        // Position 1 is the second grant, the one whose expiry was moved into the past.
        View expired = card(rewards, 1);
        assertEquals("Expired", text(expired, R.id.tv_expire_date));
        Dialog latest = ShadowDialog.getLatestDialog();
        expired.findViewById(R.id.rl_show).performClick();
        assertEquals(rewards.getString(R.string.reward_expired_str), ShadowToast.getTextOfLatestToast());
        // An expired card shows only a toast; the unchanged latest dialog shows no popup opened.
        assertSame(latest, ShadowDialog.getLatestDialog());

        View empty = card(rewards, 0);
        empty.findViewById(R.id.rl_show).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(rewards.getString(R.string.better_luck_str), text(popup, R.id.tv_you_won));
        assertEquals(View.GONE, popup.findViewById(R.id.ll_cash).getVisibility());
        scratch(popup.findViewById(R.id.scratch_view));
        // With a zero amount the celebration image stays hidden even after a full scratch.
        assertEquals(View.GONE, popup.findViewById(R.id.iv_gif).getVisibility());

        Device.run(3000);
        assertTrue(granted.get(0).scratched);
        assertFalse(granted.get(1).scratched);
        assertEquals(0.0, u.wallet, 0);
        // No transaction is written for a zero-amount card, although the card is still marked
        // scratched.
        assertEquals(0, backend.store.transactions(u).size());
        empty = card(rewards, 0);
        assertEquals("Better luck next\ntime", text(empty, R.id.winAmount));
        assertEquals(View.GONE, empty.findViewById(R.id.cardViewImage).getVisibility());
    }

    @Test
    public void rewardButtonsLeadOnAndInviteCopiesAndSharesTheReferralCode() throws Exception {
        User u = account("9900000103", "Priya Reward", 0);
        Activity rewards = open(u);
        assertOpens(rewards, R.id.add_cash, AddCashPhonepeActivity.class);
        assertOpens(rewards, R.id.withdraw_btn, WithdrawActivity.class);
        assertOpens(rewards, R.id.rl_refer_frnd, InviteFriendActivity.class);
        // assertOpens only captures the intent; Device.start is what actually launches the
        // earn-more screen so its buttons can be tested.
        Activity earnMore = Device.start(assertOpens(rewards, R.id.rl_rewards, EarnMoreRewardActivity.class));
        assertOpens(earnMore, R.id.rl_play_first_quiz, MyQuizActivity.class);
        earnMore.findViewById(R.id.rl_refer_frnd).performClick();
        // Device.next returns the activity the earn-more tap started, here the invite screen.
        Activity invite = Device.next(earnMore);

        // The code is the one user/details left in the session on the rewards screen.
        assertEquals(u.referralCode, ((TextView) invite.findViewById(R.id.invite_code)).getText().toString());
        invite.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(u.referralCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral code copied", ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.bt_invite).performClick();
        // The invite button starts a chooser wrapping an ACTION_SEND intent, so the share text is
        // read from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(u.referralCode));
    }

    @Test
    public void aReferredSignUpAndTheFirstQuizPlayedEachGrantOneCard() throws Exception {
        Backend backend = Device.backend();
        User referrer = account("9900000104", "Qadir Referrer", 0);

        JsonObject signUp = new JsonObject();
        signUp.addProperty("name", "Rhea Friend");
        signUp.addProperty("emailId", "rhea.friend9@example.com");
        signUp.addProperty("mobile", "9900000105");
        signUp.addProperty("password", "4321");
        signUp.addProperty("referralCode", referrer.referralCode);
        // Registration alone succeeds with status 200 but grants nothing; the referrer's card
        // appears only once the friend's OTP is verified.
        assertEquals(200, api("POST", "user/register", null, signUp).get("statusCode").getAsInt());
        assertTrue(backend.store.rewards(referrer).isEmpty());
        User friend = backend.store.userByMobile("9900000105");
        // The OTP is read from the store instead of any message, so verification needs no outside
        // channel.
        api("POST", "user/verifyOtp?mobile=9900000105&otp=" + friend.otp, null, null);
        assertEquals(1, backend.store.rewards(referrer).size());
        assertTrue(backend.store.rewards(friend).isEmpty());

        // Two quizzes are played to show a second quiz grants no second card; only one card exists
        // afterwards.
        assertEquals(2, playFreeQuizzes(friend, 2));
        List<Store.Reward> cards = backend.store.rewards(friend);
        assertEquals(1, cards.size());
        assertEquals("First quiz played", cards.get(0).reason);

        Activity referrerRewards = open(referrer);
        assertEquals("you've won 25", text(card(referrerRewards, 0), R.id.winAmount));
        Activity friendRewards = open(friend);
        // The referrer's and the friend's cards carry different amounts, 25 and 10, set by their
        // grant reasons.
        assertEquals("you've won 10", text(card(friendRewards, 0), R.id.winAmount));
        assertEquals(1, ((RecyclerView) friendRewards.findViewById(R.id.rv_rewards)).getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** A confirmed account of the backend replacement with the given wallet. */
    static User account(String mobile, String name, double wallet) throws Exception {
        // The user is built directly in the store, already verified, so tests skip sign-up and
        // OTP.
        Backend backend = Device.backend();
        User u = new User();
        u.name = name;
        u.mobile = mobile;
        u.email = mobile + "@example.com";
        u.passcode = "1234";
        u.verified = true;
        backend.store.addUser(u);
        // A deposit is recorded only for a positive wallet, so a zero-wallet account starts with
        // an empty transaction list.
        if (wallet > 0) backend.store.credit(u, wallet, "Deposit", "Opening balance");
        return u;
    }

    /** The rewards screen of a logged-in user, with its cards loaded. */
    private static Activity open(User u) throws Exception {
        // Logging in first puts the user into the session the rewards screen reads when it starts.
        Device.logIn(u.mobile);
        Activity rewards = Device.start(new Intent(RuntimeEnvironment.getApplication(), MyRewardActivity.class));
        // The wait lets the cards load from the backend and the list bind its holders before any
        // card is looked up.
        Device.run(1500);
        return rewards;
    }

    private static View card(Activity rewards, int position) {
        RecyclerView list = rewards.findViewById(R.id.rv_rewards);
        // This is null when the position is not laid out on screen, which the assertion turns into
        // a readable failure.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no card at " + position, holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Dialog and View share no findViewById supertype, so each needs its own overload.
     */
    private static String text(Dialog parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks a view and checks the screen it starts; returns the intent. */
    static Intent assertOpens(Activity from, int id, Class<? extends Activity> screen) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drags a finger over the scratch layer row by row, as far as it lets the finger pass. */
    private static void scratch(ScratchView view) {
        // The short wait lets the popup lay out; a zero-width view would receive no useful moves.
        Device.run(100);
        assertTrue("the popup is not laid out", view.getWidth() > 0);
        // With density 1 the step is 24 px, so a 240×120 view gets rows y = 0, 24, …, 120 (6) and
        // columns x = 0, 24, …, 240 (11), 66 moves in all.
        float step = 24 * view.getResources().getDisplayMetrics().density;
        // Every event reuses one timestamp; the view reacts to the coordinates, not to timing.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 0, 0, t);
        for (float y = 0; y <= view.getHeight(); y += step) {
            for (float x = 0; x <= view.getWidth(); x += step) {
                touch(view, MotionEvent.ACTION_MOVE, x, y, t);
            }
        }
        // The gesture ends at the bottom-right corner so the view sees a complete down-move-up
        // sequence.
        touch(view, MotionEvent.ACTION_UP, view.getWidth(), view.getHeight(), t);
    }

    private static void touch(View view, int action, float x, float y, long t) {
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to Android's pool once the view has handled it.
        event.recycle();
    }

    /**
     * Joins and submits up to n free quizzes that are open to everyone now (start "IMMEDIATELY");
     * returns how many were played.
     */
    static int playFreeQuizzes(User u, int n) throws Exception {
        // A fresh access token lets the quiz calls run as this user without logging in through the
        // app.
        String token = Device.backend().store.newToken(u);
        int played = 0;
        for (JsonElement c : api("GET", "category/all", null, null).getAsJsonArray("data")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topics")) {
                String topic = t.getAsJsonObject().get("id").getAsString();
                JsonArray free = api("GET", "quiz/all?free_quiz_topic_id=" + topic, token, null)
                        .getAsJsonObject("data").getAsJsonArray("free_quizzes");
                for (JsonElement q : free) {
                    String id = q.getAsJsonObject().get("id").getAsString();
                    // This check runs before the start-time filter, so once n quizzes are played
                    // the loop stops at the next quiz seen. If no quiz follows, the method falls
                    // through to the final return.
                    if (played == n) return played;
                    // Only quizzes whose startTime is the literal IMMEDIATELY can be joined at
                    // once; scheduled ones are skipped.
                    if (!"IMMEDIATELY".equals(q.getAsJsonObject().get("startTime").getAsString())) continue;
                    api("POST", "quiz/join?quizId=" + id, token, null);
                    JsonObject answers = new JsonObject();
                    answers.addProperty("quizId", Integer.parseInt(id));
                    // An empty answer list is enough, since only a 200 reply is counted as played.
                    answers.add("questions", new JsonArray());
                    answers.addProperty("totalTimeTaken", 30);
                    if (api("POST", "quiz/questions/submit", token, answers).get("statusCode").getAsInt() == 200) {
                        played++;
                    }
                }
            }
        }
        return played;
    }

    /** A request to the backend replacement, as the app's client sends it; the reply's JSON. */
    static JsonObject api(String method, String path, String token, JsonObject body) throws Exception {
        // The path is appended to the backend's base URL, so callers pass it without a leading
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(Device.backend().url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("accessToken", token);
        if (body != null) {
            c.setDoOutput(true);
            // setDoOutput must be set before getOutputStream, and a body is written only when one
            // is given, so GET calls send none.
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Replies of 400 and above are read from the error stream, so failing calls still return
        // their JSON instead of throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
