// Part of the backend replacement for local runs and tests: the category, quiz, question,
// leaderboard and my-quizzes endpoints of the app's APInterface, answered from QuizData.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class QuizApi {
    private QuizApi() {
    }

    static void register(Backend b) {
        QuizData d = b.quizzes;

        // ---- categories and topics (the token is not needed) ----

        b.on("GET", "category/all", r -> {
            synchronized (d) {
                if (d.categories.isEmpty()) return Reply.message(404, "Category not found");
                JsonArray a = new JsonArray();
                for (QuizData.Category c : d.categories) a.add(d.categoryJson(c));
                return Reply.ok("Categories fetched successfully", a);
            }
        });

        // The app reports the category a user picks; it reads nothing of the reply.
        b.on("GET", "category", r -> {
            synchronized (d) {
                Integer id = intQ(r, "categoryId");
                QuizData.Category c = id == null ? null : d.category(id);
                if (c == null) return Reply.message(404, "Category not found");
                c.clickCount++;
                return Reply.ok("Category fetched successfully", d.categoryJson(c));
            }
        });

        // With topicId: the app reports the topic a user opens. With topicName: topic search
        // within categoryId (all categories when it is blank).
        b.on("GET", "category/topic", r -> {
            synchronized (d) {
                Integer topicId = intQ(r, "topicId");
                if (topicId != null) {
                    QuizData.Topic t = d.topics.get(topicId);
                    if (t == null) return Reply.message(404, "Topic not found");
                    t.clickCount++;
                    return Reply.ok("Topic fetched successfully", d.topicJson(t));
                }
                String cat = r.q("categoryId");
                Integer catId = intQ(r, "categoryId");
                if (cat != null && !cat.trim().isEmpty() && (catId == null || d.category(catId) == null)) {
                    return Reply.message(404, "Category not found");
                }
                String name = r.q("topicName") == null ? "" : r.q("topicName").trim().toLowerCase(Locale.ROOT);
                JsonArray a = new JsonArray();
                for (QuizData.Category c : d.categories) {
                    if (catId != null && c.id != catId) continue;
                    for (QuizData.Topic t : c.topics) {
                        if (t.name.toLowerCase(Locale.ROOT).contains(name)) a.add(d.topicJson(t));
                    }
                }
                return Reply.ok("Topics fetched successfully", a);
            }
        });

        // ---- quizzes ----

        // A topic's quizzes that are not completed (reviewing ones only for players in them),
        // by start time. The filters (entry fee, total and filled spots, start time window) narrow
        // the cash section, the section the app's filter screen belongs to.
        b.on("GET", "quiz/all", r -> {
            synchronized (d) {
                d.settle();
                User u = optionalUser(b, r);
                if (u == null && hasToken(r)) return Reply.loggedOut();
                long now = QuizData.now();
                Integer cashTopic = intQ(r, "cash_quiz_topic_id");
                Integer freeTopic = intQ(r, "free_quiz_topic_id");
                int feeMin = intQ(r, "entry_fees_min", Integer.MIN_VALUE), feeMax = intQ(r, "entry_fees_max", Integer.MAX_VALUE);
                int totalMin = intQ(r, "total_spots_min", Integer.MIN_VALUE), totalMax = intQ(r, "total_spots_max", Integer.MAX_VALUE);
                int filledMin = intQ(r, "filled_spots_min", Integer.MIN_VALUE), filledMax = intQ(r, "filled_spots_max", Integer.MAX_VALUE);
                Long timeMin = QuizData.parseTime(r.q("time_min")), timeMax = QuizData.parseTime(r.q("time_max"));
                List<QuizData.Quiz> cash = new ArrayList<>(), free = new ArrayList<>();
                for (QuizData.Quiz q : d.quizzes.values()) {
                    QuizData.State s = q.state(now);
                    if (s == QuizData.State.COMPLETED) continue;
                    if (s == QuizData.State.REVIEWING && (u == null || !q.entries.containsKey(u.id))) continue;
                    if (q.entryFee == 0) {
                        if (freeTopic != null && q.topicId == freeTopic) free.add(q);
                        continue;
                    }
                    if (cashTopic == null || q.topicId != cashTopic) continue;
                    long start = q.immediate ? Math.max(now, q.start) : q.start;
                    int filled = q.entries.size();
                    if (q.entryFee < feeMin || q.entryFee > feeMax) continue;
                    if (q.totalSpots < totalMin || q.totalSpots > totalMax) continue;
                    if (filled < filledMin || filled > filledMax) continue;
                    if (timeMin != null && start < timeMin) continue;
                    if (timeMax != null && start > timeMax) continue;
                    cash.add(q);
                }
                Comparator<QuizData.Quiz> byStart = Comparator.comparingLong((QuizData.Quiz q) -> q.start).thenComparingInt(q -> q.id);
                cash.sort(byStart);
                free.sort(byStart);
                JsonObject data = new JsonObject();
                data.add("cash_quizzes", cards(d, cash, u, now));
                data.add("free_quizzes", cards(d, free, u, now));
                return Reply.ok("Quizzes fetched successfully", data);
            }
        });

        b.on("GET", "quiz", r -> {
            synchronized (d) {
                d.settle();
                User u = optionalUser(b, r);
                if (u == null && hasToken(r)) return Reply.loggedOut();
                QuizData.Quiz q = quiz(d, r);
                if (q == null) return Reply.message(404, "Quiz not found");
                return Reply.ok("Quiz fetched successfully", d.quizDetailJson(q, u, QuizData.now()));
            }
        });

        // The same detail for a quiz id given as text, without a session.
        b.on("GET", "quiz/findById", r -> {
            synchronized (d) {
                d.settle();
                QuizData.Quiz q = quiz(d, r);
                if (q == null) return Reply.message(404, "Quiz not found");
                return Reply.ok("Quiz fetched successfully", d.quizDetailJson(q, null, QuizData.now()));
            }
        });

        b.on("POST", "quiz/join", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                QuizData.Quiz q = quiz(d, r);
                if (q == null) return Reply.message(404, "Quiz not found");
                long now = QuizData.now();
                if (q.entries.containsKey(u.id)) return Reply.message(409, "Quiz Already Joined");
                if (q.over(now)) return Reply.message(400, "Quiz is over");
                if (q.cancelled(now)) return Reply.message(400, "Quiz is cancelled");
                if (q.entries.size() >= q.totalSpots) return Reply.message(400, "Quiz is full");
                if (!q.immediate) {
                    for (QuizData.Quiz other : d.quizzes.values()) {
                        QuizData.Entry oe = other.entries.get(u.id);
                        if (other.immediate || oe == null || oe.submitted || other.over(now)) continue;
                        if (other.start < q.end && q.start < other.end) {
                            return Reply.message(409, "Another quiz scheduled for same duration");
                        }
                    }
                }
                if (q.entryFee > 0 && !b.store.debit(u, q.entryFee, "Entry fee", d.name(q))) {
                    return Reply.message(400, "Insufficient balance in wallet");
                }
                q.entries.put(u.id, d.newEntry(u.id, now));
                return Reply.ok("Quiz joined successfully", d.quizJson(q, u, now));
            }
        });

        b.on("PUT", "quiz/startQuiz", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                QuizData.Quiz q = quiz(d, r);
                if (q == null) return Reply.message(404, "Quiz not found");
                Reply refused = refusePlay(q, q.entries.get(u.id), QuizData.now());
                if (refused != null) return refused;
                return Reply.message(200, "Quiz started successfully");
            }
        });

        // ---- questions and answers ----

        b.on("GET", "quiz/questions/quizId", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                QuizData.Quiz q = quiz(d, r);
                if (q == null) return Reply.message(404, "Quiz not found");
                long now = QuizData.now();
                QuizData.Entry e = q.entries.get(u.id);
                if (e == null) return Reply.message(403, "You have not joined this quiz");
                if (!q.over(now)) {
                    Reply refused = refusePlay(q, e, now);
                    if (refused != null) return refused;
                }
                return Reply.ok("Questions fetched successfully", d.questionsJson(q, e, now));
            }
        });

        b.on("GET", "quiz/questions/getAnswers", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                QuizData.Quiz q = quiz(d, r);
                if (q == null) return Reply.message(404, "Quiz not found");
                long now = QuizData.now();
                QuizData.Entry e = q.entries.get(u.id);
                if (e == null) return Reply.message(403, "You have not joined this quiz");
                if (!q.over(now)) return Reply.message(400, "Answers are shown once the quiz is over");
                return Reply.ok("Answers fetched successfully", d.questionsJson(q, e, now));
            }
        });

        // Answers so far and the time used, to resume later.
        b.on("POST", "quiz/questions/saveAnswers", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                JsonObject body = r.json();
                QuizData.Quiz q = body.has("quizId") ? d.quizzes.get(body.get("quizId").getAsInt()) : null;
                if (q == null) return Reply.message(404, "Quiz not found");
                QuizData.Entry e = q.entries.get(u.id);
                Reply refused = refusePlay(q, e, QuizData.now());
                if (refused != null) return refused;
                takeAnswers(q, e, body);
                e.saved = true;
                return Reply.message(200, "Answers saved successfully");
            }
        });

        // Scores the answers (10 points each), records the time and so the player's rank. The
        // first quiz a user ever plays earns a scratch card. Payouts follow in QuizData.settle
        // once the quiz is over.
        b.on("POST", "quiz/questions/submit", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                JsonObject body = r.json();
                QuizData.Quiz q = body.has("quizId") ? d.quizzes.get(body.get("quizId").getAsInt()) : null;
                if (q == null) return Reply.message(404, "Quiz not found");
                long now = QuizData.now();
                QuizData.Entry e = q.entries.get(u.id);
                // A time-out submit may arrive just after the end.
                Reply refused = refusePlay(q, e, now - (q.over(now) ? QuizData.GRACE : 0));
                if (refused != null) return refused;
                boolean first = d.playedCount(u) == 0;
                takeAnswers(q, e, body);
                e.correct = d.score(q, e.answers);
                e.submitted = true;
                e.submittedAt = now;
                if (first) b.store.grantReward(u, "First quiz played");
                JsonObject data = new JsonObject();
                data.addProperty("quizId", q.id);
                data.addProperty("totalQuestions", q.questionIds.size());
                data.addProperty("correctAnswers", e.correct);
                data.addProperty("points", e.correct * 10);
                data.addProperty("totalTimeTaken", e.timeTaken);
                data.addProperty("rank", q.rankOf(e));
                return Reply.ok("Quiz submitted successfully", data);
            }
        });

        // ---- leaderboard and my quizzes ----

        b.on("GET", "leaderboard/all", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                QuizData.Quiz q = quiz(d, r);
                if (q == null) return Reply.message(404, "Quiz not found");
                List<JsonObject> rows = d.leaderboardRows(q, u);
                int pageNo = Math.max(1, intQ(r, "pageNo", 1)), pageSize = Math.max(1, intQ(r, "pageSize", 10));
                JsonObject board = new JsonObject();
                board.addProperty("isQuizFree", q.entryFee == 0);
                JsonArray records = new JsonArray();
                for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) records.add(rows.get(i));
                board.add("records", records);
                JsonObject data = new JsonObject();
                data.add("leaderboard", board);
                data.addProperty("pageNo", pageNo);
                data.addProperty("totalRecords", rows.size());
                data.addProperty("totalPages", (rows.size() + pageSize - 1) / pageSize);
                return Reply.ok("Leaderboard fetched successfully", data);
            }
        });

        // The user's joined quizzes: live (open to play now, soonest end first), upcoming (soonest
        // start first), completed (over; latest first). A type gives that section alone.
        b.on("GET", "quiz/getUserQuizzes", r -> {
            synchronized (d) {
                d.settle();
                User u = b.store.user(r.header("accessToken"));
                if (u == null) return Reply.loggedOut();
                long now = QuizData.now();
                String type = r.q("type");
                int pageNo = Math.max(1, intQ(r, "pageNo", 1)), pageSize = Math.max(1, intQ(r, "pageSize", 10));
                List<QuizData.Quiz> live = new ArrayList<>(), upcoming = new ArrayList<>(), completed = new ArrayList<>();
                for (QuizData.Quiz q : d.quizzes.values()) {
                    if (!q.entries.containsKey(u.id)) continue;
                    if (q.over(now)) completed.add(q);
                    else if (q.playable(now)) live.add(q);
                    else upcoming.add(q);
                }
                live.sort(Comparator.comparingLong((QuizData.Quiz q) -> q.end).thenComparingInt(q -> q.id));
                upcoming.sort(Comparator.comparingLong((QuizData.Quiz q) -> q.start).thenComparingInt(q -> q.id));
                completed.sort(Comparator.comparingLong((QuizData.Quiz q) -> -q.end).thenComparingInt(q -> q.id));
                JsonObject data = new JsonObject();
                if (type == null || type.equals("live")) data.add("live", page(d, live, u, now, pageNo, pageSize));
                if (type == null || type.equals("upcoming")) data.add("upcoming", page(d, upcoming, u, now, pageNo, pageSize));
                if (type == null || type.equals("completed")) data.add("completed", page(d, completed, u, now, pageNo, pageSize));
                return Reply.ok("Quizzes fetched successfully", data);
            }
        });
    }

    /** Why this entry may not play now (join, start, cancel, submit, time), or null. */
    private static Reply refusePlay(QuizData.Quiz q, QuizData.Entry e, long now) {
        if (e == null) return Reply.message(403, "You have not joined this quiz");
        if (e.submitted) return Reply.message(400, "User has already submitted the quiz");
        if (q.cancelled(now)) return Reply.message(400, "Quiz is cancelled");
        if (now < q.start) return Reply.message(400, "Quiz has not started yet");
        if (q.over(now)) return Reply.message(400, "Quiz is over");
        return null;
    }

    /** The app's answer list: [{questionId, selected}], and totalTimeTaken in seconds. */
    private static void takeAnswers(QuizData.Quiz q, QuizData.Entry e, JsonObject body) {
        if (body.has("questions") && body.get("questions").isJsonArray()) {
            for (JsonElement el : body.getAsJsonArray("questions")) {
                JsonObject o = el.getAsJsonObject();
                if (!o.has("questionId") || !o.has("selected") || o.get("selected").isJsonNull()) continue;
                int id;
                try {
                    id = o.get("questionId").getAsInt();
                } catch (RuntimeException ex) {
                    continue;
                }
                String selected = o.get("selected").getAsString().trim().toUpperCase(Locale.ROOT);
                if (q.questionIds.contains(id) && selected.matches("[ABCD]")) e.answers.put(id, selected);
            }
        }
        if (body.has("totalTimeTaken")) {
            e.timeTaken = Math.max(0, Math.min(q.duration * 60, body.get("totalTimeTaken").getAsInt()));
        }
    }

    private static JsonArray cards(QuizData d, List<QuizData.Quiz> list, User u, long now) {
        JsonArray a = new JsonArray();
        for (QuizData.Quiz q : list) a.add(d.quizJson(q, u, now));
        return a;
    }

    private static JsonObject page(QuizData d, List<QuizData.Quiz> list, User u, long now, int pageNo, int pageSize) {
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < list.size() && i < pageNo * pageSize; i++) {
            records.add(d.quizJson(list.get(i), u, now));
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("totalRecords", list.size());
        o.addProperty("totalPages", (list.size() + pageSize - 1) / pageSize);
        return o;
    }

    private static QuizData.Quiz quiz(QuizData d, Request r) {
        Integer id = intQ(r, "quizId");
        return id == null ? null : d.quizzes.get(id);
    }

    private static boolean hasToken(Request r) {
        String token = r.header("accessToken");
        return token != null && !token.trim().isEmpty();
    }

    /** The signed-in user, or null for a guest (or an unknown token: callers check hasToken). */
    private static User optionalUser(Backend b, Request r) {
        return hasToken(r) ? b.store.user(r.header("accessToken")) : null;
    }

    private static Integer intQ(Request r, String name) {
        String v = r.q(name);
        if (v == null) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intQ(Request r, String name, int fallback) {
        Integer v = intQ(r, name);
        return v == null ? fallback : v;
    }
}
