// Part of the backend replacement for local runs and tests: categories, topics, quizzes and
// questions (seeded from /backend/seed-quiz.json), and the joins, answers, ranks and payouts made
// on them, in memory. A quiz's state (upcoming, live, reviewing, completed) always comes from the
// clock and its start time; no state flag is stored.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QuizData {
    static final long MINUTE = 60_000L;
    /** Submits (the app's time-out auto-submit) are still taken this long after a quiz ends. */
    static final long GRACE = 60_000L;
    /** The app's date format (Utility, the adapters), in the device's (here: the JVM's) time zone. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern(Store.DATE_FORMAT);
    static final String IMMEDIATELY = "IMMEDIATELY";

    enum State { UPCOMING, LIVE, OPEN, REVIEWING, COMPLETED }

    static final class Category {
        int id;
        String name;
        int clickCount;
        final List<Topic> topics = new ArrayList<>();
    }

    static final class Topic {
        int id, categoryId;
        String name, imagePath;
        int clickCount;
    }

    static final class Question {
        int id;
        String en, hi, answer;
        String[] optionsEn, optionsHi;
    }

    /** A seeded player who is not an app account (no wallet). */
    static final class Player {
        int id;
        String name, profilePic;
    }

    static final class Prize {
        String rank;
        int from, to, amount;
    }

    /** One user's place in one quiz. */
    static final class Entry {
        int id, userId;
        long joinedAt;
        final Map<Integer, String> answers = new HashMap<>();
        int timeTaken;
        boolean saved, submitted;
        long submittedAt;
        int correct;
        double cashWon;
    }

    final class Quiz {
        int id, topicId, entryFee, totalSpots, duration;
        /** Start of play; for an IMMEDIATELY quiz, when it opens. */
        long start;
        /** Scheduled quiz: start + duration. IMMEDIATELY quiz: when it closes. */
        long end;
        boolean immediate, prime;
        String repeatInterval;
        final List<Integer> questionIds = new ArrayList<>();
        final List<Prize> distribution = new ArrayList<>();
        /** By user id, in join order. */
        final Map<Integer, Entry> entries = new LinkedHashMap<>();
        boolean settled;

        State state(long now) {
            if (now < start) return State.UPCOMING;
            if (now < end) return immediate ? State.OPEN : State.LIVE;
            if (now < end + reviewMillis) return State.REVIEWING;
            return State.COMPLETED;
        }

        boolean playable(long now) {
            return now >= start && now < end;
        }

        boolean over(long now) {
            return now >= end;
        }

        int totalWinnings() {
            int sum = 0;
            for (Prize p : distribution) sum += p.amount * (p.to - p.from + 1);
            return sum;
        }

        /** Cash quizzes: the last paid rank. Free quizzes: the top player gets the title. */
        int winners() {
            int w = entryFee == 0 ? 1 : 0;
            for (Prize p : distribution) w = Math.max(w, p.to);
            return w;
        }

        int prizeFor(int rank) {
            for (Prize p : distribution) if (rank >= p.from && rank <= p.to) return p.amount;
            return 0;
        }

        /** As the app judges it: once started, the fees taken must cover the prizes. */
        boolean cancelled(long now) {
            return now >= start && (long) entryFee * entries.size() < totalWinnings();
        }

        /** Submitted entries, best first: points, then less time, then earlier submit. */
        List<Entry> ranked() {
            List<Entry> list = new ArrayList<>();
            for (Entry e : entries.values()) if (e.submitted) list.add(e);
            list.sort(Comparator.comparingInt((Entry e) -> -e.correct)
                    .thenComparingInt(e -> e.timeTaken)
                    .thenComparingLong(e -> e.submittedAt)
                    .thenComparingInt(e -> e.userId));
            return list;
        }

        int rankOf(Entry e) {
            return e.submitted ? ranked().indexOf(e) + 1 : 0;
        }
    }

    final Backend backend;
    /** Server start, cut to the whole minute: seed times are minutes after (or before) it. */
    final long base;
    long reviewMillis;
    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<Integer, Question> questions = new HashMap<>();
    final Map<Integer, Quiz> quizzes = new LinkedHashMap<>();
    final Map<Integer, Player> players = new HashMap<>();
    private int nextEntryId = 1;

    public QuizData(Backend b) {
        backend = b;
        base = b.startMillis / MINUTE * MINUTE;
        load();
        settle();
    }

    private void load() {
        JsonObject seed;
        try (InputStream in = QuizData.class.getResourceAsStream("/backend/seed-quiz.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /backend/seed-quiz.json", e);
        }
        reviewMillis = seed.get("reviewMinutes").getAsLong() * MINUTE;
        for (JsonElement el : seed.getAsJsonArray("players")) {
            JsonObject o = el.getAsJsonObject();
            Player p = new Player();
            p.id = o.get("id").getAsInt();
            p.name = o.get("name").getAsString();
            p.profilePic = o.get("profilePic").getAsString();
            players.put(p.id, p);
        }
        for (JsonElement el : seed.getAsJsonArray("categories")) {
            JsonObject o = el.getAsJsonObject();
            Category c = new Category();
            c.id = o.get("id").getAsInt();
            c.name = o.get("name").getAsString();
            for (JsonElement tel : o.getAsJsonArray("topics")) {
                JsonObject to = tel.getAsJsonObject();
                Topic t = new Topic();
                t.id = to.get("id").getAsInt();
                t.categoryId = c.id;
                t.name = to.get("name").getAsString();
                t.imagePath = to.get("imagePath").getAsString();
                for (JsonElement qel : to.getAsJsonArray("questions")) {
                    JsonObject qo = qel.getAsJsonObject();
                    Question q = new Question();
                    q.id = qo.get("id").getAsInt();
                    q.en = qo.get("descriptionEn").getAsString();
                    q.hi = qo.get("descriptionHi").getAsString();
                    q.optionsEn = strings(qo.getAsJsonArray("optionsEn"));
                    q.optionsHi = strings(qo.getAsJsonArray("optionsHi"));
                    q.answer = qo.get("answer").getAsString();
                    questions.put(q.id, q);
                }
                c.topics.add(t);
                topics.put(t.id, t);
            }
            categories.add(c);
        }
        for (JsonElement el : seed.getAsJsonArray("quizzes")) {
            JsonObject o = el.getAsJsonObject();
            Quiz q = new Quiz();
            q.id = o.get("id").getAsInt();
            q.topicId = o.get("topicId").getAsInt();
            q.entryFee = o.get("entryFees").getAsInt();
            q.totalSpots = o.get("totalSpots").getAsInt();
            q.duration = o.get("duration").getAsInt();
            q.start = base + o.get("startOffsetMinutes").getAsLong() * MINUTE;
            q.immediate = o.has("immediateOpenMinutes");
            q.end = q.start + (q.immediate ? o.get("immediateOpenMinutes").getAsLong() : q.duration) * MINUTE;
            q.prime = o.has("isPrime") && o.get("isPrime").getAsBoolean();
            q.repeatInterval = o.has("repeatInterval") ? o.get("repeatInterval").getAsString() : null;
            for (JsonElement id : o.getAsJsonArray("questionIds")) q.questionIds.add(id.getAsInt());
            if (o.has("winnerDistribution")) {
                for (JsonElement pel : o.getAsJsonArray("winnerDistribution")) {
                    JsonObject po = pel.getAsJsonObject();
                    Prize p = new Prize();
                    p.rank = po.get("rank").getAsString();
                    String[] range = p.rank.split("-");
                    p.from = Integer.parseInt(range[0].trim());
                    p.to = Integer.parseInt(range[range.length - 1].trim());
                    p.amount = po.get("amount").getAsInt();
                    q.distribution.add(p);
                }
            }
            // Seeded entries: joined (no answers yet), or played: one letter per question, "-" for none.
            long at = q.start - MINUTE;
            for (JsonElement eel : o.getAsJsonArray("entries")) {
                JsonObject eo = eel.getAsJsonObject();
                Entry e = newEntry(eo.get("user").getAsInt(), at -= 1000);
                if (eo.has("answers")) {
                    String letters = eo.get("answers").getAsString();
                    for (int i = 0; i < letters.length() && i < q.questionIds.size(); i++) {
                        if (letters.charAt(i) != '-') e.answers.put(q.questionIds.get(i), String.valueOf(letters.charAt(i)));
                    }
                    e.timeTaken = eo.get("time").getAsInt();
                    e.submitted = true;
                    e.submittedAt = q.start + e.timeTaken * 1000L;
                    e.correct = score(q, e.answers);
                }
                q.entries.put(e.userId, e);
            }
            quizzes.put(q.id, q);
        }
    }

    private static String[] strings(JsonArray a) {
        String[] s = new String[a.size()];
        for (int i = 0; i < s.length; i++) s[i] = a.get(i).getAsString();
        return s;
    }

    Entry newEntry(int userId, long at) {
        Entry e = new Entry();
        e.id = nextEntryId++;
        e.userId = userId;
        e.joinedAt = at;
        return e;
    }

    /** How wallet rows name a quiz, e.g. "World Capitals quiz #1001". */
    String name(Quiz q) {
        return topics.get(q.topicId).name + " quiz #" + q.id;
    }

    int score(Quiz q, Map<Integer, String> answers) {
        int correct = 0;
        for (int id : q.questionIds) {
            if (questions.get(id).answer.equals(answers.get(id))) correct++;
        }
        return correct;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String formatTime(long millis) {
        return DATE.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
    }

    /** A time in the app's format as epoch millis; null when blank or not in that format. */
    static Long parseTime(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return LocalDateTime.parse(s.trim(), DATE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whole amounts as integers ("60", not "60.0"): the app shows the text as it comes. */
    static JsonPrimitive money(double amount) {
        return amount == Math.rint(amount) ? new JsonPrimitive((long) amount) : new JsonPrimitive(amount);
    }

    // ---- payouts -----------------------------------------------------------------------------

    /**
     * Settles every quiz that is over (and past the late-submit grace) and not settled yet, once:
     * the prize of each paid rank of `winnerDistribution` goes to that player's wallet, or, when
     * the quiz was cancelled, each entry fee goes back. Seeded players have no wallet.
     */
    public synchronized void settle() {
        long now = now();
        for (Quiz q : quizzes.values()) {
            if (q.settled || now < q.end + GRACE) continue;
            q.settled = true;
            if (q.cancelled(now)) {
                for (Entry e : q.entries.values()) {
                    User u = backend.store.userById(e.userId);
                    if (u != null && q.entryFee > 0) {
                        backend.store.credit(u, q.entryFee, "Deposit", "Refund: " + name(q) + " (cancelled)");
                    }
                }
                continue;
            }
            List<Entry> ranked = q.ranked();
            for (int i = 0; i < ranked.size(); i++) {
                Entry e = ranked.get(i);
                int prize = q.prizeFor(i + 1);
                if (prize <= 0) continue;
                e.cashWon = prize;
                User u = backend.store.userById(e.userId);
                if (u != null) backend.store.credit(u, prize, "Winnings", name(q) + ", rank " + (i + 1));
            }
        }
    }

    // ---- counts for user/details -------------------------------------------------------------

    /** Joined quizzes that are upcoming or open to play now (not yet over). */
    public synchronized int joinedCount(User u) {
        settle();
        long now = now();
        int n = 0;
        for (Quiz q : quizzes.values()) if (q.entries.containsKey(u.id) && !q.over(now)) n++;
        return n;
    }

    /** Quizzes the user submitted. */
    public synchronized int playedCount(User u) {
        settle();
        int n = 0;
        for (Quiz q : quizzes.values()) {
            Entry e = q.entries.get(u.id);
            if (e != null && e.submitted) n++;
        }
        return n;
    }

    /** Settled (not cancelled) quizzes where the user's rank won a prize, or the free quiz's title. */
    public synchronized int wonCount(User u) {
        settle();
        long now = now();
        int n = 0;
        for (Quiz q : quizzes.values()) {
            Entry e = q.entries.get(u.id);
            if (e == null || !q.settled || q.cancelled(now)) continue;
            int rank = q.rankOf(e);
            if (rank > 0 && rank <= q.winners()) n++;
        }
        return n;
    }

    // ---- JSON in the shapes the app reads ----------------------------------------------------

    JsonObject topicJson(Topic t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("imagePath", t.imagePath);
        o.addProperty("categoryId", t.categoryId);
        o.addProperty("clickCount", t.clickCount);
        return o;
    }

    JsonObject categoryJson(Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("clickCount", c.clickCount);
        JsonArray a = new JsonArray();
        for (Topic t : c.topics) a.add(topicJson(t));
        o.add("topics", a);
        return o;
    }

    Category category(int id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }

    /** A quiz card (quiz lists, my quizzes); the flags are the caller's (u may be null). */
    JsonObject quizJson(Quiz q, User u, long now) {
        Entry e = u == null ? null : q.entries.get(u.id);
        State s = q.state(now);
        Topic t = topics.get(q.topicId);
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("topicId", q.topicId);
        o.addProperty("topicName", t.name);
        o.addProperty("categoryId", t.categoryId);
        o.addProperty("entryFees", q.entryFee);
        o.addProperty("totalWinnings", q.totalWinnings());
        o.addProperty("winners", q.winners());
        o.addProperty("totalSpots", q.totalSpots);
        o.addProperty("filledSpots", q.entries.size());
        o.addProperty("duration", q.duration);
        o.addProperty("noOfQuestions", q.questionIds.size());
        o.addProperty("startTime", q.immediate ? IMMEDIATELY : formatTime(q.start));
        o.addProperty("isRepeating", q.repeatInterval != null);
        if (q.repeatInterval != null) o.addProperty("repeatInterval", q.repeatInterval);
        o.addProperty("isPrime", q.prime);
        o.addProperty("isEnabled", true);
        o.addProperty("isLive", s == State.LIVE);
        o.addProperty("isReviewing", s == State.REVIEWING);
        o.addProperty("isCompleted", s == State.COMPLETED);
        o.addProperty("isCancelled", q.cancelled(now));
        o.addProperty("isJoined", e != null);
        o.addProperty("isSubmitted", e != null && e.submitted);
        o.addProperty("isResumable", e != null && e.saved && !e.submitted && q.playable(now));
        return o;
    }

    /** The detail screen: the card plus topic, category, leaderboard head and prize split. */
    JsonObject quizDetailJson(Quiz q, User u, long now) {
        JsonObject o = quizJson(q, u, now);
        Topic t = topics.get(q.topicId);
        JsonObject topic = new JsonObject();
        topic.addProperty("id", t.id);
        topic.addProperty("name", t.name);
        topic.addProperty("imagePath", t.imagePath);
        topic.addProperty("categoryId", t.categoryId);
        o.add("topic", topic);
        Category c = category(t.categoryId);
        JsonObject category = new JsonObject();
        category.addProperty("id", c.id);
        category.addProperty("name", c.name);
        o.add("category", category);
        o.addProperty("totalParticipants", q.entries.size());
        List<JsonObject> rows = leaderboardRows(q, u);
        JsonObject board = new JsonObject();
        board.addProperty("isQuizFree", q.entryFee == 0);
        JsonArray records = new JsonArray();
        for (int i = 0; i < rows.size() && i < 5; i++) records.add(rows.get(i));
        board.add("records", records);
        o.add("leaderboard", board);
        JsonObject split = new JsonObject();
        JsonArray distribution = new JsonArray();
        for (Prize p : q.distribution) {
            JsonObject d = new JsonObject();
            d.addProperty("rank", p.rank);
            d.addProperty("amount", p.amount);
            distribution.add(d);
        }
        split.add("distribution", distribution);
        split.addProperty("totalWinnings", q.totalWinnings());
        o.add("winnerDistribution", split);
        return o;
    }

    /**
     * Leaderboard rows: the caller's own row first (the app labels row 0 "You"), then the ranked
     * players, then those who joined but did not submit (rank 0).
     */
    List<JsonObject> leaderboardRows(Quiz q, User u) {
        List<Entry> order = new ArrayList<>(q.ranked());
        for (Entry e : q.entries.values()) if (!e.submitted) order.add(e);
        Entry mine = u == null ? null : q.entries.get(u.id);
        if (mine != null) {
            order.remove(mine);
            order.add(0, mine);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Entry e : order) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.id);
            o.addProperty("userId", e.userId);
            String name = "", pic = "";
            User player = backend.store.userById(e.userId);
            if (player != null) {
                name = player.name == null ? "" : player.name;
                pic = player.profilePic == null ? "" : player.profilePic;
            } else if (players.containsKey(e.userId)) {
                name = players.get(e.userId).name;
                pic = players.get(e.userId).profilePic;
            }
            o.addProperty("userName", name);
            o.addProperty("profilePic", pic);
            o.addProperty("completedTime", e.submitted ? e.timeTaken : 0);
            o.addProperty("points", e.correct * 10);
            o.addProperty("rank", q.rankOf(e));
            o.add("cashWon", money(e.cashWon));
            rows.add(o);
        }
        return rows;
    }

    /**
     * A quiz's questions. While playing: texts and options, with the caller's saved answers for a
     * resume. Once the quiz is over: also correctAnswer and isCorrect.
     */
    JsonObject questionsJson(Quiz q, Entry e, long now) {
        boolean over = q.over(now);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        int attempted = 0;
        for (int id : q.questionIds) {
            Question qu = questions.get(id);
            String selected = e == null ? null : e.answers.get(id);
            if (selected != null) attempted++;
            JsonObject o = new JsonObject();
            o.addProperty("id", qu.id);
            o.addProperty("descriptionEn", qu.en);
            o.addProperty("descriptionHi", qu.hi);
            o.add("optionsEn", options(qu.optionsEn));
            o.add("optionsHi", options(qu.optionsHi));
            if (over) {
                o.addProperty("selectedAnswer", selected == null ? "" : selected);
                o.addProperty("correctAnswer", qu.answer);
                o.addProperty("isCorrect", qu.answer.equals(selected));
            } else if (selected != null) {
                o.addProperty("selectedAnswer", selected);
            }
            list.add(o);
        }
        int total = q.duration * 60;
        int used = e == null ? 0 : e.timeTaken;
        long untilEnd = Math.max(0, (q.end - now) / 1000);
        data.addProperty("quizId", q.id);
        data.addProperty("totalQuestions", q.questionIds.size());
        data.addProperty("attemptedQuestions", attempted);
        data.addProperty("totalQuizDuration", total);
        data.addProperty("totalTimeTaken", used);
        data.addProperty("durationInSecs", over ? 0 : (int) Math.max(0, Math.min(total - used, untilEnd)));
        if (over && e != null) {
            data.addProperty("points", e.correct * 10);
            data.addProperty("rank", q.rankOf(e));
        }
        data.add("questions", list);
        return data;
    }

    private static JsonObject options(String[] opts) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < opts.length; i++) o.addProperty(String.valueOf((char) ('A' + i)), opts[i]);
        return o;
    }
}
