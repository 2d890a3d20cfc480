/*
 * Keeps the app's session and preference values in one private SharedPreferences file, with a save
 * method and a getter for each key. The constructor opens the file once and keeps one Editor,
 * which every save method reuses and commits before returning, so a value is on disk when the call
 * ends. Getters read straight from the preferences and fall back to fixed defaults when a key is
 * absent. logoutUser, ClearFilter, ClearCategorySelection and ClearLanguage remove groups of keys,
 * after which the matching getters return those defaults again.
 */
package in.veldazo.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    // Shared Preferences
    private SharedPreferences sharedPreferences;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Context
    private final Context context;

    // Shared pref mode
    private static Integer PRIVATE_MODE = 0;

    // Sharedpref file name
    private static String PREF_NAME = "OpenChefAppPreference";

    // All Shared Preferences Keys

    private static String USER_JSON_STR = "userJsonString";
    /**
     * Key shared by createUserToken, getUserToken and logoutUser, so a saved token lasts until
     * logout.
     */
    private static String USER_TOKEN = "user_token";
    private static String LOCATION_DIALOG_SHOW = "is_location_dialog_show";



    // Constructor
    public SessionManager(Context context) {

        this.context = context;
        // PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE, so the file belongs to this app
        // only; since PREF_NAME is fixed, every SessionManager instance opens the same data.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is taken once here and shared by all save and clear methods; each of them
        // commits its own puts or removes, so nothing is left pending between calls.
        editor = sharedPreferences.edit();
    }

    public void createUserToken(String userToken) {
        // Storing token in pref
        editor.putString(USER_TOKEN, userToken);
        // commit changes
        editor.commit();
    }

    /**
     * Reads LOGIN_STATUS with default false, so a fresh install and a logged-out user both report
     * not logged in.
     */
    public boolean isLogin(){
        return sharedPreferences.getBoolean("LOGIN_STATUS", false);
    }

    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws a
     * NullPointerException before anything is written; the same holds for every Boolean save
     * method here.
     */
    public void SaveLogin(Boolean loginStatus) {
        editor.putBoolean("LOGIN_STATUS", loginStatus);
        editor.commit();
    }

    /**
     * An empty string means no token was saved or logoutUser removed it.
     */
    public String getUserToken() {
        return sharedPreferences.getString(USER_TOKEN, "");
    }

    /**
     * FcmToken is not among the keys logoutUser removes, so it is kept across logouts.
     */
    public void SaveFcmToken(String FcmToken) {
        editor.putString("FcmToken", FcmToken);
        editor.commit();
    }

    public String GetFcmToken() {
        return sharedPreferences.getString("FcmToken", "");
    }

    /**
     * The list is kept as a single string and returned unchanged by getQuizList; no clear method
     * removes it.
     */
    public void SaveQuizList(String quizList) {
        editor.putString("QuizList", quizList);
        editor.commit();
    }

    public boolean isUserunauthorized(){
        return sharedPreferences.getBoolean("Userunauthorized", false);
    }

    public void SaveUserunauthorized(Boolean userunauthorized) {
        editor.putBoolean("Userunauthorized", userunauthorized);
        editor.commit();
    }

    public String getQuizList() {
        return sharedPreferences.getString("QuizList", "");
    }

    /**
     * RegisterFrom, like ReferralCode, stays after logoutUser.
     */
    public void SaveRegisterFrom(String registerscreen) {
        editor.putString("RegisterFrom", registerscreen);
        editor.commit();
    }

    public String getRegisterFrom() {
        return sharedPreferences.getString("RegisterFrom", "");
    }

    public void SaveReferralCode(String ReferralCode) {
        editor.putString("ReferralCode", ReferralCode);
        editor.commit();
    }

    public String getReferralCode() {
        return sharedPreferences.getString("ReferralCode", "");
    }


    /**
     * Both bounds go out in one commit and are stored as given, with no check that start is below
     * end.
     */
    public void saveEntryFeeRange(int startRange, int endRange) {
        editor.putInt("entry_fees_min", startRange);
        editor.putInt("entry_fees_max", endRange);
        editor.commit();
    }

    /**
     * LoginFrom is one of the keys logoutUser removes, so getLoginFrom is empty again after
     * logout.
     */
    public void saveLoginFrom(String From) {
        editor.putString("LoginFrom", From);
        editor.commit();
    }

    public String getLoginFrom() {
        return sharedPreferences.getString("LoginFrom", "");
    }

    /**
     * UserID is not removed by logoutUser, so getUserID still returns the last saved ID after
     * logout.
     */
    public void saveUserID(String userId) {
        editor.putString("UserID", userId);
        editor.commit();
    }

    public String getUserID() {
        return sharedPreferences.getString("UserID", "");
    }

    /**
     * Removed only by ClearCategorySelection, after which getSelectedCategoryID returns an empty
     * string.
     */
    public void saveSelectedCategoryID(String CategoryID) {
        editor.putString("SelectedCategoryID", CategoryID);
        editor.commit();
    }

    public String getSelectedCategoryID() {
        return sharedPreferences.getString("SelectedCategoryID", "");
    }

    public void saveOtpVerifyScreenFrom(String From) {
        editor.putString("OtpVerifyScreen", From);
        editor.commit();
    }

    public String getOtpVerifyScreenFrom() {
        return sharedPreferences.getString("OtpVerifyScreen", "");
    }


    public int getSaveEntryMinRange() {
        return sharedPreferences.getInt("entry_fees_min", 0);
    }

    /**
     * With nothing saved or after ClearFilter, the entry fee range reads as 0 to 10000; the filled
     * and total spots getters use the same defaults.
     */
    public int getSaveEntryMaxRange() {
        return sharedPreferences.getInt("entry_fees_max", 10000);
    }



    /**
     * Written in one commit like saveEntryFeeRange; ClearFilter removes both keys.
     */
    public void saveFilledSpotsRange(int startRange, int endRange) {
        editor.putInt("filled_spots_min", startRange);
        editor.putInt("filled_spots_max", endRange);
        editor.commit();
    }

    public int getFilledSpotsRangeMin() {
        return sharedPreferences.getInt("filled_spots_min", 0);
    }

    public int getFilledSpotsRangeMax() {
        return sharedPreferences.getInt("filled_spots_max", 10000);
    }


    public void saveTotalSpotsRange(int startRange, int endRange) {
        editor.putInt("total_spots_min", startRange);
        editor.putInt("total_spots_max", endRange);
        editor.commit();
    }

    /**
     * Unlike the other ranges the time bounds are strings, and their getters return empty strings
     * when unset.
     */
    public void saveTimeRange(String startRange, String endRange) {
        editor.putString("time_min", startRange);
        editor.putString("time_max", endRange);
        editor.commit();
    }

    public int getTotalSpotsRangeMin() {
        return sharedPreferences.getInt("total_spots_min", 0);
    }

    public int getTotalSpotsRangeMax() {
        return sharedPreferences.getInt("total_spots_max", 10000);
    }


    public String gettime_min() {
        return sharedPreferences.getString("time_min", "");
    }

    public String gettime_max() {
        return sharedPreferences.getString("time_max","");
    }

    public void saveTimeFilter(String filter) {
        editor.putString("TimeFilter", filter);
        editor.commit();
    }

    public String getTimeFilter() {
        return sharedPreferences.getString("TimeFilter", "");
    }

    /**
     * Only a stored flag: setting it does not touch the range keys, and ClearFilter resets it to
     * false.
     */
    public void saveFilterApplied(Boolean Applied) {
        editor.putBoolean("FilterApplied", Applied);
        editor.commit();
    }

    public boolean getFilterApplied() {
        return sharedPreferences.getBoolean("FilterApplied", false);
    }

    public void saveEmptyQuizes(Boolean Applied) {
        editor.putBoolean("EmptyQuizes", Applied);
        editor.commit();
    }

    public boolean getEmptyQuizes() {
        return sharedPreferences.getBoolean("EmptyQuizes", false);
    }

    public void saveQuizAPiCalled(Boolean QuizAPiCalled) {
        editor.putBoolean("QuizAPiCalled", QuizAPiCalled);
        editor.commit();
    }

    public boolean getQuizAPiCalled() {
        return sharedPreferences.getBoolean("QuizAPiCalled", false);
    }

    public void saveRefreshing(Boolean Refreshing) {
        editor.putBoolean("Refreshing", Refreshing);
        editor.commit();
    }

    public boolean getRefreshing() {
        return sharedPreferences.getBoolean("Refreshing", false);
    }

    public void saveSoundMuteUnmute(Boolean Sound) {
        editor.putBoolean("SoundMuteUnmute", Sound);
        editor.commit();
    }

    /**
     * Defaults to true when never saved, unlike most boolean getters here, which default to false.
     */
    public boolean getSoundMuteUnmute() {
        return sharedPreferences.getBoolean("SoundMuteUnmute", true);
    }

    public void saveStartQUizCall(Boolean callMethod) {
        editor.putBoolean("StartQUizCall", callMethod);
        editor.commit();
    }

    public boolean getStartQUizCall() {
        return sharedPreferences.getBoolean("StartQUizCall", false);
    }

    public void savePracticeRedirect(Boolean PracticeRedirect) {
        editor.putBoolean("PracticeRedirect", PracticeRedirect);
        editor.commit();
    }

    public boolean getPracticeRedirect() {
        return sharedPreferences.getBoolean("PracticeRedirect",false);
    }

    public void saveSkipForceUpdate(Boolean SkipForceUpdate) {
        editor.putBoolean("SkipForceUpdate", SkipForceUpdate);
        editor.commit();
    }

    public boolean getSkipForceUpdate() {
        return sharedPreferences.getBoolean("SkipForceUpdate",false);
    }

    /**
     * Topic 0 is also what getFilterTopiciD returns when unset or after ClearFilter, so a saved 0
     * cannot be told apart from an unset value.
     */
    public void saveFilterTopiciD(int TopiciD) {
        editor.putInt("FilterTopiciD", TopiciD);
        editor.commit();
    }

    public int getFilterTopiciD() {
        return sharedPreferences.getInt("FilterTopiciD",0);
    }


    /**
     * Clear session details
     * */
    public void logoutUser() {

        // Clearing the session keys from Shared Preferences

        editor.remove(LOCATION_DIALOG_SHOW);
        editor.remove(USER_JSON_STR);
        editor.remove(USER_TOKEN);
        // Removing LOGIN_STATUS makes isLogin return false until SaveLogin(true) is called again.
        editor.remove("LOGIN_STATUS");
        // Name and email from saveLoginInfo are removed, while number, ProfilePic, DOB, UserID,
        // walletBalance, language and FcmToken stay.
        editor.remove("UserName");
        editor.remove("UserEmail");
        editor.remove("subscriptionStartDate");
        editor.remove("subscriptionEndDate");
        editor.remove("subscriptionCost");
        editor.remove("subscriptionType");
        editor.remove("LoginFrom");
        // These four keys are the ones saveQuizDetails writes, so a pending quiz is dropped on
        // logout.
        editor.remove("OpenQuizAfterRegistration");
        editor.remove("QuizID");
        editor.remove("EntryFee");
        editor.remove("Duration");
        // All the removals above are applied in a single commit.
        editor.commit();
    }

    public void ClearCategorySelection() {
        editor.remove("SelectedCategoryID");
        editor.commit();
    }

    /**
     * Removes every key the filter save methods write, so the int ranges read 0 to 10000 again,
     * the time values and time filter read empty, FilterApplied reads false and the topic reads 0.
     */
    public void ClearFilter() {
        editor.remove("entry_fees_min");
        editor.remove("entry_fees_max");
        editor.remove("filled_spots_min");
        editor.remove("filled_spots_max");
        editor.remove("total_spots_min");
        editor.remove("total_spots_max");
        editor.remove("time_min");
        editor.remove("time_max");
        editor.remove("TimeFilter");
        editor.remove("FilterApplied");
        editor.remove("FilterTopiciD");
        editor.commit();
    }

    /**
     * After this getLanguage returns an empty string until selectLanguage is called again.
     */
    public void ClearLanguage() {
        editor.remove("language");
        editor.commit();
    }

    /**
     * Parameter order is email then name; swapping them at a call site stores each value under the
     * other key.
     */
    public void saveLoginInfo(String UserEmail, String UserName) {
        editor.putString("UserEmail", UserEmail);
        editor.putString("UserName", UserName);
        editor.commit();
    }

    public void saveMobileNUmber(String number) {
        editor.putString("number", number);
        editor.commit();
    }

    public void saveProfilePic(String pic) {
        editor.putString("ProfilePic", pic);
        editor.commit();
    }

    public String getUserEmail() {
        return sharedPreferences.getString("UserEmail", "");
    }

    public String getUserName() {
        return sharedPreferences.getString("UserName", "");
    }

    public String getMobileNUmber() {
        return sharedPreferences.getString("number", "");
    }

    public String getProfilePic() {
        return sharedPreferences.getString("ProfilePic", "");
    }

    /**
     * The balance is stored as a string, and getWalletBalance defaults to "0" rather than an empty
     * string.
     */
    public void saveWalletBalance(String WalletBalance) {
        editor.putString("walletBalance", WalletBalance);
        editor.commit();
    }

    public String getWalletBalance() {
        return sharedPreferences.getString("walletBalance", "0");
    }

    /**
     * count is not cleared by any method here and defaults to 0.
     */
    public void saveCountVal(int countValue) {
        editor.putInt("count", countValue);
        editor.commit();
    }

    public int getCountVal() {
        return sharedPreferences.getInt("count",0);
    }

    public void selectLanguage(String language) {
     editor.putString("language", language);
     editor.commit();
    }

    public String getLanguage(){
        return sharedPreferences.getString("language","");
    }

    /**
     * Played and won counts are saved in one commit and each defaults to 0 when unset.
     */
    public void saveQuizPlayNWon(int playedQuiz, int wonQuiz) {
        editor.putInt("playedQuiz", playedQuiz);
        editor.putInt("WonQuiz", wonQuiz);
        editor.commit();
    }

    public int getQuizPlay() {
        return sharedPreferences.getInt("playedQuiz", 0);
    }

    public int getQuizWon() {
        return sharedPreferences.getInt("WonQuiz", 0);
    }

    /**
     * Writes the four values in one commit; logoutUser removes all four, after which
     * getOpenQuizAfterRegistration returns false and the three strings read empty.
     */
    public void saveQuizDetails(Boolean openQuiz, String QuizID, String Entry, String duration) {
        editor.putBoolean("OpenQuizAfterRegistration", openQuiz);
        editor.putString("QuizID", QuizID);
        editor.putString("EntryFee", Entry);
        editor.putString("Duration", duration);
        editor.commit();
    }

    /**
     * Returns a boxed Boolean but never null, because the default false is used when the key is
     * absent.
     */
    public Boolean getOpenQuizAfterRegistration() {
        return sharedPreferences.getBoolean("OpenQuizAfterRegistration", false);
    }

    public String getQuizID() {
        return sharedPreferences.getString("QuizID", "");
    }

    public String getEntryFee() {
        return sharedPreferences.getString("EntryFee", "");
    }

    public String getDuration() {
        return sharedPreferences.getString("Duration", "");
    }

    public void saveDOB(String DOB) {
        editor.putString("DOB", DOB);
        editor.commit();
    }

    public String getDOB() {
        return sharedPreferences.getString("DOB", "");
    }

    public void saveContactType(String Type) {
        editor.putString("TYPE", Type);
        editor.commit();
    }

    public String getContactType() {
        return sharedPreferences.getString("TYPE", "");
    }

    /**
     * Uses the same shared editor, committed through the chained call.
     */
    public void setPreviousNetworkStatus(String networkStatus){
        editor.putString("PREVIOUS_NETWORK_STATE",networkStatus).commit();
    }

    public String getPreviousNetworkStatus(){
        return sharedPreferences.getString("PREVIOUS_NETWORK_STATE","");
    }

    public void saveRewardBadgeVisible(Boolean Applied) {
        editor.putBoolean("RewardBadgeVisible", Applied);
        editor.commit();
    }

    /**
     * Defaults to true, so the badge reads as visible until saveRewardBadgeVisible(false) is
     * committed.
     */
    public boolean getRewardBadgeVisible() {
        return sharedPreferences.getBoolean("RewardBadgeVisible", true);
    }
}
