/*
 * Sends analytics events to Firebase Analytics through static helpers: each fetches the
 * FirebaseAnalytics instance for the given context, fills a Bundle with its parameters and logs
 * one event. The instance is kept in a shared static field but fetched again on every call, so no
 * setup call is needed first. Most helpers also print their values to logcat at error level.
 */
package in.veldazo.utility;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtil {
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * screenName is used both as the event name and as the screen_name parameter, so every screen
     * is logged as its own event type.
     */
    public static void LogScreen(Context context, String screenName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        Log.e("screenName", screenName);
        mFirebaseAnalytics.logEvent(screenName, params);
    }

    /**
     * Sets the user ID on the Firebase instance for events logged afterwards; no event is logged
     * here.
     */
    public static void SetUserID(Context context, String UserID) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setUserId(UserID);
    }


    public static void onItemClick(Context context, String itemName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        Log.e("onItemClick", itemName);
        mFirebaseAnalytics.logEvent("onItemClick", bundle);
    }

    public static void onCategoryItemClick(Context context, String categoryName, int categoryId) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        Log.e("categoryId", categoryId + "   categoryName : " + categoryName);
        mFirebaseAnalytics.logEvent("onCategoryClick", bundle);
    }

    /**
     * The event name comes from eventName, so one method serves several quiz events; quiz_id is
     * the only numeric parameter, and fees, participant and prize counts are sent as strings.
     */
    public static void onQuizSelection(Context context, int quizId, String startDateTime, String categoryName, String topicName, String entryFees, String totalParticipants, String totalWinningPrizes, String quizType, String eventName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt("quiz_id", quizId);
        bundle.putString("start_datetime", startDateTime);
        bundle.putString("category_name", categoryName);
        bundle.putString("topic_name", topicName);
        bundle.putString("entry_fees", entryFees);
        bundle.putString("number_of_participants", totalParticipants);
        bundle.putString("total_winning_prize", totalWinningPrizes);
        bundle.putString("quiz_type", quizType);
        Log.e("category_name", categoryName + "   quiz_id : " + quizId);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void onTopicItemClick(Context context, String topicName, int topicId) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putInt("topicId", topicId);
        bundle.putString("topicName", topicName);
        Log.e("topicId", topicId + "   topicName : " + topicName);
        mFirebaseAnalytics.logEvent("onTopicClick", bundle);
    }

    /**
     * isOTPSentSuccessful is sent as true on every call, and itemName doubles as the event name
     * and the item_name parameter.
     */
    public static void OTPEvent(Context context, String phoneNumber, String itemName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putBoolean("isOTPSentSuccessful", true);
        bundle.putString("item_name", itemName);
        mFirebaseAnalytics.logEvent(itemName, bundle);
    }
}
