// Part of the backend replacement for local runs and tests: all accounts, sessions, wallets,
// payout methods, payouts, rewards, payment orders and messages, in memory (no persistence).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Store {

    /** Date format of every date the app reads ("dd-MM-yyyy HH:mm:ss"). */
    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    public static final class Txn {
        public int id, userId;
        public double amount;
        public String type, note;
        public long time;
    }

    public static final class Payout {
        public int id, userId;
        public double amount;
        public String mode, fundAccountId, status;
        public long time;
    }

    public static final class BankAccount {
        public int id, userId;
        public String fundAccountId, accountHolderName, accountNumber, ifsc, bankName, branch;
    }

    public static final class UpiId {
        public int id, userId;
        public String fundAccountId, upiId;
    }

    public static final class Reward {
        public int id, userId, amount;
        public String reason;
        public long time, expiry;
        public boolean scratched;

        public boolean expired() {
            return System.currentTimeMillis() > expiry;
        }
    }

    /** A payment order of the billing stand-in: it is never paid. */
    public static final class Order {
        public String orderId, sessionId, kind;
        public Integer userId;
        public double amount;
        public String status = "ACTIVE";
        public long time;
    }

    final Backend backend;
    final SecureRandom random = new SecureRandom();
    public final JsonObject seed;
    /** App settings answered by app/checkVersion (tests may change them). */
    public final JsonObject settings;

    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Payout> payouts = new ArrayList<>();
    final List<BankAccount> banks = new ArrayList<>();
    final List<UpiId> upis = new ArrayList<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    /** Stored bodies of app/saveDeviceInfo, contactUs/app/all and contactUs/app. */
    public final List<JsonObject> devices = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    /** Uploaded files by name, served under files/. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    private int nextUserId = 1, nextId = 1;

    Store(Backend backend) {
        this.backend = backend;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed-app.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed-app.json not found on the class path", e);
        }
        settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.name = o.get("name").getAsString();
            u.mobile = o.get("mobile").getAsString();
            u.email = o.get("email").getAsString();
            u.passcode = o.get("passcode").getAsString();
            u.referralCode = o.get("referralCode").getAsString();
            u.dateOfBirth = o.get("dateOfBirth").getAsString();
            u.verified = true;
            addUser(u);
            double wallet = o.get("wallet").getAsDouble();
            if (wallet > 0) credit(u, wallet, "Deposit", "Opening balance");
        }
    }

    public static String date(long millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(millis));
    }

    synchronized int nextId() {
        return nextId++;
    }

    /** Random digits of the given length. */
    synchronized String digits(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    synchronized String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- users and sessions ----

    /** Gives the user an id and, if it has none, a referral code, and stores it. */
    public synchronized User addUser(User u) {
        u.id = nextUserId++;
        if (u.referralCode == null) u.referralCode = newReferralCode(u.name);
        users.add(u);
        return u;
    }

    private String newReferralCode(String name) {
        StringBuilder letters = new StringBuilder();
        for (char c : (name == null ? "" : name).toUpperCase(Locale.US).toCharArray()) {
            if (c >= 'A' && c <= 'Z' && letters.length() < 4) letters.append(c);
        }
        while (letters.length() < 4) letters.append('X');
        String code;
        do {
            code = letters + digits(4);
        } while (userByReferralCode(code) != null);
        return code;
    }

    /** The user of a session token; null when the token is unknown. */
    public synchronized User user(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) if (u.mobile != null && u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users) if (email != null && email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    public synchronized User userByReferralCode(String code) {
        for (User u : users) if (code != null && code.equalsIgnoreCase(u.referralCode)) return u;
        return null;
    }

    public synchronized User userByIdToken(String idToken) {
        for (User u : users) if (idToken != null && idToken.equals(u.idToken)) return u;
        return null;
    }

    /** A copy of all users. */
    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /** Opens a session for the user and returns its token (the app's accessToken). */
    public synchronized String newToken(User u) {
        String token = hex(24);
        tokens.put(token, u);
        return token;
    }

    /** Removes the user with its sessions, payout methods and rewards. */
    public synchronized void deleteUser(User u) {
        users.remove(u);
        tokens.values().removeIf(x -> x == u);
        banks.removeIf(x -> x.userId == u.id);
        upis.removeIf(x -> x.userId == u.id);
        rewards.removeIf(x -> x.userId == u.id);
    }

    // ---- wallet ----

    /** Adds to the wallet and records a wallet transaction. */
    public synchronized void credit(User u, double amount, String type, String note) {
        u.wallet = round(u.wallet + amount);
        record(u, amount, type, note);
    }

    /** Takes from the wallet and records it; false (and no change) when the wallet lacks it. */
    public synchronized boolean debit(User u, double amount, String type, String note) {
        if (amount > u.wallet + 1e-9) return false;
        u.wallet = round(u.wallet - amount);
        record(u, amount, type, note);
        return true;
    }

    private void record(User u, double amount, String type, String note) {
        Txn t = new Txn();
        t.id = nextId();
        t.userId = u.id;
        t.amount = round(amount);
        t.type = type;
        t.note = note == null ? "" : note;
        t.time = System.currentTimeMillis();
        txns.add(t);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The user's wallet transactions, newest first. */
    public synchronized List<Txn> transactions(User u) {
        List<Txn> list = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0; i--) if (txns.get(i).userId == u.id) list.add(txns.get(i));
        return list;
    }

    // ---- rewards ----

    /** Grants a scratch card; its amount comes from seed-app.json rewards by reason. */
    public synchronized void grantReward(User u, String reason) {
        JsonObject cfg = seed.getAsJsonObject("rewards");
        JsonObject amounts = cfg.getAsJsonObject("amounts");
        Reward r = new Reward();
        r.id = nextId();
        r.userId = u.id;
        r.reason = reason;
        r.amount = amounts.has(reason) ? amounts.get(reason).getAsInt() : cfg.get("defaultAmount").getAsInt();
        r.time = System.currentTimeMillis();
        r.expiry = r.time + cfg.get("validDays").getAsLong() * 24L * 3600L * 1000L;
        rewards.add(r);
    }

    /** The user's scratch cards, newest first. */
    public synchronized List<Reward> rewards(User u) {
        List<Reward> list = new ArrayList<>();
        for (int i = rewards.size() - 1; i >= 0; i--) if (rewards.get(i).userId == u.id) list.add(rewards.get(i));
        return list;
    }

    // ---- payout methods and payouts ----

    public synchronized List<BankAccount> banks(User u) {
        List<BankAccount> list = new ArrayList<>();
        for (BankAccount b : banks) if (b.userId == u.id) list.add(b);
        return list;
    }

    public synchronized List<UpiId> upis(User u) {
        List<UpiId> list = new ArrayList<>();
        for (UpiId x : upis) if (x.userId == u.id) list.add(x);
        return list;
    }

    /** The user's payouts, newest first. */
    public synchronized List<Payout> payouts(User u) {
        List<Payout> list = new ArrayList<>();
        for (int i = payouts.size() - 1; i >= 0; i--) if (payouts.get(i).userId == u.id) list.add(payouts.get(i));
        return list;
    }

    /** The IFSC entry of seed-app.json, or null. */
    public synchronized JsonObject ifsc(String code) {
        for (JsonElement e : seed.getAsJsonArray("ifsc")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("ifsc").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) return o;
        }
        return null;
    }

    // ---- payment orders ----

    public synchronized Order newOrder(User u, double amount, String kind) {
        Order o = new Order();
        o.orderId = "order_" + nextId() + "_" + hex(4);
        o.sessionId = "session_" + hex(16);
        o.userId = u == null ? null : u.id;
        o.amount = amount;
        o.kind = kind;
        o.time = System.currentTimeMillis();
        orders.add(o);
        return o;
    }

    public synchronized Order order(String orderId) {
        for (Order o : orders) if (o.orderId.equals(orderId)) return o;
        return null;
    }
}
