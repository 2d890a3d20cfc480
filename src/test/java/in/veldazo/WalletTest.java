/*
 * Drives the wallet and add-cash screens under Robolectric against a local backend and checks both
 * the screens and the backend's stored state. Static helpers make a fresh account with an opening
 * deposit, call the backend API with a new token, read every row of a list, poll until a condition
 * holds, follow the next started screen, read logged add-cash events from the in-memory Firestore
 * and run the payment screen the app starts. WithdrawTest imports several of these helpers, so
 * their behaviour is shared by both files. Each test makes its own user with a unique mobile
 * number, so tests don't depend on each other's data.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePePaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.User;
import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.phonepesdk.AddCashPhonepeActivity;
import in.veldazo.phonepesdk.AddCashPhonepeStagingActivity;
import in.veldazo.quizs.QuizActivity;
import in.veldazo.wallet.AddCashActivity;
import in.veldazo.wallet.WalletActivity;
import in.veldazo.wallet.WithdrawActivity;

/** Jobs 17 and 18: the wallet and adding cash (payments stay unpaid), and login back to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * One generator serves all tests; the uniqueness check in newUser, not the seed, keeps numbers
     * distinct.
     */
    private static final Random RANDOM = new Random();

    /** A signed-up account of issue 8 ("98" and 8 digits) with the given opening deposit. */
    static User newUser(double deposit) throws Exception {
        Backend b = Device.backend();
        String mobile;
        do {
            // nextInt(100_000_000) gives 0 to 99,999,999 and %08d pads it, so 42 becomes
            // "9800000042"; the loop draws again while the backend already holds that number.
            mobile = "98" + String.format("%08d", RANDOM.nextInt(100_000_000));
        } while (b.store.userByMobile(mobile) != null);
        User u = new User();
        // substring(6) keeps the last four digits, so "9800000042" gives the name "Wallet 0042".
        u.name = "Wallet " + mobile.substring(6);
        u.mobile = mobile;
        u.email = mobile + "@wallet.example";
        // Tests that log in through the login screen type this passcode.
        u.passcode = "2468";
        u.verified = true;
        b.store.addUser(u);
        // A zero deposit adds no transaction, which the empty-wallet test relies on.
        if (deposit > 0) b.store.credit(u, deposit, "Deposit", "Opening balance");
        return u;
    }

    /** Calls the backend replacement's API as the user, as the app would; returns the reply's JSON. */
    static JsonObject api(String method, String path, User u, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Device.backend().url() + path).openConnection();
        c.setRequestMethod(method);
        // A token is minted for every call, so helper calls need no login made beforehand.
        c.setRequestProperty("accessToken", Device.backend().store.newToken(u));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Replies of 400 and up are read from the error stream, so a refused request still returns
        // its JSON body instead of throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        // Starting the screen with an explicit intent skips whatever screen would normally lead to
        // it.
        return Device.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The texts of every row of a list, each row bound as the list shows it. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        // The unchecked cast lets holders of any concrete type be created and bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder bound directly, so rows off the screen are read
            // too; shown() in WithdrawTest reads only laid-out rows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            collect(holder.itemView, row);
            // Every text is followed by " | ", so after trim a row reads like "… | 120.5 |
            // Winnings |", and the tests match on row endings.
            rows.add(row.toString().trim());
        }
        return rows;
    }

    static void collect(View view, StringBuilder row) {
        // A hidden view is skipped with everything inside it, so texts of gone or invisible parts
        // never reach the row.
        if (view.getVisibility() != View.VISIBLE) return;
        // An EditText or Button is a TextView too, so its text is included.
        if (view instanceof TextView) row.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), row);
        }
    }

    /** Lets time pass until the condition holds (replies are slow on a loaded machine), at most 20 s. */
    static void until(BooleanSupplier condition) {
        // Checking before each step means a condition already true costs no time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Device.run(100);
        }
        // The final check turns a timeout into a failed assertion instead of letting the test go
        // on.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the next app screen that the given one starts (intents for the system pass), and opens it. */
    static Activity nextScreen(Activity from) throws Exception {
        until(() -> {
            Intent next;
            // Intents without a component are aimed at the system, not at an app screen, and are
            // taken off the queue so an app screen can reach its head.
            while ((next = shadowOf(from).peekNextStartedActivity()) != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return next != null;
        });
        // The explicit intent was only peeked, not taken, so it is still queued when Device.next
        // is called.
        return Device.next(from);
    }

    static Intent nextIntent(Activity from) {
        // Unlike peek, this takes the intent off the queue, so a second call sees the next one or
        // null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The add-cash events the app logged (FirestoreUtil.addCash) into the in-memory Firestore. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> addCashEvents(String email) {
        Map<String, Map<String, Object>> documents;
        try {
            // The map lives in a private field read through reflection; a missing field fails the
            // test as an AssertionError.
            Field field = FirebaseFirestore.class.getDeclaredField("documents");
            field.setAccessible(true);
            documents = (Map<String, Map<String, Object>>) field.get(FirebaseFirestore.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        List<Map<String, Object>> events = new ArrayList<>();
        // The map is locked for both the read and the seeding, so a write by the app cannot
        // interleave with them.
        synchronized (documents) {
            Map<String, Object> doc = documents.get("Analytics_Version1/Veldazo_Events");
            if (doc == null) {
                // The app creates the event document on its first failed write; start with it made.
                Map<String, Object> created = new HashMap<>();
                // The placeholder entry only makes the document exist; it has no "data" list, so
                // the next read finds no events.
                created.put("created", "created");
                documents.put("Analytics_Version1/Veldazo_Events", created);
                return events;
            }
            // A document without a "data" list reads as having no events.
            for (Object e : (List<Object>) doc.getOrDefault("data", new ArrayList<>())) {
                Map<String, Object> values = (Map<String, Object>) ((Map<String, Object>) e).get("values");
                // String.valueOf turns a missing scenario name into "null", which doesn't match;
                // only events for this account's email count, so other tests' events are ignored.
                if (String.valueOf(((Map<String, Object>) e).get("scenario_name")).startsWith("add_cash") && email.equals(values.get("email"))) {
                    events.add(values);
                }
            }
        }
        return events;
    }

    /** Runs the payment screen that the pay Intent opens and hands its result back to the caller. */
    static JsonObject pay(Activity caller, Intent payIntent) throws Exception {
        // The intent must name the payment activity directly, or the test fails before anything
        // runs.
        assertEquals(PhonePePaymentActivity.class.getName(), payIntent.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(PhonePePaymentActivity.class, payIntent).setup().get();
        // The payment screen finishes during setup, so its result code and intent are already set
        // when they are read.
        assertTrue(payment.isFinishing());
        // Handing the result to the caller plays the return from the payment screen; the pause
        // after it lets the caller's follow-up requests run.
        shadowOf(caller).receiveResult(payIntent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        Device.run(1500);
        // The request the app sent travels Base64-encoded in EXTRA_DATA; decoding it lets tests
        // check the amount and instrument.
        String payload = new String(Base64.decode(payIntent.getStringExtra(PhonePe.EXTRA_DATA), Base64.NO_WRAP), StandardCharsets.UTF_8);
        return JsonParser.parseString(payload).getAsJsonObject();
    }

    @Test
    public void walletShowsServerBalanceAndEachKindOfTransactionAndOpensAddCashAndWithdraw() throws Exception {
        // Opening deposit 500, then −50 + 120.5 − 100, gives the 470.5 the screen must show.
        User u = newUser(500);
        Device.logIn(u.mobile);
        Backend b = Device.backend();
        b.store.debit(u, 50, "Entry fee", "Quiz 1");
        b.store.credit(u, 120.5, "Winnings", "Quiz 1, rank 1");
        b.store.debit(u, 100, "Withdraw", "Payout to UPI");

        Activity wallet = open(WalletActivity.class);
        TextView balance = wallet.findViewById(R.id.tv_balance);
        // The balance and the list are both awaited, since either may be filled before the other.
        until(() -> balance.getText().toString().equals("470.5") && rows(wallet.findViewById(R.id.rv_transactions)).size() > 0);
        List<String> rows = rows(wallet.findViewById(R.id.rv_transactions));
        // Newest first: the withdrawal was posted last and the deposit first; whole amounts show
        // without ".0".
        String[] shown = {"100 | Withdraw", "120.5 | Winnings", "50 | Entry fee", "500 | Deposit"};
        assertEquals(rows.toString(), shown.length, rows.size());
        for (int i = 0; i < shown.length; i++) {
            assertTrue(rows.get(i), rows.get(i).endsWith(" | " + shown[i] + " |"));
        }
        List<String> texts = Device.texts(wallet);
        assertFalse(texts.contains("No transactions yet"));

        wallet.findViewById(R.id.add_cash).performClick();
        // nextIntent takes each intent off the queue, so the second check sees the withdraw
        // screen's intent, not the add-cash one.
        assertEquals(AddCashPhonepeActivity.class.getName(), nextIntent(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.withdraw_btn).performClick();
        assertEquals(WithdrawActivity.class.getName(), nextIntent(wallet).getComponent().getClassName());
    }

    @Test
    public void walletOfANewAccountSaysNoTransactions() throws Exception {
        // No deposit, so the account has no transactions at all.
        User u = newUser(0);
        Device.logIn(u.mobile);
        Activity wallet = open(WalletActivity.class);
        until(() -> Device.texts(wallet).contains("No transactions yet"));
    }

    @Test
    public void loggedOutWalletTapOnAQuizListLogsInAndOpensTheWallet() throws Exception {
        User u = newUser(75);
        Intent topic = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class);
        topic.putExtra("topic_id", "101");
        topic.putExtra("topic_name", "World Capitals");
        Activity quizzes = Device.start(topic);
        Device.run(1000);
        quizzes.findViewById(R.id.wallet).performClick();
        // Tapping the wallet while logged out shows a toast and sends the user to login instead of
        // the wallet.
        assertEquals("Login to access Wallet", ShadowToast.getTextOfLatestToast());
        Activity login = Device.next(quizzes);
        assertTrue(login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.et_mobile)).setText(u.mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("2468");
        login.findViewById(R.id.login).performClick();
        // nextScreen is used because login may start system intents before the wallet; it waits
        // for the first app screen.
        Activity wallet = nextScreen(login);
        assertTrue(String.valueOf(wallet), wallet instanceof WalletActivity);
        until(() -> ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString().equals("75"));
    }

    @Test
    public void addCashFromTheWalletSendsTheAmountToPhonePeAndAnUnpaidPaymentAddsNothing() throws Exception {
        User u = newUser(40);
        Device.logIn(u.mobile);
        // Seeded here so the add-cash events of this test are counted from zero.
        addCashEvents(u.email); // the event document exists from here on
        Activity wallet = open(WalletActivity.class);
        wallet.findViewById(R.id.add_cash).performClick();
        Activity addCash = Device.next(wallet);
        // The add-cash screen shows the current balance of 40.
        assertTrue(Device.texts(addCash).contains("40"));

        addCash.findViewById(R.id.bt_add_cash).performClick();
        assertEquals("Enter amount to recharge", ShadowToast.getTextOfLatestToast());
        // An empty amount starts no payment.
        assertNull(nextIntent(addCash));

        addCash.findViewById(R.id.add_ten).performClick();
        addCash.findViewById(R.id.add_twenty).performClick();
        addCash.findViewById(R.id.add_fifty).performClick();
        // The three quick buttons add 10 + 20 + 50 to an empty field, giving 80.
        assertEquals("80", ((EditText) addCash.findViewById(R.id.et_amount)).getText().toString());
        // Toasts are counted so the check after payment shows an unpaid payment raises no toast.
        int toasts = ShadowToast.shownToastCount();
        addCash.findViewById(R.id.bt_add_cash).performClick();
        JsonObject request = pay(addCash, nextIntent(addCash));
        // Two events are expected: one when the payment starts and one for its failure.
        until(() -> addCashEvents(u.email).size() == 2);

        // 80 rupees are sent as 8000 paise.
        assertEquals(8000, request.get("amount").getAsInt());
        assertEquals("PAY_PAGE", request.getAsJsonObject("paymentInstrument").get("type").getAsString());
        // The payment came back unpaid, so the balance stays at the opening 40.
        assertEquals(40.0, u.wallet, 0);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(addCash.isFinishing());
        List<Map<String, Object>> events = addCashEvents(u.email);
        assertEquals(2, events.size());
        assertEquals("AddCash", events.get(0).get("status"));
        assertEquals("Failed", events.get(1).get("status"));
        // The failure event records the amount in paise as the string "8000".
        assertEquals("8000", events.get(1).get("amount"));
    }

    @Test
    public void addCashScreensLeaveAnUnpaidPaymentUnpaidAndHandTheQuizBackOnBack() throws Exception {
        User u = newUser(15);
        Device.logIn(u.mobile);
        // The three add-cash screens must behave alike, so each runs the same steps with the same
        // user.
        for (Class<? extends Activity> screen : new Class[]{AddCashPhonepeActivity.class,
                AddCashPhonepeStagingActivity.class, AddCashActivity.class}) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), screen);
            // These extras describe the quiz that led here; going back must return them unchanged.
            start.putExtra("EntryFee", "25");
            start.putExtra("QuizID", "7");
            start.putExtra("duration", "10");
            Activity addCash = Device.start(start);
            ((EditText) addCash.findViewById(R.id.et_amount)).setText("30");
            int toasts = ShadowToast.shownToastCount();
            addCash.findViewById(R.id.bt_add_cash).performClick();
            pay(addCash, nextIntent(addCash));
            assertEquals(screen.getName(), toasts, ShadowToast.shownToastCount());
            assertEquals(15.0, u.wallet, 0);

            addCash.findViewById(R.id.iv_back).performClick();
            assertTrue(addCash.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(addCash).getResultCode());
            Intent result = shadowOf(addCash).getResultIntent();
            assertEquals("25", result.getStringExtra("EntryFee"));
            assertEquals("7", result.getStringExtra("QuizID"));
            assertEquals("10", result.getStringExtra("duration"));
            // The balance comes back as the text of a double, "15.0", not "15".
            assertEquals("15.0", result.getStringExtra("WalletBal"));
        }
    }

    @Test
    public void addCashScreensAskAgainForAnAmountTooLargeToSendInPaise() throws Exception {
        User u = newUser(15);
        Device.logIn(u.mobile);
        for (Class<? extends Activity> screen : new Class[]{AddCashPhonepeActivity.class,
                AddCashPhonepeStagingActivity.class, AddCashActivity.class}) {
            Activity addCash = open(screen);
            // Too large for a whole number, and too large once counted in paise.
            for (String amount : new String[]{"99999999999", "30000000"}) {
                ((EditText) addCash.findViewById(R.id.et_amount)).setText(amount);
                addCash.findViewById(R.id.bt_add_cash).performClick();
                assertEquals(screen.getName(), "Enter amount to recharge", ShadowToast.getTextOfLatestToast());
                assertNull(screen.getName(), nextIntent(addCash));
            }
            // The quick amounts add nothing to a number too large for them.
            ((EditText) addCash.findViewById(R.id.et_amount)).setText("99999999999");
            addCash.findViewById(R.id.add_ten).performClick();
            addCash.findViewById(R.id.add_twenty).performClick();
            addCash.findViewById(R.id.add_fifty).performClick();
            assertEquals("99999999999", ((EditText) addCash.findViewById(R.id.et_amount)).getText().toString());
            assertFalse(addCash.isFinishing());
        }
        // No payment was started on any screen, so the balance is unchanged.
        assertEquals(15.0, u.wallet, 0);
    }

    @Test
    public void aStatusCheckThatFailsOnTheNetworkLeavesThePaymentUnpaidAndTheScreenOpen() throws Exception {
        User u = newUser(15);
        Device.logIn(u.mobile);
        addCashEvents(u.email); // the event document exists from here on
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on background threads are collected here so the test can fail on them; the
        // previous handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The handle is closed when the block ends, after all three screens have run with the
        // status endpoint dropped.
        try (AutoCloseable offline = Device.backend().drop("GET /pg/v1/status/*")) {
            for (Class<? extends Activity> screen : new Class[]{AddCashPhonepeActivity.class,
                    AddCashPhonepeStagingActivity.class, AddCashActivity.class}) {
                Activity addCash = open(screen);
                ((EditText) addCash.findViewById(R.id.et_amount)).setText("30");
                int toasts = ShadowToast.shownToastCount();
                addCash.findViewById(R.id.bt_add_cash).performClick();
                pay(addCash, nextIntent(addCash));
                // Only this screen is expected to log add-cash events; the other two are just
                // given time to handle the lost reply.
                if (screen == AddCashPhonepeActivity.class) {
                    // As for any payment that is not confirmed, the failure is logged.
                    until(() -> addCashEvents(u.email).size() == 2);
                    assertEquals("Failed", addCashEvents(u.email).get(1).get("status"));
                } else {
                    Device.run(1500);
                }
                // No crash, no toast, an open screen and an unchanged balance together show the
                // lost status check was treated as unpaid.
                assertTrue(screen.getName() + ": " + crashes, crashes.isEmpty());
                assertEquals(screen.getName(), toasts, ShadowToast.shownToastCount());
                assertFalse(addCash.isFinishing());
                assertEquals(15.0, u.wallet, 0);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
