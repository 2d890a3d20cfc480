/*
 * Checks two ways the app starts under Robolectric with the local backend running. A plain
 * logged-out start shows the splash screen, which waits about two seconds and then opens the
 * landing screen; by then the quiz categories are cached in the session and the device is
 * registered with the backend. A start from a notification that names a screen opens that screen
 * at once and skips the timed landing step.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import in.veldazo.loginsignup.LandingActivity;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loggedOutStartCachesCategoriesRegistersDeviceAndOpensLandingAfterTwoSeconds() throws Exception {
        Backend backend = Device.backend();
        // Counting devices before the launch makes index devices point at the entry this start
        // adds, whatever earlier tests registered.
        int devices = backend.store.devices.size();

        Activity splash = Device.launch();
        assertTrue(splash instanceof SplashScreen);
        // The splash must still be up at 1.5 s and must have moved on by 2.5 s, so its delay lies
        // between the two.
        Device.run(1500);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Device.run(1000);
        Activity landing = Device.next(splash);
        assertTrue(landing instanceof LandingActivity);
        assertTrue(splash.isFinishing());

        String cached = new SessionManager(landing).getQuizList();
        assertTrue(cached, cached.contains("General Knowledge") && cached.contains("World Capitals"));
        JsonObject device = backend.store.devices.get(devices);
        assertEquals("ANDROID", device.get("platform").getAsString());
    }

    @Test
    public void aStartFromANotificationKeepsMyQuizzesInFront() throws Exception {
        Device.backend();
        Context context = RuntimeEnvironment.getApplication();
        Intent notification = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        notification.putExtra("data", "{\"screen\":\"my_quizzes\"}");

        // The notification's data extra makes the splash open the quiz list immediately; the later
        // wait shows that nothing else is started.
        Activity splash = Device.start(notification);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyQuizActivity.class.getName(), opened.getComponent().getClassName());
        Device.run(2500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
