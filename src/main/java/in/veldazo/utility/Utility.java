/*
 * Collects static helpers used across screens: one app-wide loading dialog, top-centred toasts,
 * keyboard hiding, turning dd-MM-yyyy HH:mm:ss strings into display text or time remaining,
 * Indian-style number grouping, the notification permission request, and logout. The
 * SimpleDateFormat helpers catch ParseException and fall back to null or a zero timestamp.
 * CalculateDaysLeft and getFormatedNumber let their parse errors propagate. StartCountdownTimer
 * and ParseDatetoHour share the static startTime and the minute and second strings, so those
 * values only hold until the next call of either.
 */
package in.veldazo.utility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.veldazo.loginsignup.LoginActivity;
import in.veldazo.session.SessionManager;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

public class Utility {

    /**
     * Each countdown call sets this to the current time, then lowers it by one millisecond before
     * subtracting it from the target.
     */
    static Long startTime;

    SessionManager sessionManager;

    /**
     * Only the most recently shown loading dialog is kept, so dismissProgressDialog closes that
     * one; being static, it is one reference for the whole app.
     */
    private static ProgressDialog progressDialog;

    /**
     * Request code sent with the notification permission request, so the asking activity can match
     * the answer in its permission result callback.
     */
    public static final int REQUEST_POST_NOTIFICATION = 114;

    /**
     * Builds a new non-cancelable dialog on every call, so back presses and outside taps cannot
     * close it; callers must reach dismissProgressDialog from both the success and the failure
     * paths of their work.
     */
    public static void showProgressDialog(Context context) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    public static void dismissProgressDialog() {

        // Nothing happens if no dialog has been shown yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public static void ShowToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Moves the toast from its default bottom position to the top centre, with no offset.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * StartCountdownTimer and ParseDatetoHour write these, and StartCountdownTimer reads them back
     * to build its result, so they carry the last call's values.
     */
    static String secondsLeft, minutesLeft, hoursLeft, daysLeft;

    /**
     * Returns the time until a dd-MM-yyyy HH:mm:ss moment as days:hours:minutes:seconds without
     * padding; for example, a moment 90061 seconds ahead gives 1:1:1:1. A past moment gives
     * negative parts, because Java division and remainder keep the sign of the dividend.
     */
    public static String StartCountdownTimer(String start_date) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        dateFormat.setLenient(false);

        long startTimeStamp = 0;

        try {
            // If parsing fails the timestamp stays 0, so the difference below is negative and
            // every part comes out zero or negative.
            startTimeStamp = dateFormat.parse(start_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startTime = System.currentTimeMillis();

        // onTick runs once, here, so the values returned are this call's; no timer is started.
        new CountDownTimer(startTimeStamp, 1000) {

            public void onTick(long millisUntilFinished) {
                // The millisecond difference is truncated toward zero to whole seconds before it
                // is split.
                Long serverUptimeSeconds = (millisUntilFinished - --startTime) / 1000;
                // The seconds split into days (86400 each), hours of the remaining day (3600),
                // leftover minutes (60) and seconds.
                daysLeft = String.format("%d", serverUptimeSeconds / 86400);
                Log.d("daysLeft", daysLeft);
                hoursLeft = String.format("%d", (serverUptimeSeconds % 86400) / 3600);
                Log.d("hoursLeft", hoursLeft);
                minutesLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) / 60);
                Log.d("minutesLeft", minutesLeft);
                secondsLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) % 60);
                Log.d("secondsLeft", secondsLeft);
            }

            public void onFinish() {
            }

        }.onTick(startTimeStamp);

        // For a moment five hours, three minutes and nine seconds ahead this gives 0:5:3:9.
        return daysLeft + ":" + hoursLeft + ":" + minutesLeft + ":" + secondsLeft;

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidMobile(String phone) {
        // Only the length is checked, so any ten characters pass, digits or not; a null phone
        // throws NullPointerException.
        return phone.length() == 10 && !phone.equals("");
    }

    /**
     * Reformats a dd-MM-yyyy HH:mm:ss string as abbreviated month, two-digit day and year,
     * dropping the time. Month names follow the device's default locale, and null comes back when
     * parsing fails.
     */
    public static String ParseDatetoFormattedDate(String dateString) {
        // The parser is left lenient, so out-of-range fields roll over instead of failing, unlike
        // the countdown helpers.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");

        String targetDateString = null;
        try {
            Date startDate = inputFormat.parse(dateString);
            targetDateString = outputFormat.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetDateString;
    }

    public static String ParseDatetoFormattedTime(String dateString) {
        // Month comes before day in this input pattern, the reverse of the other helpers. Output
        // is a 12-hour time, such as 06:30 PM for 18:30, or null if parsing fails.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

        String targetDateString = null;
        try {
            Date startDate = inputFormat.parse(dateString);
            targetDateString = outputFormat.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetDateString;
    }

    /**
     * Returns whole hours until a dd-MM-yyyy HH:mm:ss moment as text. For 2 days 5 hours ahead,
     * days becomes 48 and the result is 53. Minutes and seconds only go into the shared static
     * strings and the log.
     */
    public static String ParseDatetoHour(String startDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        dateFormat.setLenient(false);

        long startTimeStamp = 0;

        try {
            startTimeStamp = dateFormat.parse(startDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startTime = System.currentTimeMillis();

        Long serverUptimeSeconds = (startTimeStamp - --startTime) / 1000;
        Long daysLeft = serverUptimeSeconds / 86400;
        Log.d("daysLeft", daysLeft + "");
        Long hoursLeft = (serverUptimeSeconds % 86400) / 3600;
        Log.d("hoursLeft", hoursLeft + "");
        minutesLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) / 60);
        Log.d("minutesLeft", minutesLeft);
        secondsLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) % 60);
        Log.d("secondsLeft", secondsLeft);

        // Days are turned into hours only when positive. For less than a day ahead, days is 0 and
        // the hours stand alone; for a past moment the negative day count is added as it is.
        if (daysLeft > 0) {
            daysLeft *= 24;
        }
        return (hoursLeft + daysLeft) + "";
    }

    public static String ParseDatetoFormateddate(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Gives abbreviated month, day and 12-hour time with no space before the AM/PM marker, so
        // 18:30 becomes 06:30PM; the year is dropped.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, hh:mma");

        String targetDateString = null;
        try {
            Date startDate = inputFormat.parse(dateString);
            targetDateString = outputFormat.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetDateString;
    }

    /**
     * Returns the signed number of calendar days from today to the given date, whatever the time
     * of day: tomorrow gives 1, today 0, yesterday -1. java.time needs Android 8.0, so older
     * devices get an empty string. A malformed date throws DateTimeParseException, which is not
     * caught here.
     */
    public static String CalculateDaysLeft(String date) {
        String value = "";


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter
                    .ofPattern("dd-MM-yyyy HH:mm:ss");
            LocalDateTime result = LocalDateTime
                    .parse(date, formatter);

            int day = result.getDayOfMonth();
            int month = result.getMonthValue();
            int year = result.getYear();

            // Rebuilding a LocalDate drops the time, so ChronoUnit counts calendar-day boundaries
            // rather than full 24-hour periods.
            LocalDate birthDate = LocalDate.of(year, month, day);

            LocalDate currentDate = LocalDate.now();

            long difference = ChronoUnit.DAYS.between(currentDate, birthDate);

            value = String.valueOf(difference);
        }

        return value;
    }

    public static String getFormatedNumber(String number) {
        String formattedNumber = "0";
        // An empty string yields "0". Text that Double cannot parse throws NumberFormatException,
        // and a null number throws before the check.
        if (!number.isEmpty()) {
            double amount = Double.parseDouble(number);

            // Indian grouping puts a comma after the last three digits and then after every two,
            // so 1234567 becomes 12,34,567. Fractions are rounded to at most three digits.
            formattedNumber = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(amount);
        }
        return formattedNumber;
    }


    /**
     * On Android 13 and later, asks for POST_NOTIFICATIONS when it is not yet granted, and the
     * answer arrives later in the activity's permission callback. The method returns true in every
     * case, whatever the permission state.
     */
    public static boolean hasNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] PERMISSIONS = {
                    Manifest.permission.POST_NOTIFICATIONS,
            };
            String permString = Manifest.permission.POST_NOTIFICATIONS;
            boolean hasPermission = ContextCompat.checkSelfPermission(activity,
                    permString) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS,
                        REQUEST_POST_NOTIFICATION);
            }
        }
        return true;
    }

    /**
     * The session flags and empty token are written before navigation, so the login screen opens
     * with the user already marked logged out and unauthorized.
     */
    public static void LogoutFromApp(Context context) {

        SessionManager sessionManager1 = new SessionManager(context);
        sessionManager1.SaveLogin(false);
        sessionManager1.SaveUserunauthorized(true);
        sessionManager1.createUserToken("");
        sessionManager1.logoutUser();

        Intent i = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so back cannot return to signed-in
        // screens; NEW_TASK also allows starting from a context that is not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        Log.e("Inactive", "user");
    }

}
