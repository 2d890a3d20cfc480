/*
 * Runs the Home screen under Robolectric against a local backend replacement, covering a logged-in
 * start, guest browsing, category and topic clicks, topic search, pull to refresh, the update and
 * maintenance gates, and the drawer with its policy pages and sound switch. Each test seeds the
 * backend or the session, opens Home, and then polls through until while Device.run lets time
 * pass, so that asynchronous requests can land before the asserts. Topics, rows, the category
 * popup and started intents are read by the static helpers near the end of the class, and other
 * test classes can call them. Tests that edit the backend's shared settings object do so through
 * changeSettings, which keeps a copy that the @After method writes back.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.User;
import in.veldazo.loginsignup.LandingActivity;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.models.QuizList;
import in.veldazo.models.QuizTopicList;
import in.veldazo.quizs.QuizActivity;
import in.veldazo.retrofit.AppConstants;
import in.veldazo.session.SessionManager;

/** Jobs 1 (start when logged in), 8 (Home) and 9 (Home's drawer and the policy pages). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Deep copy of the backend settings, taken by changeSettings before a test edits them; it
     * stays null in tests that never call it, and then restoreSettings does nothing.
     */
    private JsonObject savedSettings;

    @After
    public void restoreSettings() throws Exception {
        // Copies each saved key back into the same live settings object the backend serves, so an
        // update or maintenance flag set by one test does not reach the tests that follow.
        if (savedSettings != null) {
            JsonObject settings = Device.backend().store.settings;
            for (String key : savedSettings.keySet()) {
                settings.add(key, savedSettings.get(key));
            }
        }
    }

    @Test
    public void loggedInStartOpensHomeWithTopicsBadgesAndDrawerAndLogsOut() throws Exception {
        // The user gets a deposit, a reward and one joined quiz (joined through the HTTP API with
        // a fresh token for that user) before the device logs in, so Home has a wallet, a reward
        // mark and a counter to show.
        Backend backend = Device.backend();
        User user = newUser(backend, "Meera Home");
        backend.store.credit(user, 500, "Deposit", "test");
        backend.store.grantReward(user, "referral");
        joinSomeQuiz(backend, backend.store.newToken(user));
        Device.logIn(user.mobile);

        // Starts at the splash screen; letting 2.1 s pass lets it move on, and Device.next returns
        // the screen it started, which must be Home for a logged-in session.
        Activity splash = Device.launch();
        Device.run(2100);
        Activity home = Device.next(splash);
        assertTrue(home instanceof HomeActivity);
        View counter = home.findViewById(R.id.rl_counter);
        // The counter appears only after Home's requests finish, so the test polls for up to 5 s,
        // in 50 ms steps, before reading any text.
        until(() -> counter.getVisibility() == View.VISIBLE, 5000);

        assertEquals("General Knowledge", text(home, R.id.tv_view));
        List<String> topics = topics(home);
        assertEquals(Arrays.asList("World Capitals", "Indian History"), topics);
        assertEquals("1", text(home, R.id.counterValue));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_reward_count).getVisibility());
        // Home writes the backend user's wallet and id into the session as strings, so they are
        // compared through String.valueOf.
        SessionManager session = new SessionManager(home);
        assertEquals(String.valueOf(user.wallet), session.getWalletBalance());
        assertEquals(String.valueOf(user.id), session.getUserID());
        // The version gate stays closed for the current version.
        assertEquals(View.GONE, home.findViewById(R.id.rl_force_update).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_maintenance).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_main).getVisibility());

        // The drawer of a logged-in user: name, logout, no login and no contact admin.
        home.findViewById(R.id.iv_menu).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // Robolectric draws no frames, so each polling round calls computeScroll to move the
        // drawer's slide one step; with a 2000 ms limit this gives at most 40 rounds.
        until(() -> {
            drawer.computeScroll(); // a frame of the drawer's slide
            return drawer.isDrawerOpen(Gravity.LEFT);
        }, 2000);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("Meera Home", text(home, R.id.tv_user_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_logout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_contactus).getVisibility());

        // Logging out must start the landing screen with NEW_TASK and CLEAR_TASK as the only
        // flags, and must leave the session logged out with an empty token.
        home.findViewById(R.id.ll_logout).performClick();
        Intent landing = started(home);
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getFlags());
        assertFalse(session.isLogin());
        assertEquals("", session.getUserToken());
    }

    @Test
    public void categoryPopupShowsThePickedCategoryAndATopicOpensItsQuizzes() throws Exception {
        // Click counts are read from the backend before any tap, so the asserts check an increase
        // of exactly one, whatever earlier tests have added.
        Backend backend = Device.backend();
        Activity home = guestHome();
        assertEquals("General Knowledge", text(home, R.id.tv_view));
        int categoryClicks = clickCount(backend, "Science", null);
        int topicClicks = clickCount(backend, "Science", "Space");

        // Tapping the category title opens the popup that pick searches by row text.
        home.findViewById(R.id.tv_view).performClick();
        pick("Science");
        assertEquals("Science", text(home, R.id.tv_view));
        assertEquals(Arrays.asList("Physics Basics", "Space"), topics(home));
        // The category click reaches the backend through an asynchronous request, so the count is
        // polled for up to 3 s before the exact assert.
        until(() -> clickCount(backend, "Science", null) == categoryClicks + 1, 3000);
        assertEquals(categoryClicks + 1, clickCount(backend, "Science", null));

        row(home, "Space").performClick();
        Intent quizzes = started(home);
        assertEquals(QuizActivity.class.getName(), quizzes.getComponent().getClassName());
        // The topic_id extra must be the id that category/all reports for Space under Science, and
        // topic_name must be its shown name.
        assertEquals(topicId(backend, "Science", "Space"), quizzes.getStringExtra("topic_id"));
        assertEquals("Space", quizzes.getStringExtra("topic_name"));
        until(() -> clickCount(backend, "Science", "Space") == topicClicks + 1, 3000);
        assertEquals(topicClicks + 1, clickCount(backend, "Science", "Space"));
    }

    @Test
    public void topicSearchFindsTopicsOfTheShownCategoryOnly() throws Exception {
        Activity home = guestHome();
        TextView search = home.findViewById(R.id.edt_search);
        ViewFlipper flipper = home.findViewById(R.id.quiz_list_view_swipper);

        // "CAP" is upper case and still matches "World Capitals", so the search must ignore case;
        // typing shows the cross icon and hides the search icon.
        search.setText("CAP");
        until(() -> topics(home).equals(Arrays.asList("World Capitals")), 3000);
        assertEquals(Arrays.asList("World Capitals"), topics(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_cross).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_search).getVisibility());

        // "Space" is a topic of Science, not of the category on screen.
        search.setText("space");
        // A query that matches nothing in the shown category leaves the flipper on child 1 and not
        // on the list (child 0).
        until(() -> flipper.getDisplayedChild() == 1, 3000);
        assertEquals(1, flipper.getDisplayedChild());

        // The cross clears the text and brings back the search icon, and the full list of the
        // shown category returns.
        home.findViewById(R.id.iv_cross).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_search).getVisibility());
        until(() -> flipper.getDisplayedChild() == 0, 3000);
        assertEquals(Arrays.asList("World Capitals", "Indian History"), topics(home));
    }

    @Test
    public void pullToRefreshReplacesTheCachedListAndKeepsTheCategoryOnScreen() throws Exception {
        // Starts the backend before the stale list is written to the session and Home opens.
        Device.backend();
        // A list cached by an earlier start, since changed on the backend.
        QuizTopicList old = new QuizTopicList();
        old.setQuizTopicID("999");
        old.setQuizTopicName("Old Topic");
        old.setQuizTopicImage("");
        old.setQuizTopicCategoryID("1");
        List<QuizList> cached = new ArrayList<>();
        cached.add(category("1", "General Knowledge", old));
        cached.add(category("2", "Science"));
        // Stores the two categories as JSON through the session; Home reads it at start.
        new SessionManager(RuntimeEnvironment.getApplication()).SaveQuizList(new Gson().toJson(cached));

        Activity home = guestHome();
        // Only the cached topic shows, and Science has no cached topics, so picking it puts the
        // flipper on child 1.
        assertEquals(Arrays.asList("Old Topic"), topics(home));
        home.findViewById(R.id.tv_view).performClick();
        pick("Science");
        ViewFlipper flipper = home.findViewById(R.id.quiz_list_view_swipper);
        assertEquals(1, flipper.getDisplayedChild());
        ((TextView) home.findViewById(R.id.edt_search)).setText("phys");

        SwipeRefreshLayout pull = home.findViewById(R.id.pull_refresh);
        // The spinner is set first and the listener is then called directly, as the widget would
        // do at the end of its pull.
        pull.setRefreshing(true);
        refreshListener(pull).onRefresh();
        // The refresh clears the search text at once, before its request returns.
        assertEquals("", text(home, R.id.edt_search));
        // Both conditions are needed: the spinner stopping alone could happen before the new
        // Science topics are drawn.
        until(() -> !pull.isRefreshing() && topics(home).size() == 2, 3000);
        assertEquals("Science", text(home, R.id.tv_view));
        assertEquals(Arrays.asList("Physics Basics", "Space"), topics(home));

        home.findViewById(R.id.tv_view).performClick();
        // General Knowledge now shows the backend's two topics in place of the cached Old Topic,
        // so the refresh replaced the whole list and not just the category on screen.
        pick("General Knowledge");
        assertEquals(Arrays.asList("World Capitals", "Indian History"), topics(home));
    }

    @Test
    public void aSearchOrAPullToRefreshThatFailsOnTheNetworkStopsLoading() throws Exception {
        Backend backend = Device.backend();
        Activity home = guestHome();
        ViewFlipper flipper = home.findViewById(R.id.quiz_list_view_swipper);
        // drop takes the topic search endpoint off the network for the try block only; closing it
        // restores the endpoint for the rest of the test.
        try (AutoCloseable offline = backend.drop("GET /category/topic")) {
            ((TextView) home.findViewById(R.id.edt_search)).setText("CAP");
            // The flipper first shows child 2 while the search request runs, then must leave it
            // once the request fails, ending on child 1.
            until(() -> flipper.getDisplayedChild() == 2, 2000);
            until(() -> flipper.getDisplayedChild() != 2, 3000);
            assertEquals(1, flipper.getDisplayedChild());
        }

        SwipeRefreshLayout pull = home.findViewById(R.id.pull_refresh);
        // With the category list endpoint dropped, the refresh fails, and the spinner must still
        // stop within 3 s.
        try (AutoCloseable offline = backend.drop("GET /category/all")) {
            pull.setRefreshing(true);
            refreshListener(pull).onRefresh();
            until(() -> !pull.isRefreshing(), 3000);
            assertFalse(pull.isRefreshing());
        }
    }

    @Test
    public void optionalUpdateCanBeSkippedAndTheSkipStopsFurtherChecks() throws Exception {
        // Settings are edited only after changeSettings has saved a copy, so @After can undo these
        // three values.
        JsonObject settings = changeSettings();
        settings.addProperty("latestVersion", "1.13");
        settings.addProperty("forceUpdateEnabled", false);

        // Built through a controller and not Device.start, so the test can pause and resume this
        // same Home later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        Activity home = controller.get();
        View update = home.findViewById(R.id.rl_force_update);
        until(() -> update.getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_skip).getVisibility());

        // The update button must open the store page of this package with ACTION_VIEW.
        home.findViewById(R.id.tv_update).performClick();
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=in.veldazo&hl=en"), store.getData());

        home.findViewById(R.id.tv_skip).performClick();
        assertEquals(View.GONE, update.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_main).getVisibility());

        // Maintenance is switched on after the skip; pausing, resuming and waiting 1 s must still
        // show neither the maintenance view nor the update view, because the skip stops further
        // checks.
        settings.addProperty("maintenanceModeEnabled", true);
        controller.pause().resume();
        Device.run(1000);
        assertEquals(View.GONE, home.findViewById(R.id.rl_maintenance).getVisibility());
        assertEquals(View.GONE, update.getVisibility());
    }

    @Test
    public void forcedUpdateHasNoSkipAndMaintenanceClosesTheApp() throws Exception {
        JsonObject settings = changeSettings();
        settings.addProperty("latestVersion", "1.11");
        settings.addProperty("forceUpdateEnabled", true);
        settings.addProperty("maintenanceModeEnabled", true);

        // With both a forced update and maintenance, both views show, there is no skip button and
        // the main content stays hidden.
        Activity home = guestHome();
        View maintenance = home.findViewById(R.id.rl_maintenance);
        until(() -> maintenance.getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_force_update).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_main).getVisibility());

        // Exit finishes Home.
        home.findViewById(R.id.tv_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void forcedUpdateWithoutMaintenanceKeepsTheAppHidden() throws Exception {
        JsonObject settings = changeSettings();
        settings.addProperty("latestVersion", "1.11");
        settings.addProperty("forceUpdateEnabled", true);
        settings.addProperty("maintenanceModeEnabled", false);

        Activity home = guestHome();
        View update = home.findViewById(R.id.rl_force_update);
        until(() -> update.getVisibility() == View.VISIBLE, 3000);
        // The extra 500 ms shows that the forced update view does not go away by itself and that
        // maintenance stays hidden while it is off.
        Device.run(500);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_maintenance).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_main).getVisibility());
    }

    @Test
    public void guestDrawerOffersLoginPolicyPagesContactAdminSoundAndVersion() throws Exception {
        Activity home = guestHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_logout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_contactus).getVisibility());
        assertEquals("App Version: v1.12", text(home, R.id.tv_app_version));

        // Login from the drawer records "Home" in the session as where the login started.
        home.findViewById(R.id.ll_login).performClick();
        Intent login = started(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Home", new SessionManager(home).getLoginFrom());

        // The four arrays are read by the same index, so each row is checked against its own title
        // and link.
        int[] rows = {R.id.ll_privacy_policy, R.id.ll_tnc, R.id.ll_how_to_play, R.id.ll_how_to_delete};
        String[] titles = {"Privacy Policy", "Terms & Conditions", "How to Play", "How to Delete Account"};
        String[] links = {AppConstants.PRIVACYPOLICYURL, AppConstants.TERMSCONDITIONURL, AppConstants.HOWTOUSEURL,
                AppConstants.DATADELETIONURL};
        for (int i = 0; i < rows.length; i++) {
            // Each row opens a policy screen whose WebView has loaded that row's link; its back
            // button must finish it before the next row is tapped.
            home.findViewById(rows[i]).performClick();
            Activity page = Device.next(home);
            assertTrue(page instanceof PolicyActivity);
            assertEquals(titles[i], text(page, R.id.tv_title));
            assertEquals(links[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }

        // Sound starts on; the switch turns it off, and the next Home shows it off.
        Switch sound = home.findViewById(R.id.iv_switch);
        assertTrue(sound.isChecked());
        assertEquals("Sound on", text(home, R.id.tv_mute_unmute));
        sound.performClick();
        assertEquals("Sound off", text(home, R.id.tv_mute_unmute));
        assertFalse(new SessionManager(home).getSoundMuteUnmute());
        // A new Home, started after the switch, reads the stored sound setting and shows it off.
        Activity again = Device.start(new Intent(home, HomeActivity.class));
        assertFalse(((Switch) again.findViewById(R.id.iv_switch)).isChecked());
        assertEquals("Sound off", text(again, R.id.tv_mute_unmute));
    }

    // ---- helpers ----

    /** Home opened by a guest with nothing cached: it fetches the categories itself. */
    static Activity guestHome() throws Exception {
        // Home is started without a login; the flipper must leave child 2 and at least one topic
        // must be drawn, polled for up to 5 s.
        Device.backend();
        Activity home = Device.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewFlipper flipper = home.findViewById(R.id.quiz_list_view_swipper);
        until(() -> flipper.getDisplayedChild() != 2 && !topics(home).isEmpty(), 5000);
        return home;
    }

    /** Lets time pass until the condition holds or the time is up. */
    static void until(BooleanSupplier condition, long maxMillis) {
        // Checks the condition before each step and lets 50 ms pass between checks, so a 3000 ms
        // limit allows at most 60 steps; it returns silently on timeout, which is why callers
        // assert again afterwards.
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 50) {
            Device.run(50);
        }
    }

    /** The next intent a screen started, passing over the system's permission prompts. */
    static Intent started(Activity activity) {
        // Skips permission request intents and returns the first other one, or null once the
        // started list is empty.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /**
     * Throws ClassCastException when the view with that id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Topic names the home list shows (empty when its flipper shows another child). */
    static List<String> topics(Activity home) {
        // Returns an empty list unless the flipper shows child 0, so a list left drawn under the
        // empty or loading child is not counted.
        List<String> names = new ArrayList<>();
        ViewFlipper flipper = home.findViewById(R.id.quiz_list_view_swipper);
        if (flipper.getDisplayedChild() != 0) {
            return names;
        }
        // Reads only rows that layOut has created, which at 1080 by 1920 are the ones that fit on
        // that screen.
        RecyclerView list = layOut(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the row's rl_item view, which the test taps to open the topic; throws AssertionError
     * when no drawn row has that name.
     */
    static View row(Activity home, String topic) {
        RecyclerView list = layOut(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (topic.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row.findViewById(R.id.rl_item);
            }
        }
        throw new AssertionError("no row " + topic);
    }

    /**
     * Without a measure and layout pass the RecyclerView creates no child rows, so getChildCount
     * would be 0 and the callers would find nothing.
     */
    private static RecyclerView layOut(Activity home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps a category in the open category popup. */
    static void pick(String category) {
        // Reads the list of the latest popup Robolectric recorded, so the popup must have been
        // opened just before this call.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertNotNull(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh row, just to read its label; the
            // click then uses the adapter's real position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (category.equals(((TextView) row.findViewById(R.id.spintext)).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no category " + category);
    }

    /**
     * Reads SwipeRefreshLayout's private mListener field by reflection, so the test can call
     * onRefresh itself.
     */
    static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout pull) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(pull);
    }

    /**
     * Builds one cached category; with no topics passed, its topic list is empty but not null.
     */
    private static QuizList category(String id, String name, QuizTopicList... topics) {
        QuizList category = new QuizList();
        category.setQuizID(id);
        category.setQuizName(name);
        category.setQuizTopicLists(new ArrayList<>(Arrays.asList(topics)));
        return category;
    }

    /**
     * Returns the live object, not the copy, so the test's edits reach the backend and the copy is
     * left for restoreSettings.
     */
    private JsonObject changeSettings() throws Exception {
        JsonObject settings = Device.backend().store.settings;
        savedSettings = settings.deepCopy();
        return settings;
    }

    /** A new account with a mobile number of this issue ("95" and 8 digits). */
    static User newUser(Backend backend, String name) {
        // Locks the store so that finding a free number and adding the user happen as one step;
        // with n = 1 the mobile is "9500000001", and the first number with no user is used.
        synchronized (backend.store) {
            int n = 1;
            while (backend.store.userByMobile(String.format("95%08d", n)) != null) {
                n++;
            }
            User user = new User();
            user.name = name;
            user.mobile = String.format("95%08d", n);
            user.email = "home" + n + "@example.com";
            user.passcode = "1234";
            user.verified = true;
            return backend.store.addUser(user);
        }
    }

    /** Joins the first quiz the backend lets this session join, through the API. */
    private static void joinSomeQuiz(Backend backend, String token) throws Exception {
        // Walks every category and topic in order, lists the topic's free quizzes before its cash
        // quizzes, and joins the first quiz that is not live and whose join answers statusCode
        // 200; if none does, it throws AssertionError.
        for (JsonElement c : call(backend, "GET", "category/all", null).getAsJsonArray("data")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topics")) {
                String topic = t.getAsJsonObject().get("id").getAsString();
                JsonObject data = call(backend, "GET", "quiz/all?cash_quiz_topic_id=" + topic
                        + "&free_quiz_topic_id=" + topic, token).getAsJsonObject("data");
                List<JsonElement> quizzes = new ArrayList<>();
                data.getAsJsonArray("free_quizzes").forEach(quizzes::add);
                data.getAsJsonArray("cash_quizzes").forEach(quizzes::add);
                for (JsonElement q : quizzes) {
                    if (!q.getAsJsonObject().get("isLive").getAsBoolean()
                            && call(backend, "POST", "quiz/join?quizId=" + q.getAsJsonObject().get("id").getAsString(),
                            token).get("statusCode").getAsInt() == 200) {
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no quiz to join");
    }

    /** The click count of a category (topic null) or of one of its topics, as category/all reports it. */
    static int clickCount(Backend backend, String category, String topic) {
        // Reads the count from a fresh category/all response on each call, so a change made by the
        // app shows up on the next poll.
        return find(backend, category, topic).get("clickCount").getAsInt();
    }

    private static String topicId(Backend backend, String category, String topic) {
        return find(backend, category, topic).get("id").getAsString();
    }

    /**
     * Matches by exact name; with topic null it returns the category itself, and checked
     * exceptions from the HTTP call are wrapped in RuntimeException.
     */
    private static JsonObject find(Backend backend, String category, String topic) {
        try {
            for (JsonElement c : call(backend, "GET", "category/all", null).getAsJsonArray("data")) {
                JsonObject cat = c.getAsJsonObject();
                if (!cat.get("name").getAsString().equals(category)) continue;
                if (topic == null) return cat;
                for (JsonElement t : cat.getAsJsonArray("topics")) {
                    if (t.getAsJsonObject().get("name").getAsString().equals(topic)) return t.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("not found: " + category + " " + topic);
    }

    private static JsonObject call(Backend backend, String method, String path, String token) throws Exception {
        // The path is appended to backend.url() as given, so paths carry no leading slash here.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("accessToken", token);
        // A POST sends an empty body: opening and closing the output stream is enough to send the
        // request.
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        // Error statuses, 400 and above, are read from the error stream, so their JSON body (for
        // example a statusCode) can still be parsed.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
