/*
 * Drives the My Quizzes screen under Robolectric against the backend replacement, covering its
 * live, upcoming and completed tabs, failed and slow loads, starting a quiz, per-row countdowns,
 * paging and pull to refresh. Each test seeds the backend first, with the join, played and quizzes
 * helpers from QuizPlayTest or by writing an entry into the store directly, then logs the device
 * in and opens the screen. The helpers here switch tabs by waiting for the shimmer to hide, count
 * the adapter's rows, scroll to the end to trigger the next page, and call the refresh listener
 * directly. Endpoints are dropped or replaced only inside try blocks, so each failure lasts for
 * just the steps inside it.
 */
package in.veldazo;

import static in.veldazo.QuizPlayTest.cards;
import static in.veldazo.QuizPlayTest.get;
import static in.veldazo.QuizPlayTest.join;
import static in.veldazo.QuizPlayTest.myQuizzes;
import static in.veldazo.QuizPlayTest.newUser;
import static in.veldazo.QuizPlayTest.openFreeQuiz;
import static in.veldazo.QuizPlayTest.played;
import static in.veldazo.QuizPlayTest.progressShown;
import static in.veldazo.QuizPlayTest.quizzes;
import static in.veldazo.QuizPlayTest.text;
import static in.veldazo.QuizPlayTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.QuizData;
import backend.Reply;
import backend.User;
import in.veldazo.adapter.MyQuizListAdapter;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.quizs.QuizDetailActivity;

/** Job 16: my quizzes, its live, upcoming and completed tabs, paging, pull to refresh and badges. */
@RunWith(RobolectricTestRunner.class)
public class MyQuizTest {

    /**
     * Before each test, the backend is started and the app process is reported as in the
     * foreground.
     */
    @Before
    public void deviceInFront() throws Exception {
        Device.backend();
        QuizPlayTest.setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    @Test
    public void liveComesFirstThenTheTabsShowTheirQuizzesWithBadgesAndACardOpensTheDetail() throws Exception {
        User user = newUser();
        // One open free quiz joined, one upcoming free quiz joined and one quiz played give one
        // card in each tab; because a quiz is live, the screen must open on the live tab.
        join(user, openFreeQuiz());
        Object upcoming = upcomingFreeQuiz();
        join(user, upcoming);
        List<Object> completed = quizzes("COMPLETED");
        played(user, completed.get(0), "ABCDA", 100);
        Device.backend().store.grantReward(user, "First quiz played");
        Device.logIn(user.mobile);

        MyQuizActivity mine = myQuizzes();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.live_select).getVisibility());
        assertEquals(1, cards(mine).size());
        assertEquals("Immediately", text(cards(mine).get(0), R.id.remain_time));
        assertEquals("Start Quiz", text(cards(mine).get(0), R.id.join_btn));
        assertEquals("2", text(mine, R.id.counterValue));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_reward_count).getVisibility());

        tab(mine, R.id.upcoming);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.upcoming_select).getVisibility());
        assertEquals(1, cards(mine).size());
        View card = cards(mine).get(0);
        assertTrue(text(card, R.id.tv_start_in_at).startsWith("(Start"));
        // The join button of an upcoming card must start nothing, even after 300 ms.
        card.findViewById(R.id.join_btn).performClick();
        Device.run(300);
        assertNull("an upcoming quiz does not open", shadowOf(mine).getNextStartedActivity());

        tab(mine, R.id.completed);
        assertEquals(1, cards(mine).size());
        assertEquals("Completed", text(cards(mine).get(0), R.id.remain_time));
        cards(mine).get(0).findViewById(R.id.cons_item).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(QuizDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(get(completed.get(0), "id")), detail.getStringExtra("QuizID"));

        // This quiz is played after the screen opened, so only a refresh can bring it in, and the
        // refresh must keep the completed tab chosen.
        played(user, completed.get(1), "BBBBB", 120);
        pullToRefresh(mine);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.completed_select).getVisibility());
        assertEquals(2, shown(mine));
    }

    @Test
    public void aTabThatFailsToLoadStopsItsShimmerAndALateTabDoesNotReplaceTheOneChosen() throws Exception {
        User user = newUser();
        join(user, openFreeQuiz());
        played(user, quizzes("COMPLETED").get(0), "ABCDA", 100);
        Device.logIn(user.mobile);
        MyQuizActivity mine = myQuizzes();
        View shimmer = mine.findViewById(R.id.shimmer);
        SwipeRefreshLayout spinner = mine.findViewById(R.id.pull_refresh);

        // With the endpoint dropped, both a tab load and a refresh fail, and the shimmer and the
        // spinner must each still stop.
        try (AutoCloseable offline = Device.backend().drop("GET /quiz/getUserQuizzes")) {
            tab(mine, R.id.completed);
            assertEquals("the shimmer stops when the tab does not load", View.GONE, shimmer.getVisibility());
            pullToRefresh(mine);
            assertFalse("the spinner stops when the refresh does not load", spinner.isRefreshing());
        }
        // The replacement handler ignores the original one (own) and answers 500 with a message,
        // which the screen must show as a toast.
        try (AutoCloseable busy = Device.backend().replace("GET", "quiz/getUserQuizzes", own -> r -> Reply.message(500, "Server is busy"))) {
            tab(mine, R.id.live);
            assertEquals(View.GONE, shimmer.getVisibility());
            assertEquals("Server is busy", ShadowToast.getTextOfLatestToast());
        }

        // The live tab answers slowly; the user has chosen completed before it does.
        try (AutoCloseable slow = Device.backend().replace("GET", "quiz/getUserQuizzes", own -> r -> {
            // Only the live request is delayed by 1.5 s, and every request is still answered by
            // the original handler; Device.run(2500) lets that late live reply arrive after the
            // completed tab has loaded, and the asserts check that it did not replace the
            // completed list.
            if ("live".equals(r.q("type"))) Thread.sleep(1500);
            return own.handle(r);
        })) {
            mine.findViewById(R.id.live).performClick();
            tab(mine, R.id.completed);
            Device.run(2500);
        }
        assertEquals(View.VISIBLE, mine.findViewById(R.id.completed_select).getVisibility());
        assertEquals(1, cards(mine).size());
        assertEquals("Completed", text(cards(mine).get(0), R.id.remain_time));
    }

    @Test
    public void startingAQuizWhoseQuestionsOrStartFailLeavesMyQuizzesUsable() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);
        MyQuizActivity mine = myQuizzes();

        // The questions request fails: the progress dialog shows at once, must go away, and no
        // quiz screen may start.
        try (AutoCloseable offline = Device.backend().drop("GET /quiz/questions/quizId")) {
            cards(mine).get(0).findViewById(R.id.join_btn).performClick();
            assertTrue(progressShown());
            until(() -> !progressShown());
        }
        assertFalse("the progress dialog is gone", progressShown());
        assertNull(shadowOf(mine).getNextStartedActivity());

        // An error status whose body is empty.
        try (AutoCloseable empty = Device.backend().replace("PUT", "quiz/startQuiz", own -> r -> Reply.bytes(500, "text/plain", new byte[0]))) {
            // Called directly with the quiz id, so the empty 500 body is met without going through
            // a card; the screen must not finish.
            mine.startTheQuiz(String.valueOf(get(quiz, "id")));
            Device.run(1000);
        }
        assertFalse(mine.isFinishing());
    }

    @Test
    public void eachUpcomingRowCountsDownToItsOwnStartWithoutFreezingTheScreen() throws Exception {
        Device.logIn(newUser().mobile);
        MyQuizActivity mine = myQuizzes();
        long now = System.currentTimeMillis();
        // Two upcoming rows start 3 s and about 90 s from now; the second adapter, with one row 2
        // minutes out, is bound afterwards so that it holds the latest timer, and the first list's
        // rows must still count down on their own.
        RecyclerView rows = QuizListTest.rows(mine, new MyQuizListAdapter(mine, new CopyOnWriteArrayList<>(Arrays.asList(
                QuizListTest.upcoming(1, now + 3000), QuizListTest.upcoming(2, now + 90_500)))));
        // Another list bound later holds the latest timer that the screen keeps.
        QuizListTest.rows(mine, new MyQuizListAdapter(mine, new CopyOnWriteArrayList<>(Arrays.asList(
                QuizListTest.upcoming(3, now + 120_000)))));
        Device.run(300);
        View soon = rows.getChildAt(0), later = rows.getChildAt(1);
        assertEquals("(Start In)", text(later, R.id.tv_start_in_at));

        // The first row reaches its start: it turns Live, the screen does not freeze, and the
        // other row goes on counting down.
        assertFalse("the main thread slept", QuizListTest.sleepsWhileIdling(4000));
        assertEquals("Live", text(soon, R.id.remain_time));
        String left = text(later, R.id.remain_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 1.5 s later the second row's text must have changed, so its countdown did not stop when
        // the first row turned live.
        assertNotEquals(left, text(later, R.id.remain_time));

        // A minute of its countdown: the seconds go down one by one from 59 to 0.
        for (int i = 0; i < 62; i++) {
            // Each second the text must match hours 00, minutes 0 or 1 and seconds 0 to 59, so a
            // wrong format or a value past 59 seconds fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            String time = text(later, R.id.remain_time);
            assertTrue(time, time.matches("00h [01]m ([0-9]|[1-5][0-9])s"));
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageInTheDefaultFeedAndInATab() throws Exception {
        User user = newUser();
        List<Object> completed = quizzes("COMPLETED");
        // Eleven completed quizzes are needed because a page holds ten: the first load shows 10
        // and the scroll brings in the eleventh.
        assertTrue("11 completed quizzes needed, " + completed.size() + " found", completed.size() >= 11);
        for (Object quiz : completed.subList(0, 11)) {
            played(user, quiz, "CCCCC", 60);
        }
        Device.logIn(user.mobile);

        MyQuizActivity mine = myQuizzes();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.completed_select).getVisibility());
        assertEquals(10, shown(mine));
        assertEquals(11, scrollToEnd(mine, 11));

        tab(mine, R.id.completed);
        assertEquals(10, shown(mine));
        assertEquals(11, scrollToEnd(mine, 11));
        // A third scroll after the last page must leave the count at 11.
        assertEquals("the last page is not asked for again", 11, scrollToEnd(mine, 11));
    }

    @Test
    public void aTabAndARefreshLeaveOneScrollListenerThatLoadsTheTabsOwnNextPage() throws Exception {
        User user = newUser();
        List<Object> upcoming = new ArrayList<>();
        for (Object q : quizzes("UPCOMING")) {
            // Only quizzes starting more than 10 minutes (600 000 ms) out are kept, so none turns
            // live during the test.
            if ((long) get(q, "start") - System.currentTimeMillis() > 10 * 60_000L) upcoming.add(q);
        }
        List<Object> completed = quizzes("COMPLETED");
        assertTrue("11 quizzes starting in 10 minutes or more needed, " + upcoming.size() + " found", upcoming.size() >= 11);
        for (int i = 0; i < 11; i++) {
            entered(user, upcoming.get(i));
            played(user, completed.get(i), "CCCCC", 60);
        }
        Device.logIn(user.mobile);

        MyQuizActivity mine = myQuizzes();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.upcoming_select).getVisibility());
        tab(mine, R.id.completed);
        pullToRefresh(mine);
        // After a tab switch and a refresh, the RecyclerView's private scroll listener list must
        // hold exactly one entry; otherwise a stale listener could load another tab's page.
        assertEquals("scroll listeners", 1, ((List<?>) get(mine.findViewById(R.id.topic_recycler), "mScrollListeners")).size());
        assertEquals(10, shown(mine));
        assertEquals(11, scrollToEnd(mine, 11));
        // Every row after the second page must be a completed one, so the page loaded is the tab's
        // own.
        for (View card : cards(mine)) {
            assertEquals("Completed", text(card, R.id.remain_time));
        }
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainAtTheNextScroll() throws Exception {
        User user = newUser();
        for (Object quiz : quizzes("COMPLETED").subList(0, 11)) {
            played(user, quiz, "CCCCC", 60);
        }
        Device.logIn(user.mobile);
        MyQuizActivity mine = myQuizzes();
        tab(mine, R.id.completed);

        try (AutoCloseable offline = Device.backend().drop("GET /quiz/getUserQuizzes")) {
            // The next page fails while dropped, so the count stays at 10 and the bottom progress
            // bar must hide.
            assertEquals(10, scrollToEnd(mine, 11));
        }
        assertEquals("the bottom progress bar is gone", View.GONE, mine.findViewById(R.id.ll_progress).getVisibility());
        ((RecyclerView) mine.findViewById(R.id.topic_recycler)).scrollBy(0, -10);
        // Scrolling back 10 px and to the end again asks for the page once more, and this time it
        // arrives.
        assertEquals(11, scrollToEnd(mine, 11));
    }

    /** Joins the user to a quiz in the backend replacement's store, as a join does. */
    static void entered(User user, Object quiz) throws Exception {
        // Locks the quiz store while writing, calls its private newEntry(int, long) by reflection,
        // and puts the entry under the user's id in the quiz's entries map, with no HTTP request.
        QuizData d = Device.backend().quizzes;
        synchronized (d) {
            Method newEntry = QuizData.class.getDeclaredMethod("newEntry", int.class, long.class);
            newEntry.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Integer, Object> entries = (Map<Integer, Object>) get(quiz, "entries");
            entries.put(user.id, newEntry.invoke(d, user.id, System.currentTimeMillis()));
        }
    }

    static Object upcomingFreeQuiz() throws Exception {
        for (Object q : quizzes("UPCOMING")) {
            // Returns the first upcoming quiz with no entry fee that starts more than 10 minutes
            // from now; throws AssertionError when there is none.
            if ((int) get(q, "entryFee") == 0 && (long) get(q, "start") - System.currentTimeMillis() > 10 * 60_000L) {
                return q;
            }
        }
        throw new AssertionError("no free quiz starting in more than 10 minutes");
    }

    static void tab(MyQuizActivity screen, int tab) {
        // Waits for the shimmer to hide, which marks the end of the tab's load or its failure,
        // then 100 ms more so the rows can bind.
        screen.findViewById(tab).performClick();
        until(() -> screen.findViewById(R.id.shimmer).getVisibility() == View.GONE);
        Device.run(100);
    }

    /** Rows the list holds. */
    static int shown(MyQuizActivity screen) {
        RecyclerView list = screen.findViewById(R.id.topic_recycler);
        // Counts the adapter's items, not the drawn rows, so rows off screen count too; with no
        // adapter it returns 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, waits for the page this may ask for (1 s later) and tells the rows then. */
    static int scrollToEnd(MyQuizActivity screen, int expected) {
        // Scrolls 100 000 px to reach any end, waits 1 s for the delayed page request, polls until
        // the count reaches expected, and returns the real count, which stays lower when the page
        // fails.
        RecyclerView list = screen.findViewById(R.id.topic_recycler);
        list.scrollBy(0, 100_000);
        Device.run(1000);
        until(() -> shown(screen) >= expected);
        Device.run(200);
        return shown(screen);
    }

    /**
     * Pull to refresh: the widget calls its listener once its spinner has settled, at the end of a
     * view animation that Robolectric does not draw, so the test calls it at that point.
     */
    static void pullToRefresh(MyQuizActivity screen) throws Exception {
        SwipeRefreshLayout layout = screen.findViewById(R.id.pull_refresh);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) get(layout, "mListener")).onRefresh();
        // Waits for the spinner to stop, which the screen does on success and on failure alike,
        // then 100 ms more for binding.
        until(() -> !layout.isRefreshing());
        Device.run(100);
    }
}
