/*
 * Robolectric tests cover a quiz's detail screen, its prize breakup, sharing and shared links, the
 * leaderboard's paging, joining as a guest through login, and how network failures clear the
 * spinners. Instead of fixed quiz ids, each test asks the backend, through QuizListTest.api,
 * topicWith and find, for a quiz that fits a predicate on start time, spots or joined state. It
 * then compares the screen with the server's own JSON for that quiz. Device.start and Device.next
 * open activities, Device.run advances time so that requests and timers complete, and each backend
 * drop is held in a try-with-resources so that the route fails only inside that block.
 * detailIntent and linkIntent build the two ways into the detail screen.
 */
package in.veldazo;

import static in.veldazo.QuizListTest.MINUTE;
import static in.veldazo.QuizListTest.account;
import static in.veldazo.QuizListTest.api;
import static in.veldazo.QuizListTest.assertProgressGone;
import static in.veldazo.QuizListTest.card;
import static in.veldazo.QuizListTest.find;
import static in.veldazo.QuizListTest.id;
import static in.veldazo.QuizListTest.logInThrough;
import static in.veldazo.QuizListTest.pullDown;
import static in.veldazo.QuizListTest.quizzes;
import static in.veldazo.QuizListTest.start;
import static in.veldazo.QuizListTest.str;
import static in.veldazo.QuizListTest.text;
import static in.veldazo.QuizListTest.token;
import static in.veldazo.QuizListTest.topicIntent;
import static in.veldazo.QuizListTest.topicWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import backend.User;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.quizs.LeaderBoardActivity;
import in.veldazo.quizs.QuizActivity;
import in.veldazo.quizs.QuizDetailActivity;
import in.veldazo.session.SessionManager;

/** Jobs 12 and 13: a quiz's detail, its breakup, sharing, the leaderboard, and joining from it. */
@RunWith(RobolectricTestRunner.class)
public class QuizDetailTest {

    @Test
    public void cardOpensTheDetailWithCountdownBreakupReadMoreAndAShareLinkThatOpensIt() throws Exception {
        User me = account(0);
        String token = token(me);
        Device.logIn(me.mobile);
        long now = System.currentTimeMillis();
        // The quiz must start 2 to 55 minutes from now and still have a free spot. This keeps the
        // countdown under an hour, so a start 30 minutes away shows something like "0h 29m 58s",
        // and it keeps the join button showing.
        Predicate<JsonObject> soon = card -> start(card) > now + 2 * MINUTE && start(card) < now + 55 * MINUTE
                && card.get("filledSpots").getAsInt() < card.get("totalSpots").getAsInt();
        // topicWith returns the data of a topic that has such a cash quiz, and find then picks
        // that quiz's card from it.
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), soon) != null).getAsJsonArray("cash_quizzes"), soon);
        QuizActivity list = (QuizActivity) Device.start(topicIntent(pick));
        Device.run(2500);
        // cell locates the list row for this quiz. Tapping it starts the detail, which Device.next
        // returns as the next activity.
        QuizListTest.cell(list, pick, token).findViewById(R.id.cons_item).performClick();
        QuizDetailActivity detail = (QuizDetailActivity) Device.next(list);
        Device.run(2000);

        // The expected values come from the server's quiz record rather than the card, so counts
        // such as participants reflect what the detail itself loads.
        JsonObject quiz = api("GET", "quiz?quizId=" + id(pick), token).getAsJsonObject("data");
        int left = quiz.get("totalSpots").getAsInt() - quiz.get("filledSpots").getAsInt();
        assertEquals(quiz.getAsJsonObject("topic").get("name").getAsString(), text(detail, R.id.tpcName));
        assertEquals(str(quiz, "entryFees"), text(detail, R.id.tv_entery_fee));
        assertEquals(str(quiz, "totalWinnings"), text(detail, R.id.tv_total_winnig));
        assertEquals(str(quiz, "totalSpots") + " Spots", text(detail, R.id.tv_total_spot));
        // The regex accepts an optional "Only " and "spot" or "spots". With one spot left, "Only 1
        // spot left" matches, and with 12 left, "12 spots left" matches.
        assertTrue(text(detail, R.id.tv_left_spot).matches("(Only )?" + left + " spots? left"));
        assertEquals(str(quiz, "totalParticipants") + " Participants", text(detail, R.id.tv_participants_count));
        // The expected start uses the pattern "dd MMM yyyy hh:mm a" in US English, followed by "
        // IST.", as in "05 Nov 2025 03:07 PM IST.".
        assertEquals("The quiz starts at " + new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(start(quiz)) + " IST.",
                text(detail, R.id.tv_show_time));
        assertEquals("The duration of Quiz is " + str(quiz, "duration") + " mins.", text(detail, R.id.tv_duration));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.join_quiz_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.start_quiz_btn).getVisibility());
        String shown = text(detail, R.id.tv_timer);
        assertTrue(shown, shown.matches("0h \\d+m \\d+s"));
        // After another second and a half the timer text must differ, which shows the countdown
        // keeps ticking.
        Device.run(1500);
        assertNotEquals(shown, text(detail, R.id.tv_timer));

        // Read more reveals line_6 and read less hides it again.
        detail.findViewById(R.id.read_more).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.line_6).getVisibility());
        detail.findViewById(R.id.read_less).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.line_6).getVisibility());

        detail.findViewById(R.id.ll_winner).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The short run lets the sheet's list lay out its rows before they are counted.
        Device.run(200);
        RecyclerView rows = sheet.findViewById(R.id.rv_winner_list);
        JsonArray split = quiz.getAsJsonObject("winnerDistribution").getAsJsonArray("distribution");
        assertEquals(split.size(), rows.getChildCount());
        for (int i = 0; i < split.size(); i++) {
            JsonObject prize = split.get(i).getAsJsonObject();
            // Rows follow the distribution's order. Each row is labelled "Rank : " plus the rank
            // and shows that rank's amount.
            assertEquals("Rank : " + str(prize, "rank"), text(rows.getChildAt(i), R.id.tv_label));
            assertEquals(str(prize, "amount"), text(rows.getChildAt(i), R.id.tv_amount));
        }
        sheet.findViewById(R.id.iv_close).performClick();

        // The link shared opens this quiz's detail, as the system routes it by the manifest.
        detail.findViewById(R.id.bt_share_quiz).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is a link that ends in "?share=" followed by the quiz id. Only that
        // ending is checked.
        assertTrue(link, link.endsWith("?share=" + id(pick)));
        // linkIntent routes the link the way the manifest does. Opening it must show this same
        // quiz, still open to join.
        Activity opened = Device.start(linkIntent(link));
        Device.run(2000);
        assertEquals(str(quiz, "entryFees"), text(opened, R.id.tv_entery_fee));
        assertEquals(View.VISIBLE, opened.findViewById(R.id.join_quiz_btn).getVisibility());
    }

    @Test
    public void aCompletedQuizRefusesSharingAndItsLinkGoesHome() throws Exception {
        User me = account(0);
        Device.logIn(me.mobile);
        JsonObject over = null;
        // The loop takes the first user whose completed quizzes include one that is completed and
        // not cancelled.
        for (User someone : Device.backend().store.users()) {
            JsonArray done = api("GET", "quiz/getUserQuizzes?type=completed", token(someone)).getAsJsonObject("data")
                    .getAsJsonObject("completed").getAsJsonArray("records");
            over = find(done, card -> card.get("isCompleted").getAsBoolean() && !card.get("isCancelled").getAsBoolean());
            if (over != null) break;
        }
        Activity detail = Device.start(detailIntent(over));
        Device.run(2000);
        detail.findViewById(R.id.bt_share_quiz).performClick();
        assertEquals("Cannot share: The quiz has already completed.", ShadowToast.getTextOfLatestToast());
        // Sharing a completed quiz is refused with a toast, and no chooser or other activity is
        // started.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A link to the completed quiz makes the detail show a toast, finish, and start Home in a
        // fresh task with exactly these flags.
        Activity linked = Device.start(linkIntent("https://www.sharehub.example/store?share=" + id(over)));
        Device.run(2000);
        assertEquals("Cannot join: The quiz has already completed.", ShadowToast.getTextOfLatestToast());
        assertTrue(linked.isFinishing());
        Intent home = shadowOf(linked).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void joinedDetailShowsTheLeadersAndParticipantsPageThroughTheLeaderboard() throws Exception {
        User me = account(5000);
        String token = token(me);
        Device.logIn(me.mobile);
        long now = System.currentTimeMillis();
        // The quiz must start at least 2 minutes out, must not be joined yet, and must have at
        // least 10 players and a free spot. Once this user joins there are at least 11 players,
        // more than one leaderboard page of 10.
        Predicate<JsonObject> crowded = card -> start(card) > now + 2 * MINUTE && !card.get("isJoined").getAsBoolean()
                && card.get("filledSpots").getAsInt() >= 10 && card.get("filledSpots").getAsInt() < card.get("totalSpots").getAsInt();
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), crowded) != null).getAsJsonArray("cash_quizzes"), crowded);
        // The join goes straight through the API, so the detail opens already in its joined state.
        assertEquals("Quiz joined successfully", api("POST", "quiz/join?quizId=" + id(pick), token).get("message").getAsString());
        // players counts this user too: a card with 12 filled spots gives 13.
        int players = pick.get("filledSpots").getAsInt() + 1;

        Activity detail = Device.start(detailIntent(pick));
        Device.run(2000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.start_quiz_btn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_view_participants).getVisibility());
        RecyclerView leaders = detail.findViewById(R.id.rv_leaderboard);
        // The joined detail previews five leaders, and this user's own row comes first, labelled
        // "You".
        assertEquals(5, leaders.getAdapter().getItemCount());
        assertEquals("You", text(leaders.getChildAt(0), R.id.tv_participants_name));

        detail.findViewById(R.id.tv_view_participents).performClick();
        Activity board = Device.next(detail);
        assertTrue(board instanceof LeaderBoardActivity);
        Device.run(2000);
        // Opening the leaderboard must log its screen name under the "screenName" tag.
        assertTrue(ShadowLog.getLogsForTag("screenName").stream().anyMatch(log -> log.msg.equals("LeaderBoardActivity")));
        RecyclerView rows = board.findViewById(R.id.recyclerView);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("You", text(rows.getChildAt(0), R.id.tv_participants_name));
        List<String> names = new ArrayList<>();
        // Asking for a page as large as players fetches every record at once. The second name must
        // then match the screen's second row.
        for (JsonElement row : api("GET", "leaderboard/all?quizId=" + id(pick) + "&pageNo=1&pageSize=" + players, token)
                .getAsJsonObject("data").getAsJsonObject("leaderboard").getAsJsonArray("records")) {
            names.add(str(row.getAsJsonObject(), "userName"));
        }
        assertEquals(names.get(1), text(rows.getChildAt(1), R.id.tv_participants_name));

        // Scrolling to the end fetches the next page a second later and adds it.
        rows.scrollToPosition(9);
        Device.run(2500);
        assertEquals(Math.min(20, players), rows.getAdapter().getItemCount());
    }

    @Test
    public void leaderboardPagesJoinTheListShownAndAFailedPageIsAskedForAgain() throws Exception {
        User me = account(0);
        String token = token(me);
        Device.logIn(me.mobile);
        // More than 10 players guarantees a second page. Start time and joined state do not matter
        // here.
        Predicate<JsonObject> crowded = card -> card.get("filledSpots").getAsInt() > 10;
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), crowded) != null).getAsJsonArray("cash_quizzes"), crowded);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderBoardActivity.class);
        intent.putExtra("quizId", id(pick));
        // The leaderboard is opened directly with the quiz id and the entry fee, passed as an int.
        intent.putExtra("entryFee", pick.get("entryFees").getAsInt());

        // The first page fails: the shimmer goes.
        try (AutoCloseable offline = Device.backend().drop("GET /leaderboard/all")) {
            Activity board = Device.start(intent);
            Device.run(2000);
            assertEquals(View.GONE, board.findViewById(R.id.shimmer).getVisibility());
        }

        // A fresh start with the route restored loads the first page of 10 rows.
        Activity board = Device.start(intent);
        Device.run(2000);
        RecyclerView rows = board.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> shown = rows.getAdapter();
        assertEquals(10, shown.getItemCount());
        // Fetching up to 100 records gives the total and the names used to check later rows.
        JsonObject all = api("GET", "leaderboard/all?quizId=" + id(pick) + "&pageNo=1&pageSize=100", token).getAsJsonObject("data");
        int players = all.get("totalRecords").getAsInt();
        // The second page fails: the spinner goes, and scrolling to the end again asks for it.
        try (AutoCloseable offline = Device.backend().drop("GET /leaderboard/all")) {
            // Reaching the end while the route is dropped fails the second page, and the spinner
            // must be hidden again.
            rows.scrollToPosition(9);
            Device.run(2500);
            assertEquals(View.GONE, board.findViewById(R.id.progressBar).getVisibility());
        }
        // The list is scrolled back to the top before returning to row 9, so that reaching the end
        // again asks for the failed page once more.
        rows.scrollToPosition(0);
        Device.run(200);
        rows.scrollToPosition(9);
        Device.run(2500);
        // The page joins the same list, which stays where it was scrolled.
        assertSame(shown, rows.getAdapter());
        assertEquals(Math.min(20, players), shown.getItemCount());
        // A first visible position above 0 shows that the list was not reset to the top when the
        // page arrived.
        assertTrue(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        rows.scrollToPosition(10);
        Device.run(200);
        // Record 10 is the eleventh player, the first of page two, expected at list position 10.
        String eleventh = str(all.getAsJsonObject("leaderboard").getAsJsonArray("records").get(10).getAsJsonObject(), "userName");
        assertEquals(eleventh, text(rows.getLayoutManager().findViewByPosition(10), R.id.tv_participants_name));
    }

    @Test
    public void guestJoinFromTheDetailGoesThroughLoginAndJoins() throws Exception {
        // Passing null to topicWith queries as a guest, and the test never logs in.
        User me = account(1000);
        long now = System.currentTimeMillis();
        JsonObject pick = find(topicWith(null, d -> find(d.getAsJsonArray("cash_quizzes"), QuizListTest.roomy(now)) != null)
                .getAsJsonArray("cash_quizzes"), QuizListTest.roomy(now));
        // Device.run lets the detail finish loading before its join button is tapped.
        Activity detail = Device.start(detailIntent(pick));
        Device.run(2000);

        detail.findViewById(R.id.join_quiz_btn).performClick();
        assertEquals("Please login to Join Quiz", ShadowToast.getTextOfLatestToast());
        // The detail starts Login for a result, which is later handed back through receiveResult.
        Intent toLogin = shadowOf(detail).peekNextStartedActivityForResult().intent;
        // The login screen (and sign-up and OTP after it) read these as text.
        assertEquals(str(pick, "entryFees"), toLogin.getStringExtra("EntryFee"));
        assertEquals(str(pick, "duration"), toLogin.getStringExtra("duration"));
        assertEquals(str(pick, "id"), toLogin.getStringExtra("QuizID"));
        LoginActivity login = (LoginActivity) Device.next(detail);
        // logInThrough completes the login flow, after which Login must have set RESULT_OK.
        logInThrough(login, me);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Returning Login's own result Intent to the detail acts as coming back from login, which
        // must open the join popup.
        shadowOf(detail).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The expected text has two spaces after "Joining amount:".
        assertEquals("Joining amount:  " + str(pick, "entryFees"), text(popup.getWindow().getDecorView(), R.id.tv_joiningamount));
        popup.findViewById(R.id.tv_join_quiz).performClick();
        Device.run(2500);
        assertFalse(popup.isShowing());
        // The fee is taken from the backend wallet and from the session's balance alike. With a
        // fee of 50, both become 950.0.
        assertEquals(1000.0 - pick.get("entryFees").getAsInt(), me.wallet, 0.001);
        assertEquals(1000.0 - pick.get("entryFees").getAsInt(), Double.parseDouble(new SessionManager(detail).getWalletBalance()), 0.001);
        // The server's quiz list for the topic must now mark this card as joined.
        assertTrue(card(quizzes(str(pick, "topicId"), token(me)).getAsJsonArray("cash_quizzes"), id(pick)).get("isJoined").getAsBoolean());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.start_quiz_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.join_quiz_btn).getVisibility());
    }

    @Test
    public void aNetworkFailureInTheDetailTakesItsSpinnerAndProgressDialogsAway() throws Exception {
        User me = account(1000);
        String token = token(me);
        Device.logIn(me.mobile);
        long now = System.currentTimeMillis();
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), QuizListTest.roomy(now)) != null)
                .getAsJsonArray("cash_quizzes"), QuizListTest.roomy(now));
        Activity detail = Device.start(detailIntent(pick));
        Device.run(2000);

        // Pulled down, the refresh fails.
        try (AutoCloseable offline = Device.backend().drop("GET /quiz")) {
            SwipeRefreshLayout pull = detail.findViewById(R.id.pull_refresh);
            pullDown(pull);
            Device.run(2000);
            assertFalse(pull.isRefreshing());
        }
        // Join: the wallet check fails, then the join itself.
        try (AutoCloseable offline = Device.backend().drop("GET /user/details")) {
            detail.findViewById(R.id.join_quiz_btn).performClick();
            Device.run(1500);
            assertProgressGone();
        }
        // With the route restored, the same tap reaches the join popup.
        detail.findViewById(R.id.join_quiz_btn).performClick();
        Device.run(1500);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Dropping the join request leaves the progress dialog gone and the wallet untouched at
        // 1000.
        try (AutoCloseable offline = Device.backend().drop("POST /quiz/join")) {
            popup.findViewById(R.id.tv_join_quiz).performClick();
            Device.run(2000);
            assertProgressGone();
        }
        assertEquals(1000.0, me.wallet, 0.001);

        // Start on a joined quiz open now: the questions do not come.
        Predicate<JsonObject> open = card -> start(card) == 0 && !card.get("isJoined").getAsBoolean();
        JsonObject free = find(topicWith(token, d -> find(d.getAsJsonArray("free_quizzes"), open) != null).getAsJsonArray("free_quizzes"), open);
        api("POST", "quiz/join?quizId=" + id(free), token);
        Activity joined = Device.start(detailIntent(free));
        Device.run(2000);
        // With the questions route dropped, pressing start must clear its progress dialog and open
        // no quiz screen.
        try (AutoCloseable offline = Device.backend().drop("GET /quiz/questions/quizId")) {
            joined.findViewById(R.id.start_quiz_btn).performClick();
            Device.run(2000);
            assertProgressGone();
            assertNull(shadowOf(joined).getNextStartedActivity());
        }
    }

    /** How a quiz card opens the detail. */
    static Intent detailIntent(JsonObject card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizDetailActivity.class);
        // The id and duration are both sent as String extras, the form the detail reads them in.
        intent.putExtra("QuizID", str(card, "id"));
        intent.putExtra("duration", str(card, "duration"));
        return intent;
    }

    /** A tapped link, sent to the screen the manifest's link filter names. */
    static Intent linkIntent(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity with no flags routes the link through the manifest's intent filters. The
        // test requires that route to reach QuizDetailActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(QuizDetailActivity.class.getName(), target.activityInfo.name);
        // Setting the class name explicitly lets Device.start launch the resolved screen directly.
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }
}
