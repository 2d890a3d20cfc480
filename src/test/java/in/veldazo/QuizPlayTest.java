/*
 * Robolectric tests play a quiz on StartQuizActivity and review it on ShowAnswerActivity, with the
 * app talking to the backend replacement that Device provides. Each play test makes a user, picks
 * an open free quiz, joins it over HTTP, logs in, opens My quizzes and taps the single card to get
 * the play screen; answer() then taps options and the test checks the entry the backend stored.
 * Helpers read and write the backend's in-memory QuizData through reflection, locking that
 * QuizData object while they read or change it. until() moves both real and main-looper time
 * forward in 50 ms steps, and each test asserts its outcome only after that waiting is done.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.QuizData;
import backend.Reply;
import backend.User;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.quesans.ShowAnswerActivity;
import in.veldazo.quesans.StartQuizActivity;
import in.veldazo.quizs.CongratulationsActivity;
import in.veldazo.session.SessionManager;

/** Jobs 14 and 15: playing a quiz (answer, language, save for resume, submit, time-out) and showing answers. */
@RunWith(RobolectricTestRunner.class)
public class QuizPlayTest {

    /**
     * Calls Device.backend() and reports this process as in the foreground, so every test starts
     * with the app in front; only the leaving-the-app test lowers it.
     */
    @Before
    public void deviceInFront() throws Exception {
        Device.backend();
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    /**
     * Plays a quiz from start to submit: the first question, the timer, the refusal of Next with
     * nothing marked, the language switch both ways, and the stored score.
     */
    @Test
    public void playFromMyQuizzesAnswersInBothLanguagesAndSubmitOpensCongratulations() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);

        StartQuizActivity screen = play(myQuizzes()).get();
        List<Integer> ids = questionIds(quiz);
        assertEquals("Question 1/" + ids.size(), text(screen, R.id.tv_question_no));
        assertEquals(question(ids.get(0), "en"), text(screen, R.id.tv_question));
        // The duration is in minutes, so it is turned into seconds; the timer may have lost up to
        // 3 s to start-up or be 1 s ahead, e.g. a 300 s quiz passes with 297 to 301.
        int total = (int) get(quiz, "duration") * 60;
        assertTrue(text(screen, R.id.tv_timer), timerSeconds(screen) >= total - 3 && timerSeconds(screen) <= total + 1);

        // Nothing is marked yet, so Next must only show the toast; the Hindi check after it still
        // expects question 1.
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("Please mark your answer", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_change_language).performClick();
        assertEquals(question(ids.get(0), "hi"), text(screen, R.id.tv_question));
        // Index 1 of the Hindi options is the text option B must show.
        assertEquals(((String[]) get(questionOf(ids.get(0)), "optionsHi"))[1], text(screen, R.id.tv_option_b));
        assertEquals("Hi", new SessionManager(screen).getLanguage());
        // Switching back to English matters because answer() compares each question with its
        // English text.
        screen.findViewById(R.id.iv_change_language).performClick();
        assertEquals(question(ids.get(0), "en"), text(screen, R.id.tv_question));

        // After the last question answer() does not tap Next, so Submit must be showing instead of
        // Next.
        String letters = answer(screen, ids, 0, ids.size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_next).getVisibility());
        screen.findViewById(R.id.tv_submit).performClick();
        until(screen::isFinishing);

        Activity done = Device.next(screen);
        assertTrue(String.valueOf(done), done instanceof CongratulationsActivity);
        Object entry = entry(quiz, user);
        assertTrue((Boolean) get(entry, "submitted"));
        assertEquals(letters, storedAnswers(quiz, entry));
        // Counts the questions whose right letter equals the letter chosen, e.g. answers "A","C"
        // against letters "AB" give 1, and checks this against the backend's score.
        int right = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (question(ids.get(i), "answer").equals(letters.substring(i, i + 1))) right++;
        }
        assertEquals(right, (int) get(entry, "correct"));
    }

    /**
     * A submit whose request fails, then one answered with HTTP 200 but a refusing body, must both
     * leave the play screen open and usable; a third, normal submit then goes through.
     */
    @Test
    public void aSubmitThatFailsOrIsRefusedKeepsTheQuizOpenToSubmitAgain() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);
        List<Integer> ids = questionIds(quiz);

        StartQuizActivity screen = play(myQuizzes()).get();
        String letters = answer(screen, ids, 0, ids.size());
        View submit = screen.findViewById(R.id.tv_submit);
        // The try-with-resources ends the drop when the block closes; the wait ends once Submit is
        // enabled again.
        try (AutoCloseable offline = Device.backend().drop("POST /quiz/questions/submit")) {
            submit.performClick();
            until(submit::isEnabled);
        }
        assertFalse(screen.isFinishing());
        assertTrue(submit.isEnabled());
        assertFalse("the progress dialog is gone", progressShown());

        // The replacement answers HTTP 200 whose body carries status 400 and the message that
        // should be toasted.
        try (AutoCloseable refused = Device.backend().replace("POST", "quiz/questions/submit", own -> r -> refusedIn200("Please try again"))) {
            screen.findViewById(R.id.tv_option_a).performClick();
            submit.performClick();
            until(() -> submit.isEnabled() || screen.isFinishing());
        }
        assertFalse("a refused submit keeps the quiz open", screen.isFinishing());
        assertTrue(submit.isEnabled());
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // The backend must not have marked the entry submitted after the refusal.
        assertFalse((Boolean) get(entry(quiz, user), "submitted"));

        screen.findViewById(R.id.tv_option_a).performClick();
        submit.performClick();
        until(screen::isFinishing);
        assertTrue(Device.next(screen) instanceof CongratulationsActivity);
        assertTrue((Boolean) get(entry(quiz, user), "submitted"));
        // The answers stored by the last submit are the same letters the first full pass marked.
        assertEquals(letters, storedAnswers(quiz, entry(quiz, user)));
    }

    /**
     * Back mid-quiz saves the answers and time used; the card then offers Resume, and the play
     * reopens on the next unanswered question with the remaining time.
     */
    @Test
    public void backSavesTheAnswersAndTimeAndResumingContinuesFromThemToTheSubmit() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);
        List<Integer> ids = questionIds(quiz);

        StartQuizActivity screen = play(myQuizzes()).get();
        // Answers questions 1 and 2 and leaves the screen on question 3, where C is marked without
        // moving on.
        String first = answer(screen, ids, 0, 2);
        screen.findViewById(R.id.tv_option_c).performClick();
        // Forty seconds of main-looper time pass, which the saved time used must reflect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        pressBack(screen);
        until(screen::isFinishing);

        assertEquals("Answers saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Object entry = entry(quiz, user);
        assertTrue((Boolean) get(entry, "saved"));
        assertFalse((Boolean) get(entry, "submitted"));
        // The expected string is the two letters, the C of question 3, and one dash for each of
        // questions 4 and 5.
        assertEquals(first + "C" + "--", storedAnswers(quiz, entry));
        int used = (int) get(entry, "timeTaken");
        // The 40 s idled plus the screen's start-up keep the saved time from 40 to under 50 s.
        assertTrue("time used " + used, used >= 40 && used < 50);

        MyQuizActivity mine = myQuizzes();
        assertEquals("Resume", text(cards(mine).get(0), R.id.join_btn));
        screen = play(mine).get();
        // Resuming opens on question 4, the one after the last answered.
        assertEquals("Question 4/" + ids.size(), text(screen, R.id.tv_question_no));
        int left = timerSeconds(screen);
        int total = (int) get(quiz, "duration") * 60;
        // (Showing the screen's shimmer lets about 2 s of the main looper's time pass under Robolectric.)
        assertTrue("timer " + left + ", used " + used, left >= total - used - 3 && left <= total - used + 1);
        // Answering starts at index 3, question 4, and runs to the end, so the stored string is
        // the saved part followed by these letters.
        String rest = answer(screen, ids, 3, ids.size());
        screen.findViewById(R.id.tv_submit).performClick();
        until(screen::isFinishing);

        assertTrue(Device.next(screen) instanceof CongratulationsActivity);
        assertTrue((Boolean) get(entry, "submitted"));
        assertEquals(first + "C" + rest, storedAnswers(quiz, entry));
    }

    /**
     * Back while the save request fails or is refused must keep the screen open with the timer
     * running; a later back with a working backend saves and closes.
     */
    @Test
    public void aBackWhoseSaveFailsOrIsRefusedKeepsTheQuizAndItsCountdownGoing() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);
        List<Integer> ids = questionIds(quiz);

        StartQuizActivity screen = play(myQuizzes()).get();
        String first = answer(screen, ids, 0, 1);
        // The toast count taken before the back lets the wait end on any new toast, whatever its
        // text.
        int toasts = ShadowToast.shownToastCount();
        try (AutoCloseable offline = Device.backend().drop("POST /quiz/questions/saveAnswers")) {
            pressBack(screen);
            until(() -> ShadowToast.shownToastCount() > toasts);
        }
        assertFalse(screen.isFinishing());
        assertFalse("the progress dialog is gone", progressShown());
        // Checks the timer is still running after the failed save.
        assertCountsDown(screen);

        try (AutoCloseable refused = Device.backend().replace("POST", "quiz/questions/saveAnswers", own -> r -> refusedIn200("Not saved"))) {
            pressBack(screen);
            until(() -> "Not saved".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertCountsDown(screen);

        // No replacement is in force now, so this back saves and the screen finishes.
        pressBack(screen);
        until(screen::isFinishing);
        assertEquals("Answers saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) get(entry(quiz, user), "saved"));
        // Only question 1 was answered, so four dashes follow its letter.
        assertEquals(first + "----", storedAnswers(quiz, entry(quiz, user)));
    }

    /** The countdown goes on: 10 s later it shows about 10 s less, and it never gained time. */
    static void assertCountsDown(StartQuizActivity screen) {
        // A window of 9 to 11 s allows for a tick falling on either side of the 10 s, e.g. 250
        // then 240 or 239.
        int before = timerSeconds(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int after = timerSeconds(screen);
        assertTrue("timer " + before + " then " + after, before - after >= 9 && before - after <= 11);
    }

    /**
     * Pausing alone saves nothing; once the process is reported as cached and the screen stops,
     * the answers are saved and the screen finishes.
     */
    @Test
    public void leavingTheAppSavesForResumeAndClosesThePlayScreen() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);

        ActivityController<StartQuizActivity> play = play(myQuizzes());
        String first = answer(play.get(), questionIds(quiz), 0, 1);
        // Something in front of the screen (the app still in front): nothing is saved.
        play.pause();
        // Gives any save that pausing might trigger 300 ms to show up before asserting none
        // happened.
        Device.run(300);
        assertFalse(play.get().isFinishing());
        assertFalse((Boolean) get(entry(quiz, user), "saved"));

        // The user goes to another app.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // Stopping while the process is cached is what counts as leaving the app here.
        play.stop();
        until(() -> saved(quiz, user));

        assertTrue(play.get().isFinishing());
        Object entry = entry(quiz, user);
        assertTrue((Boolean) get(entry, "saved"));
        assertEquals(first + "----", storedAnswers(quiz, entry));
    }

    /**
     * When the countdown runs out, the marked answers are submitted with the time taken set to the
     * whole duration.
     */
    @Test
    public void theCountdownsEndSubmitsTheMarkedAnswerWithTheWholeDuration() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);

        StartQuizActivity screen = play(myQuizzes()).get();
        List<Integer> ids = questionIds(quiz);
        String first = answer(screen, ids, 0, 1);
        screen.findViewById(R.id.tv_option_d).performClick();
        int left = timerSeconds(screen);
        // Moves virtual time to about 5 s before the end, e.g. 300 s left idles 295 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left - 5));
        Device.run(100);
        assertFalse(screen.isFinishing());
        // The prefix "00h 00m 0" holds only when the seconds shown are a single digit preceded by
        // 0, i.e. under 10 s remain.
        assertEquals("00h 00m 0", text(screen, R.id.tv_timer).substring(0, 9));

        // Six more seconds take the countdown past zero, which must submit and close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        until(screen::isFinishing);

        assertTrue(Device.next(screen) instanceof CongratulationsActivity);
        Object entry = entry(quiz, user);
        assertTrue((Boolean) get(entry, "submitted"));
        assertEquals(first + "D---", storedAnswers(quiz, entry));
        // The time taken is exactly the duration in seconds, not what the timer last showed.
        assertEquals((int) get(quiz, "duration") * 60, (int) get(entry, "timeTaken"));
    }

    /**
     * Two play screens open from a double tap; the second submit after the first must be refused
     * without a toast or new screen, and My quizzes must then refuse to reopen the play.
     */
    @Test
    public void aSecondSubmitIsRefusedQuietlyAndMyQuizzesTellsThePlayIsOver() throws Exception {
        User user = newUser();
        Object quiz = openFreeQuiz();
        join(user, quiz);
        Device.logIn(user.mobile);
        List<Integer> ids = questionIds(quiz);

        // A second tap on the card before the play screen shows opens it twice.
        MyQuizActivity mine = myQuizzes();
        View button = cards(mine).get(0).findViewById(R.id.join_btn);
        button.performClick();
        button.performClick();
        List<Intent> opened = new ArrayList<>();
        // Collects the started intents until both taps' screens have been requested.
        until(() -> {
            Intent next = shadowOf(mine).getNextStartedActivity();
            if (next != null) opened.add(next);
            return opened.size() == 2;
        });
        // Each intent gets its own screen, so both plays run side by side.
        StartQuizActivity first = Robolectric.buildActivity(StartQuizActivity.class, opened.get(0)).setup().get();
        StartQuizActivity second = Robolectric.buildActivity(StartQuizActivity.class, opened.get(1)).setup().get();

        String letters = answer(first, ids, 0, ids.size());
        first.findViewById(R.id.tv_submit).performClick();
        until(first::isFinishing);
        assertTrue(Device.next(first) instanceof CongratulationsActivity);
        // Taken after the first submit, so any toast from the second submit would raise the count.
        int toasts = ShadowToast.shownToastCount();

        answer(second, ids, 0, ids.size());
        second.findViewById(R.id.tv_option_d).performClick();
        second.findViewById(R.id.tv_submit).performClick();
        // The wait ends when Submit is enabled again; the assertions after it show no toast, no
        // next screen, and the first submit's letters still stored.
        until(() -> second.findViewById(R.id.tv_submit).isEnabled());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.findViewById(R.id.tv_submit).isEnabled());
        assertEquals(letters, storedAnswers(quiz, entry(quiz, user)));

        // A fresh My quizzes; its card's tap must give the already-submitted toast and start
        // nothing.
        MyQuizActivity again = myQuizzes();
        cards(again).get(0).findViewById(R.id.join_btn).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("User has already submitted the quiz", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * A completed quiz played with question 1 right, question 2 wrong and question 3 unanswered is
     * reviewed with Next and Back, checking the right and wrong icons on each.
     */
    @Test
    public void showAnswersMarksTheChoiceAndTheRightOneQuestionByQuestion() throws Exception {
        User user = newUser();
        Object quiz = quizzes("COMPLETED").get(0);
        List<Integer> ids = questionIds(quiz);
        String right0 = question(ids.get(0), "answer"), right1 = question(ids.get(1), "answer"), right2 = question(ids.get(2), "answer");
        // Picks a letter sure to differ from the right answer of question 2: B when the right one
        // is A, otherwise A.
        String wrong1 = right1.equals("A") ? "B" : "A";
        // Stores a submitted play of 90 s directly in the backend, the dash leaving question 3
        // unanswered.
        played(user, quiz, right0 + wrong1 + "-", 90);
        Device.logIn(user.mobile);

        MyQuizActivity mine = myQuizzes();
        View card = cards(mine).get(0);
        assertEquals("Completed", text(card, R.id.remain_time));
        assertEquals("Show Answers", text(card, R.id.join_btn));
        card.findViewById(R.id.join_btn).performClick();
        Activity answers = Device.next(mine);
        assertTrue(String.valueOf(answers), answers instanceof ShowAnswerActivity);
        until(() -> answers.findViewById(R.id.shimmer).getVisibility() == View.GONE);

        assertEquals("Question 1/" + ids.size(), text(answers, R.id.tv_question_no));
        assertEquals(question(ids.get(0), "en"), text(answers, R.id.tv_question));
        // A right answer shows only the right icon, e.g. "B:right".
        assertEquals(marked(right0, ""), marks(answers));

        answers.findViewById(R.id.tv_next).performClick();
        assertEquals("Question 2/" + ids.size(), text(answers, R.id.tv_question_no));
        assertEquals(marked(right1, wrong1), marks(answers));

        answers.findViewById(R.id.tv_next).performClick();
        assertEquals(question(ids.get(2), "en"), text(answers, R.id.tv_question));
        // The unanswered question still shows which option was right.
        assertEquals(marked(right2, ""), marks(answers));

        answers.findViewById(R.id.tv_back).performClick();
        assertEquals("Question 2/" + ids.size(), text(answers, R.id.tv_question_no));
        assertEquals(marked(right1, wrong1), marks(answers));

        // On this screen the Submit button closes it.
        answers.findViewById(R.id.tv_submit).performClick();
        assertTrue(answers.isFinishing());
    }

    /**
     * When the questions request fails the answers screen closes; with one question Next cannot be
     * tapped, and with two it can only on the first.
     */
    @Test
    public void showAnswersOfOneOrTwoQuestionsKeepsNextToTheQuestionsThereAreAndClosesWhenNoneCome() throws Exception {
        User user = newUser();
        Object quiz = quizzes("COMPLETED").get(0);
        played(user, quiz, "ABCDA", 90);
        Device.logIn(user.mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAnswerActivity.class)
                .putExtra("quizId", (int) get(quiz, "id"));

        // The request is dropped so the screen gets no questions.
        try (AutoCloseable offline = Device.backend().drop("GET /quiz/questions/quizId")) {
            Activity none = Device.start(intent);
            until(none::isFinishing);
            assertTrue("a screen with no questions closes", none.isFinishing());
        }

        // The handler reads this counter on each request, so changing it switches the reply for
        // the next screen.
        AtomicInteger kept = new AtomicInteger(1);
        try (AutoCloseable fewer = Device.backend().replace("GET", "quiz/questions/quizId", own -> r -> {
            // The handler passed in as own builds the full reply first; its questions array is
            // then cut to the first kept ones and totalQuestions set to match.
            JsonObject o = json(own.handle(r));
            JsonObject data = o.getAsJsonObject("data");
            JsonArray all = data.getAsJsonArray("questions"), some = new JsonArray();
            for (int i = 0; i < kept.get(); i++) some.add(all.get(i));
            data.add("questions", some);
            data.addProperty("totalQuestions", kept.get());
            return Reply.json(200, o);
        })) {
            Activity one = Device.start(intent);
            until(() -> one.findViewById(R.id.shimmer).getVisibility() == View.GONE);
            assertEquals("Question 1/1", text(one, R.id.tv_question_no));
            // With one question there is nothing after it, so Next is not clickable.
            assertFalse("no Next after the only question", one.findViewById(R.id.tv_next).isClickable());

            // Applies to the next screen's request, which gets two questions.
            kept.set(2);
            Activity two = Device.start(intent);
            until(() -> two.findViewById(R.id.shimmer).getVisibility() == View.GONE);
            assertTrue(two.findViewById(R.id.tv_next).isClickable());
            two.findViewById(R.id.tv_next).performClick();
            assertEquals("Question 2/2", text(two, R.id.tv_question_no));
            assertFalse(two.findViewById(R.id.tv_next).isClickable());
            two.findViewById(R.id.tv_back).performClick();
            assertEquals("Question 1/2", text(two, R.id.tv_question_no));
            assertTrue("Next again on the first question", two.findViewById(R.id.tv_next).isClickable());
        }
    }

    /** The options marked with the right or wrong icon, e.g. "B:right C:wrong". */
    static String marks(Activity screen) {
        int[] options = {R.id.tv_option_a, R.id.tv_option_b, R.id.tv_option_c, R.id.tv_option_d};
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            Drawable icon = ((TextView) screen.findViewById(options[i])).getCompoundDrawables()[2];
            int from = icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
            if (from == R.drawable.right_check_icon || from == R.drawable.wrong_check_icon) {
                marks.append(marks.length() > 0 ? " " : "").append((char) ('A' + i))
                        .append(from == R.drawable.right_check_icon ? ":right" : ":wrong");
            }
        }
        return marks.toString();
    }

    /**
     * Builds the same format as marks() from letters, in A-to-D order so the two strings compare;
     * an empty wrong letter gives only the right mark.
     */
    static String marked(String right, String wrong) {
        StringBuilder marks = new StringBuilder();
        for (String option : new String[] {"A", "B", "C", "D"}) {
            if (option.equals(right) || option.equals(wrong)) {
                marks.append(marks.length() > 0 ? " " : "").append(option).append(option.equals(right) ? ":right" : ":wrong");
            }
        }
        return marks.toString();
    }

    /** The countdown's seconds ("00h 04m 30s"). */
    static int timerSeconds(Activity screen) {
        String[] parts = text(screen, R.id.tv_timer).replaceAll("[hms]", "").trim().split("\\s+");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Fills in questions from..to-1 with options A, B, C, D, A, ... and returns the letters. */
    static String answer(StartQuizActivity screen, List<Integer> ids, int from, int to) {
        StringBuilder letters = new StringBuilder();
        int[] options = {R.id.tv_option_a, R.id.tv_option_b, R.id.tv_option_c, R.id.tv_option_d};
        for (int i = from; i < to; i++) {
            assertEquals("Question " + (i + 1) + "/" + ids.size(), text(screen, R.id.tv_question_no));
            assertEquals(question(ids.get(i), "en"), text(screen, R.id.tv_question));
            screen.findViewById(options[i % 4]).performClick();
            letters.append((char) ('A' + i % 4));
            if (i < ids.size() - 1) {
                screen.findViewById(R.id.tv_next).performClick();
            }
        }
        return letters.toString();
    }

    // ---- the device -------------------------------------------------------------------------

    /** What ActivityManager reports for this process, as a device does for an app in front or left. */
    static void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo();
        me.pid = Process.myPid();
        me.uid = Process.myUid();
        me.processName = RuntimeEnvironment.getApplication().getPackageName();
        me.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(me));
    }

    /** Opens My quizzes as the profile and home screens do and waits for its lists. */
    static MyQuizActivity myQuizzes() throws Exception {
        MyQuizActivity screen = (MyQuizActivity) Device.start(new Intent(RuntimeEnvironment.getApplication(), MyQuizActivity.class));
        until(() -> screen.findViewById(R.id.shimmer).getVisibility() == View.GONE);
        Device.run(100);
        return screen;
    }

    /** The cards My quizzes shows. */
    static List<View> cards(MyQuizActivity screen) {
        RecyclerView list = screen.findViewById(R.id.topic_recycler);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    /** Taps the only card's button and opens the play screen it starts (kept as a controller for its lifecycle). */
    static ActivityController<StartQuizActivity> play(MyQuizActivity screen) throws Exception {
        List<View> cards = cards(screen);
        assertEquals(1, cards.size());
        cards.get(0).findViewById(R.id.join_btn).performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(StartQuizActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartQuizActivity.class, intent).setup();
    }

    /** Lets time pass (real for the backend, virtual on the main looper) until done, at most 5 s. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Device.run(50);
        }
        Device.run(50);
    }

    /** The back key, as the system delivers it. */
    static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ---- the backend replacement's store ----------------------------------------------------

    private static int users;

    /** A new account of this issue (mobile 97xxxxxxxx). */
    static User newUser() throws Exception {
        User u = new User();
        u.name = "Player Seven";
        do {
            u.mobile = String.format("97%08d", ++users);
        } while (Device.backend().store.userByMobile(u.mobile) != null);
        u.email = "player7." + users + "@example.com";
        u.passcode = "1234";
        u.verified = true;
        return Device.backend().store.addUser(u);
    }

    static QuizData data() throws Exception {
        return Device.backend().quizzes;
    }

    /** The quizzes whose state (from the clock, asked of QuizData now) is the given one. */
    static List<Object> quizzes(String state) throws Exception {
        List<Object> found = new ArrayList<>();
        QuizData d = data();
        synchronized (d) {
            Method stateOf = null;
            for (Object q : ((Map<?, ?>) get(d, "quizzes")).values()) {
                if (stateOf == null) {
                    stateOf = q.getClass().getDeclaredMethod("state", long.class);
                    stateOf.setAccessible(true);
                }
                if (stateOf.invoke(q, System.currentTimeMillis()).toString().equals(state)) {
                    found.add(q);
                }
            }
        }
        return found;
    }

    /** A free quiz open to play now (an IMMEDIATELY one) for at least another 20 minutes. */
    static Object openFreeQuiz() throws Exception {
        for (Object q : quizzes("OPEN")) {
            if ((int) get(q, "entryFee") == 0 && (long) get(q, "end") - System.currentTimeMillis() > 20 * 60_000L) {
                return q;
            }
        }
        throw new AssertionError("no free quiz open for the next 20 minutes");
    }

    /** Joins through the backend's API, as the join popup does. */
    static void join(User user, Object quiz) throws Exception {
        String token = Device.backend().store.newToken(user);
        HttpURLConnection c = (HttpURLConnection) new URL(Device.backend().url() + "quiz/join?quizId=" + get(quiz, "id")).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("accessToken", token);
        c.setDoOutput(true);
        c.getOutputStream().close();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Stores a finished play of a quiz for the user, as the backend keeps one after a submit. */
    static void played(User user, Object quiz, String letters, int seconds) throws Exception {
        QuizData d = data();
        synchronized (d) {
            Method newEntry = QuizData.class.getDeclaredMethod("newEntry", int.class, long.class);
            newEntry.setAccessible(true);
            long start = (long) get(quiz, "start");
            Object e = newEntry.invoke(d, user.id, start - 60_000L);
            @SuppressWarnings("unchecked")
            Map<Integer, String> answers = (Map<Integer, String>) get(e, "answers");
            List<Integer> ids = questionIds(quiz);
            for (int i = 0; i < letters.length(); i++) {
                if (letters.charAt(i) != '-') answers.put(ids.get(i), String.valueOf(letters.charAt(i)));
            }
            Method score = QuizData.class.getDeclaredMethod("score", quiz.getClass(), Map.class);
            score.setAccessible(true);
            set(e, "timeTaken", seconds);
            set(e, "submitted", true);
            set(e, "submittedAt", start + seconds * 1000L);
            set(e, "correct", score.invoke(d, quiz, answers));
            @SuppressWarnings("unchecked")
            Map<Integer, Object> entries = (Map<Integer, Object>) get(quiz, "entries");
            entries.put(user.id, e);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Integer> questionIds(Object quiz) throws Exception {
        return new ArrayList<>((List<Integer>) get(quiz, "questionIds"));
    }

    static Object questionOf(int id) throws Exception {
        return ((Map<?, ?>) get(data(), "questions")).get(id);
    }

    /** A question's text ("en", "hi") or right answer ("answer"). */
    static String question(int id, String field) {
        try {
            return (String) get(questionOf(id), field);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads under the QuizData lock, the same object the other helpers lock.
     */
    static Object entry(Object quiz, User user) throws Exception {
        synchronized (data()) {
            return ((Map<?, ?>) get(quiz, "entries")).get(user.id);
        }
    }

    /**
     * Unchecked, so it fits a BooleanSupplier for until().
     */
    static boolean saved(Object quiz, User user) {
        try {
            synchronized (data()) {
                return (Boolean) get(entry(quiz, user), "saved");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The entry's answers in question order, "-" for none. */
    static String storedAnswers(Object quiz, Object entry) throws Exception {
        StringBuilder s = new StringBuilder();
        synchronized (data()) {
            Map<?, ?> answers = (Map<?, ?>) get(entry, "answers");
            for (int id : questionIds(quiz)) {
                Object a = answers.get(id);
                s.append(a == null ? "-" : a);
            }
        }
        return s.toString();
    }

    /** A reply's JSON body. */
    static JsonObject json(Reply reply) throws Exception {
        return JsonParser.parseString(new String((byte[]) get(reply, "body"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A reply of HTTP 200 whose body tells another status, e.g. {"statusCode": 400, "message": ...}. */
    static Reply refusedIn200(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 400);
        o.addProperty("message", message);
        return Reply.json(200, o);
    }

    /**
     * True only when a dialog was shown and is still showing.
     */
    static boolean progressShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    static Object get(Object o, String name) throws Exception {
        Field f = field(o.getClass(), name);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    /**
     * Walks from the class up its superclasses, so inherited private fields are found too;
     * NoSuchFieldException with the name is thrown when none has it.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
