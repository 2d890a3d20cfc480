package in.veldazo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the backend replacement, launches the manifest's
 * launcher activity under Robolectric and prints each screen that opens with its visible texts.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement at " + Device.backend().url());
        Activity screen = Device.launch();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : Device.texts(screen)) {
                System.out.println("   " + text);
            }
            Activity next = null;
            for (int waited = 0; next == null && waited < 5000; waited += 500) {
                Device.run(500);
                next = Device.next(screen);
            }
            screen = next;
        }
    }
}
