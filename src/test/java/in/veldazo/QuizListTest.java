package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import backend.Backend;
import backend.Reply;
import backend.User;
import in.veldazo.adapter.QuizListAdapter;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.models.QuizDetailModel;
import in.veldazo.phonepesdk.AddCashPhonepeActivity;
import in.veldazo.quesans.ShowAnswerActivity;
import in.veldazo.quizs.FilterActivity;
import in.veldazo.quizs.QuizActivity;
import in.veldazo.quizs.QuizDetailActivity;
import in.veldazo.quesans.StartQuizActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.Utility;
import in.veldazo.wallet.WalletActivity;

/** Jobs 11 and 13: a topic's quiz list, its filters, and joining a quiz from the list. */
@RunWith(RobolectricTestRunner.class)
public class QuizListTest {

    static final long MINUTE = 60_000L;

    @Test
    public void listShowsCashAndFreeSectionsCellStatesCountdownRefreshAndWallet() throws Exception {
        User me = account(5000);
        String token = token(me);
        long now = System.currentTimeMillis();
        // A topic with a quiz starting within the hour, two with room, and free quizzes.
        JsonObject data = topicWith(token, d -> {
            JsonArray c = d.getAsJsonArray("cash_quizzes");
            JsonObject room = find(c, roomy(now));
            return find(c, startsIn(now + 2 * MINUTE, now + 55 * MINUTE)) != null && room != null
                    && indexOf(c, roomy(now), id(room)) >= 0 && d.getAsJsonArray("free_quizzes").size() > 0;
        });
        JsonObject joined = find(data.getAsJsonArray("cash_quizzes"), roomy(now));
        assertEquals("Quiz joined successfully", api("POST", "quiz/join?quizId=" + id(joined), token).get("message").getAsString());
        Device.logIn(me.mobile);

        QuizActivity list = (QuizActivity) Device.start(topicIntent(joined));
        Device.run(2500);
        data = quizzes(str(joined, "topicId"), token);
        JsonArray cash = data.getAsJsonArray("cash_quizzes");
        RecyclerView cashList = list.findViewById(R.id.parent_rv);
        assertTrue(Device.texts(list).contains(str(joined, "topicName")));
        assertEquals(cash.size(), cashList.getChildCount());
        int countdown = -1;
        for (int i = 0; i < cash.size(); i++) {
            JsonObject card = cash.get(i).getAsJsonObject();
            View cell = cashList.getChildAt(i);
            assertEquals(str(card, "entryFees"), text(cell, R.id.entry_fee));
            assertEquals(card.get("totalSpots").getAsInt() + " spots", text(cell, R.id.total_spots));
            assertEquals(id(card) == id(joined) ? "Start Quiz" : "Join Quiz", text(cell, R.id.join_btn));
            if (card.get("isLive").getAsBoolean()) assertEquals("Live", text(cell, R.id.remain_time));
            if (countdown < 0 && startsIn(now + 2 * MINUTE, now + 55 * MINUTE).test(card)) countdown = i;
        }
        View ticking = cashList.getChildAt(countdown);
        assertEquals("(Start In)", text(ticking, R.id.tv_start_in_at));
        String shown = text(ticking, R.id.remain_time);
        assertTrue(shown, shown.matches("\\d\\dh \\d+m \\d+s"));
        Device.run(2000);
        assertNotEquals(shown, text(ticking, R.id.remain_time));

        // The free section starts collapsed; opening it collapses the cash section and back.
        RecyclerView freeList = list.findViewById(R.id.child_rv);
        assertEquals(View.GONE, freeList.getVisibility());
        list.findViewById(R.id.practice_quiz_box).performClick();
        Device.run(200);
        assertEquals(View.VISIBLE, freeList.getVisibility());
        assertEquals(View.GONE, cashList.getVisibility());
        assertEquals(data.getAsJsonArray("free_quizzes").size(), freeList.getChildCount());
        assertEquals("FREE", text(freeList.getChildAt(0), R.id.entry_fee));
        list.findViewById(R.id.cash_quiz_box).performClick();
        assertEquals(View.VISIBLE, cashList.getVisibility());
        assertEquals(View.GONE, freeList.getVisibility());

        // Someone else joins; pulling the list down shows the spot taken.
        int other = indexOf(cash, roomy(now), id(joined));
        JsonObject taken = cash.get(other).getAsJsonObject();
        api("POST", "quiz/join?quizId=" + id(taken), token(account(5000)));
        int left = taken.get("totalSpots").getAsInt() - taken.get("filledSpots").getAsInt();
        assertEquals(left + " spots left", text(cashList.getChildAt(other), R.id.spots_left));
        pullDown(list.findViewById(R.id.pull_refresh));
        Device.run(2500);
        assertEquals((left - 1) + " spots left", text(cashList.getChildAt(other), R.id.spots_left));

        list.findViewById(R.id.wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadStopsTheShimmerAndPullingDownLoadsAgain() throws Exception {
        User me = account(0);
        String token = token(me);
        Device.logIn(me.mobile);
        JsonObject data = topicWith(token, d -> d.getAsJsonArray("cash_quizzes").size() > 0);
        JsonObject pick = data.getAsJsonArray("cash_quizzes").get(0).getAsJsonObject();
        QuizActivity list;
        try (AutoCloseable offline = Device.backend().drop("GET /quiz/all")) {
            list = (QuizActivity) Device.start(topicIntent(pick));
            Device.run(2500);
            assertEquals(View.GONE, list.findViewById(R.id.shimmer).getVisibility());
            assertNotNull(ShadowToast.getLatestToast());
        }
        SwipeRefreshLayout pull = list.findViewById(R.id.pull_refresh);
        pullDown(pull);
        Device.run(2500);
        assertFalse(pull.isRefreshing());
        assertEquals(quizzes(str(pick, "topicId"), token).getAsJsonArray("cash_quizzes").size(),
                ((RecyclerView) list.findViewById(R.id.parent_rv)).getChildCount());
    }

    @Test
    public void aReloadWithCashQuizzesAloneAfterOneWithNoneKeepsTheListOpen() throws Exception {
        User me = account(0);
        String token = token(me);
        Device.logIn(me.mobile);
        JsonObject data = topicWith(token, d -> d.getAsJsonArray("cash_quizzes").size() > 0 && d.getAsJsonArray("free_quizzes").size() > 0);
        JsonObject pick = data.getAsJsonArray("cash_quizzes").get(0).getAsJsonObject();
        // The first load has free quizzes alone, the reload cash quizzes alone.
        AtomicBoolean reloaded = new AtomicBoolean();
        try (AutoCloseable parts = Device.backend().replace("GET", "quiz/all", own -> r -> {
            JsonObject part = data.deepCopy();
            part.add(reloaded.get() ? "free_quizzes" : "cash_quizzes", new JsonArray());
            return Reply.ok("Quizzes fetched successfully", part);
        })) {
            QuizActivity list = (QuizActivity) Device.start(topicIntent(pick));
            Device.run(2500);
            assertFalse(list.isFinishing());
            reloaded.set(true);
            pullDown(list.findViewById(R.id.pull_refresh));
            Device.run(2500);
            assertFalse(list.isFinishing());
            assertEquals(data.getAsJsonArray("cash_quizzes").size(), ((RecyclerView) list.findViewById(R.id.parent_rv)).getChildCount());
        }
    }

    @Test
    public void eachCellCountsDownToItsOwnStartAndStopsItsTimerWithoutFreezingTheScreen() throws Exception {
        QuizActivity screen = countdownScreen();
        long now = System.currentTimeMillis();
        // The utility's countdown text is that of the start, at once.
        assertTrue(Utility.StartCountdownTimer(startTime(now + 90_500)).matches("0:0:1:(29|30)"));

        RecyclerView shown = rows(screen, new QuizListAdapter(screen, new LinkedList<>(Arrays.asList(
                upcoming(1, now + 3000), upcoming(2, now + 90_500)))));
        // Another list bound later holds the latest timer that the screen keeps.
        rows(screen, new QuizListAdapter(screen, new LinkedList<>(Arrays.asList(upcoming(3, now + 120_000)))));
        Device.run(300);
        View soon = shown.getChildAt(0), later = shown.getChildAt(1);
        assertEquals("(Start In)", text(later, R.id.tv_start_in_at));

        // The first cell reaches its start: it turns Live, the screen does not freeze, and the
        // other cell goes on counting down.
        assertFalse("the main thread slept", sleepsWhileIdling(4000));
        assertEquals("Live", text(soon, R.id.remain_time));
        String left = text(later, R.id.remain_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotEquals(left, text(later, R.id.remain_time));

        // A new list of the same quizzes, as a refresh sets: the old cells' countdowns stop.
        shown.setAdapter(new QuizListAdapter(screen, new LinkedList<>(Arrays.asList(
                upcoming(1, now + 3000), upcoming(2, now + 90_500)))));
        Device.run(200);
        View again = shown.getChildAt(1);
        assertNotSame(later, again);
        left = text(later, R.id.remain_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(left, text(later, R.id.remain_time));

        // A minute of the new cell's countdown: its seconds go down one by one from 59 to 0.
        for (int i = 0; i < 62; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            String time = text(again, R.id.remain_time);
            assertTrue(time, time.matches("00h [01]m ([0-9]|[1-5][0-9])s"));
        }
    }

    @Test
    public void aReviewingQuizInACellThatShowedACompletedOneOffersAndOpensItsAnswers() throws Exception {
        QuizActivity screen = countdownScreen();
        QuizDetailModel completed = upcoming(1, System.currentTimeMillis() - 60 * MINUTE);
        completed.setCompleted(true);
        QuizDetailModel reviewing = upcoming(2, System.currentTimeMillis() - 10 * MINUTE);
        reviewing.setReviewing(true);
        QuizListAdapter adapter = new QuizListAdapter(screen, new LinkedList<>(Arrays.asList(completed, reviewing)));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        QuizListAdapter.ViewHolder cell = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(cell, 0);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.join_btn).getVisibility());

        // The cell is used again for the reviewing quiz, which the user did not join.
        adapter.onBindViewHolder(cell, 1);
        View join = cell.itemView.findViewById(R.id.join_btn);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals("Show Answers", text(cell.itemView, R.id.join_btn));
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens the list opened before
        }
        join.performClick();
        Intent answers = shadowOf(screen).getNextStartedActivity();
        assertNotNull(answers);
        assertEquals(ShowAnswerActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals(2, answers.getIntExtra("quizId", 0));
    }

    @Test
    public void filtersNarrowTheCashListShowTheirCountAndResetRestoresIt() throws Exception {
        User me = account(0);
        String token = token(me);
        Device.logIn(me.mobile);
        long now = System.currentTimeMillis();
        Predicate<JsonObject> soon = startsIn(now + MINUTE, now + 58 * MINUTE);
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), soon) != null).getAsJsonArray("cash_quizzes"), soon);
        ActivityController<QuizActivity> list = Robolectric.buildActivity(QuizActivity.class, topicIntent(pick)).setup();
        Device.run(2500);
        JsonArray all = quizzes(str(pick, "topicId"), token).getAsJsonArray("cash_quizzes");
        assertEquals("Filters", text(list.get().getWindow().getDecorView(), R.id.tv_filter));

        FilterActivity filter = openFilter(list);
        View fee = filter.findViewById(R.id.sliderRange_entery_fee);
        int target = Math.min(990, pick.get("entryFees").getAsInt() + 20);
        drag(fee, 1000, target);
        drag(fee, 10, 0);
        int feeMin = Integer.parseInt(text(filter, R.id.tv_min_entry_fee));
        int feeMax = Integer.parseInt(text(filter, R.id.tv_max_entry_fee));
        assertEquals(0, feeMin);
        assertTrue(feeMax + " near " + target, Math.abs(feeMax - target) <= 5);
        drag(filter.findViewById(R.id.sliderRange_total_entries), 1000, Math.min(990, pick.get("totalSpots").getAsInt() + 15));
        int spotsMin = Integer.parseInt(text(filter, R.id.tv_total_entries_min));
        int spotsMax = Integer.parseInt(text(filter, R.id.tv_total_entries_max));
        RecyclerView chips = filter.findViewById(R.id.timeRecycler);
        chips.scrollToPosition(3);
        Device.run(100);
        View chip = null;
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (text(chips.getChildAt(i), R.id.time).equals("In 1 hours")) chip = chips.getChildAt(i);
        }
        chip.findViewById(R.id.viewClick).performClick();
        filter.findViewById(R.id.doneBtn).performClick();
        assertTrue(filter.isFinishing());
        list.restart().resume();
        Device.run(2500);

        // What the filter screen saved and the list sent: two ranges and the next hour.
        SessionManager session = new SessionManager(filter);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        long from = format.parse(session.gettime_min()).getTime(), to = format.parse(session.gettime_max()).getTime();
        assertEquals(60 * MINUTE, to - from);
        List<Integer> expected = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject card = e.getAsJsonObject();
            int f = card.get("entryFees").getAsInt(), spots = card.get("totalSpots").getAsInt();
            long start = start(card);
            if (f >= feeMin && f <= feeMax && spots >= spotsMin && spots <= spotsMax && start >= from && start <= to) expected.add(id(card));
        }
        assertTrue(expected.contains(id(pick)));
        assertTrue(expected.size() < all.size());
        RecyclerView cashList = list.get().findViewById(R.id.parent_rv);
        assertEquals(expected.size(), cashList.getChildCount());
        for (int i = 0; i < expected.size(); i++) {
            JsonObject card = card(all, expected.get(i));
            assertEquals(str(card, "entryFees"), text(cashList.getChildAt(i), R.id.entry_fee));
        }
        assertEquals("Filters[3]", text(list.get().getWindow().getDecorView(), R.id.tv_filter));
        assertEquals("3", text(list.get().getWindow().getDecorView(), R.id.tv_filter_count));

        // Reopened, the screen shows the saved range; reset clears every filter.
        filter = openFilter(list);
        assertEquals(String.valueOf(feeMax), text(filter, R.id.tv_max_entry_fee));
        filter.findViewById(R.id.tv_reset).performClick();
        assertTrue(filter.isFinishing());
        list.restart().resume();
        Device.run(2500);
        assertEquals("Filters", text(list.get().getWindow().getDecorView(), R.id.tv_filter));
        assertEquals(View.GONE, list.get().findViewById(R.id.rl_counter).getVisibility());
        assertEquals(quizzes(str(pick, "topicId"), token).getAsJsonArray("cash_quizzes").size(), cashList.getChildCount());
    }

    @Test
    public void joinFromTheListDebitsTheWalletAndOpensTheDetail() throws Exception {
        User me = account(1000);
        String token = token(me);
        Device.logIn(me.mobile);
        long now = System.currentTimeMillis();
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), roomy(now)) != null).getAsJsonArray("cash_quizzes"), roomy(now));
        int fee = pick.get("entryFees").getAsInt();
        QuizActivity list = (QuizActivity) Device.start(topicIntent(pick));
        Device.run(2500);

        Dialog popup = clickJoin(list, pick, token);
        assertEquals("Available balance:  1,000", text(popup.getWindow().getDecorView(), R.id.available_balance));
        assertEquals("Joining amount:  " + fee, text(popup.getWindow().getDecorView(), R.id.tv_joiningamount));
        popup.findViewById(R.id.tv_join_quiz).performClick();
        Device.run(2000);

        assertEquals(1000.0 - fee, me.wallet, 0.001);
        assertTrue(card(quizzes(str(pick, "topicId"), token).getAsJsonArray("cash_quizzes"), id(pick)).get("isJoined").getAsBoolean());
        Activity detail = Device.next(list);
        assertTrue(detail instanceof QuizDetailActivity);
        Device.run(2000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.start_quiz_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.join_quiz_btn).getVisibility());
        assertEquals(1000.0 - fee, Double.parseDouble(new SessionManager(detail).getWalletBalance()), 0.001);
    }

    @Test
    public void aNetworkFailureInTheWalletCheckOrTheJoinTakesTheProgressDialogAway() throws Exception {
        User me = account(1000);
        String token = token(me);
        Device.logIn(me.mobile);
        long now = System.currentTimeMillis();
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), roomy(now)) != null).getAsJsonArray("cash_quizzes"), roomy(now));
        QuizActivity list = (QuizActivity) Device.start(topicIntent(pick));
        Device.run(2500);

        try (AutoCloseable offline = Device.backend().drop("GET /user/details")) {
            cell(list, pick, token).findViewById(R.id.join_btn).performClick();
            Device.run(1500);
            assertProgressGone();
        }
        Dialog popup = clickJoin(list, pick, token);
        try (AutoCloseable offline = Device.backend().drop("POST /quiz/join")) {
            popup.findViewById(R.id.tv_join_quiz).performClick();
            Device.run(2000);
            assertProgressGone();
        }
        assertEquals(1000.0, me.wallet, 0.001);
        assertNull(Device.next(list));
    }

    @Test
    public void startingAQuizJoinedBeforeOpensItsQuestionsFromTheList() throws Exception {
        User me = account(0);
        String token = token(me);
        Device.logIn(me.mobile);
        Predicate<JsonObject> open = card -> start(card) == 0 && !card.get("isJoined").getAsBoolean();
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("free_quizzes"), open) != null).getAsJsonArray("free_quizzes"), open);
        assertEquals("Quiz joined successfully", api("POST", "quiz/join?quizId=" + id(pick), token).get("message").getAsString());
        QuizActivity list = (QuizActivity) Device.start(topicIntent(pick));
        Device.run(2500);
        list.findViewById(R.id.practice_quiz_box).performClick();
        Device.run(200);
        JsonArray free = quizzes(str(pick, "topicId"), token).getAsJsonArray("free_quizzes");
        View start = ((RecyclerView) list.findViewById(R.id.child_rv)).getChildAt(indexOf(free, c -> id(c) == id(pick), -1)).findViewById(R.id.join_btn);

        // The questions do not come: the progress dialog goes and nothing opens.
        try (AutoCloseable offline = Device.backend().drop("GET /quiz/questions/quizId")) {
            start.performClick();
            Device.run(2000);
            assertProgressGone();
            assertNull(shadowOf(list).getNextStartedActivity());
        }
        // No join in this session: the quiz opens all the same.
        start.performClick();
        Device.run(2000);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(StartQuizActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(id(pick), play.getIntExtra("quizId", 0));

        // A refused start whose reply carries no message leaves the list as it is.
        try (AutoCloseable refused = Device.backend().replace("PUT", "quiz/startQuiz", own -> r -> Reply.json(500, new JsonObject()))) {
            list.startTheQuiz(str(pick, "id"));
            Device.run(1500);
            assertFalse(list.isFinishing());
            assertFalse(new SessionManager(list).getStartQUizCall());
        }
    }

    @Test
    public void feeAgainstWalletChoosesAddCashOrJoin() throws Exception {
        long now = System.currentTimeMillis();
        User me = account(0);
        String token = token(me);
        JsonObject pick = find(topicWith(token, d -> find(d.getAsJsonArray("cash_quizzes"), roomy(now)) != null).getAsJsonArray("cash_quizzes"), roomy(now));
        int fee = pick.get("entryFees").getAsInt();
        Device.backend().store.credit(me, fee - 0.5, "Deposit", "Test balance");
        Device.logIn(me.mobile);
        QuizActivity list = (QuizActivity) Device.start(topicIntent(pick));
        Device.run(2500);

        // Half a rupee short: the add-cash popup, which opens the add-cash screen for this quiz.
        Dialog popup = clickJoin(list, pick, token);
        assertNotNull(popup.findViewById(R.id.tv_add_cash));
        assertEquals("Joining amount:  " + fee, text(popup.getWindow().getDecorView(), R.id.tv_joiningamount));
        popup.findViewById(R.id.tv_add_cash).performClick();
        Intent addCash = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCashPhonepeActivity.class.getName(), addCash.getComponent().getClassName());
        assertEquals(String.valueOf(fee), addCash.getStringExtra("EntryFee"));
        assertEquals(str(pick, "id"), addCash.getStringExtra("QuizID"));

        // With exactly the fee in the wallet: the join popup.
        Device.backend().store.credit(me, 0.5, "Deposit", "Test balance");
        popup = clickJoin(list, pick, token);
        assertNotNull(popup.findViewById(R.id.tv_join_quiz));
    }

    @Test
    public void aSecondJoinAndAClashAreRefusedWithTheirReasons() throws Exception {
        User me = account(5000);
        String token = token(me);
        Device.logIn(me.mobile);
        long now = System.currentTimeMillis();
        // Two scheduled quizzes whose play times overlap, both still to start.
        JsonObject first = null, second = null;
        List<JsonObject> soon = new ArrayList<>();
        for (String topic : topicIds()) {
            for (JsonElement e : quizzes(topic, token).getAsJsonArray("cash_quizzes")) {
                if (roomy(now).test(e.getAsJsonObject())) soon.add(e.getAsJsonObject());
            }
        }
        for (JsonObject a : soon) {
            for (JsonObject b : soon) {
                if (first == null && id(a) != id(b) && start(a) <= start(b) && start(b) < start(a) + a.get("duration").getAsLong() * MINUTE) {
                    first = a;
                    second = b;
                }
            }
        }
        assertNotNull("two overlapping quizzes", first);
        double wallet = me.wallet;

        // The list was loaded before the same account joined elsewhere.
        QuizActivity list = (QuizActivity) Device.start(topicIntent(first));
        Device.run(2500);
        api("POST", "quiz/join?quizId=" + id(first), token);
        Dialog popup = clickJoin(list, first, token);
        popup.findViewById(R.id.tv_join_quiz).performClick();
        Device.run(2000);
        assertEquals("Quiz Already Joined", ShadowToast.getTextOfLatestToast());
        assertEquals(wallet - first.get("entryFees").getAsInt(), me.wallet, 0.001);

        list = (QuizActivity) Device.start(topicIntent(second));
        Device.run(2500);
        popup = clickJoin(list, second, token);
        popup.findViewById(R.id.tv_join_quiz).performClick();
        Device.run(2000);
        assertEquals("Another quiz scheduled for same duration", ShadowToast.getTextOfLatestToast());
        assertEquals(wallet - first.get("entryFees").getAsInt(), me.wallet, 0.001);
        assertFalse(card(quizzes(str(second, "topicId"), token).getAsJsonArray("cash_quizzes"), id(second)).get("isJoined").getAsBoolean());
        assertNull(Device.next(list));
    }

    @Test
    public void guestJoinGoesThroughLoginAndBackToTheJoin() throws Exception {
        User me = account(1000);
        long now = System.currentTimeMillis();
        JsonObject pick = find(topicWith(null, d -> find(d.getAsJsonArray("cash_quizzes"), roomy(now)) != null).getAsJsonArray("cash_quizzes"), roomy(now));
        QuizActivity list = (QuizActivity) Device.start(topicIntent(pick));
        Device.run(2500);

        list.findViewById(R.id.wallet).performClick();
        assertEquals("Login to access Wallet", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        cell(list, pick, null).findViewById(R.id.join_btn).performClick();
        assertEquals("Please login to Join Quiz", ShadowToast.getTextOfLatestToast());
        Intent toLogin = shadowOf(list).peekNextStartedActivityForResult().intent;
        LoginActivity login = (LoginActivity) Device.next(list);
        logInThrough(login, me);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(list).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Joining amount:  " + str(pick, "entryFees"), text(popup.getWindow().getDecorView(), R.id.tv_joiningamount));
        popup.findViewById(R.id.tv_join_quiz).performClick();
        Device.run(2000);
        assertEquals(1000.0 - pick.get("entryFees").getAsInt(), me.wallet, 0.001);
        assertTrue(Device.next(list) instanceof QuizDetailActivity);
    }

    // ---- the screens -----------------------------------------------------------------------

    /** How Home opens a topic's quiz list. */
    static Intent topicIntent(JsonObject card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class);
        intent.putExtra("topic_id", str(card, "topicId"));
        intent.putExtra("topic_name", str(card, "topicName"));
        return intent;
    }

    /** The cash list's cell of a quiz: the list holds the backend's cards in its order. */
    static View cell(QuizActivity list, JsonObject card, String token) throws Exception {
        JsonArray cash = quizzes(str(card, "topicId"), token).getAsJsonArray("cash_quizzes");
        RecyclerView cells = list.findViewById(R.id.parent_rv);
        return cells.getChildAt(indexOf(cash, c -> id(c) == id(card), -1));
    }

    /** Taps Join on a quiz's cell and waits for the wallet check; returns the popup it shows. */
    static Dialog clickJoin(QuizActivity list, JsonObject card, String token) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        cell(list, card, token).findViewById(R.id.join_btn).performClick();
        Device.run(1500);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != before && popup.isShowing());
        return popup;
    }

    /** The progress dialog shown last is gone. */
    static void assertProgressGone() {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }

    static FilterActivity openFilter(ActivityController<QuizActivity> list) throws Exception {
        list.get().findViewById(R.id.rl_filter).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        list.pause().stop();
        return (FilterActivity) Device.start(intent);
    }

    /** Types the account's mobile and passcode into the login screen and logs in. */
    static void logInThrough(LoginActivity login, User user) {
        ((TextView) login.findViewById(R.id.et_mobile)).setText(user.mobile);
        ((TextView) login.findViewById(R.id.et_password)).setText(user.passcode);
        login.findViewById(R.id.login).performClick();
        Device.run(2000);
    }

    /** Drags a range bar's thumb from one value to another (the bar runs from 0 to 1000). */
    static void drag(View bar, int fromValue, int toValue) {
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * radius;
        float from = bar.getPaddingLeft() + radius + width * fromValue / 1000f;
        float to = bar.getPaddingLeft() + radius + width * toValue / 1000f;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** A finger pulling the list down from its top. */
    static void pullDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 20 + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, 620, 0));
        assertTrue(layout.isRefreshing());
        // The spinner then settles in an animation, at whose end the layout calls the app's refresh
        // listener; Robolectric draws no frames, so the end of that animation is delivered here.
        try {
            Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            settled.setAccessible(true);
            ((Animation.AnimationListener) settled.get(layout)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A topic's list screen of a logged-in account, under which test lists are shown. */
    static QuizActivity countdownScreen() throws Exception {
        Device.logIn(account(0).mobile);
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", topicIds().get(0));
        topic.addProperty("topicName", "Countdowns");
        QuizActivity screen = (QuizActivity) Device.start(topicIntent(topic));
        Device.run(1500);
        return screen;
    }

    /** A scheduled cash quiz, not joined, as a list row; starts at the given time. */
    static QuizDetailModel upcoming(int id, long start) {
        QuizDetailModel quiz = new QuizDetailModel();
        quiz.setQuizId(String.valueOf(id));
        quiz.setTopicName("Countdowns");
        quiz.setEntryFees("50");
        quiz.setTotalWinnings("100");
        quiz.setTotalSpots("10");
        quiz.setFilledSpots("2");
        quiz.setWinners(2);
        quiz.setDuration("5");
        quiz.setNoOfQuestions("5");
        quiz.setStartTime(startTime(start));
        return quiz;
    }

    static String startTime(long millis) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Runs the main looper on for the given virtual time, while another thread looks at it every
     * few milliseconds; true if it was ever seen in Thread.sleep called from the app's code.
     */
    static boolean sleepsWhileIdling(long millis) throws Exception {
        Thread main = Thread.currentThread();
        AtomicBoolean asleep = new AtomicBoolean(), done = new AtomicBoolean();
        Thread watcher = new Thread(() -> {
            while (!done.get()) {
                boolean sleeping = false;
                for (StackTraceElement frame : main.getStackTrace()) {
                    if (frame.getClassName().equals("java.lang.Thread") && frame.getMethodName().startsWith("sleep")) {
                        sleeping = true;
                    } else if (sleeping && frame.getClassName().startsWith("in.veldazo.")) {
                        asleep.set(true);
                    }
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watcher.start();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } finally {
            done.set(true);
            watcher.join();
        }
        return asleep.get();
    }

    /** A list of the given rows on top of the screen's content. */
    static RecyclerView rows(Activity screen, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return list;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- accounts and the backend's cards --------------------------------------------------

    /** A verified account of this range ("96" and 8 digits) with the given wallet. */
    static User account(double wallet) throws Exception {
        Backend backend = Device.backend();
        synchronized (backend.store) {
            String mobile;
            int n = 1;
            do {
                mobile = String.format(Locale.US, "96%08d", n++);
            } while (backend.store.userByMobile(mobile) != null);
            User user = new User();
            user.name = "Quiz Tester " + mobile.substring(6);
            user.mobile = mobile;
            user.email = "t" + mobile + "@example.com";
            user.passcode = "2468";
            user.verified = true;
            backend.store.addUser(user);
            if (wallet > 0) backend.store.credit(user, wallet, "Deposit", "Test balance");
            return user;
        }
    }

    static String token(User user) throws Exception {
        return Device.backend().store.newToken(user);
    }

    /** A reply of the backend replacement, error replies included. */
    static JsonObject api(String method, String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Device.backend().url() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("accessToken", token);
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A topic's cards as its list gets them (cash_quizzes, free_quizzes), no filters. */
    static JsonObject quizzes(String topicId, String token) throws Exception {
        return api("GET", "quiz/all?cash_quiz_topic_id=" + topicId + "&free_quiz_topic_id=" + topicId, token).getAsJsonObject("data");
    }

    static List<String> topicIds() throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement category : api("GET", "category/all", null).getAsJsonArray("data")) {
            for (JsonElement topic : category.getAsJsonObject().getAsJsonArray("topics")) ids.add(str(topic.getAsJsonObject(), "id"));
        }
        return ids;
    }

    /** The cards of the first topic that meets the need, as they are now. */
    static JsonObject topicWith(String token, Predicate<JsonObject> need) throws Exception {
        for (String topic : topicIds()) {
            JsonObject data = quizzes(topic, token);
            if (need.test(data)) return data;
        }
        throw new AssertionError("no topic has the quizzes this test needs now");
    }

    /** A scheduled quiz starting in [from, to]. */
    static Predicate<JsonObject> startsIn(long from, long to) {
        return card -> start(card) >= from && start(card) <= to;
    }

    /** A scheduled quiz not joined, starting in more than two minutes, less than half full. */
    static Predicate<JsonObject> roomy(long now) {
        return card -> start(card) > now + 2 * MINUTE && !card.get("isJoined").getAsBoolean()
                && card.get("filledSpots").getAsInt() * 2 < card.get("totalSpots").getAsInt();
    }

    static JsonObject find(JsonArray cards, Predicate<JsonObject> test) {
        int i = indexOf(cards, test, -1);
        return i < 0 ? null : cards.get(i).getAsJsonObject();
    }

    static int indexOf(JsonArray cards, Predicate<JsonObject> test, int notId) {
        for (int i = 0; i < cards.size(); i++) {
            JsonObject card = cards.get(i).getAsJsonObject();
            if (id(card) != notId && test.test(card)) return i;
        }
        return -1;
    }

    static JsonObject card(JsonArray cards, int id) {
        return find(cards, c -> id(c) == id);
    }

    static int id(JsonObject card) {
        return card.get("id").getAsInt();
    }

    static String str(JsonObject card, String name) {
        return card.get(name).getAsString();
    }

    /** Start of play in epoch millis; 0 for quizzes open IMMEDIATELY. */
    static long start(JsonObject card) {
        try {
            String start = str(card, "startTime");
            return start.equals("IMMEDIATELY") ? 0 : new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(start).getTime();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
