/*
 * Robolectric tests that start Home with no network, follow it to the no-internet screen, then
 * bring the network back and check that Home reloads its data. online() swaps the active
 * NetworkInfo on the shadow ConnectivityManager. connectivityChanged() sends the system
 * connectivity broadcast and drains the main looper so receivers run. Each test starts the shared
 * backend first, then sets the network state, then starts the activity.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import in.veldazo.utility.NoInternectconnectionActivity;

/** Job 24: the no-internet screen and Home's refresh when the connection returns. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void offlineHomeSendsToNoInternetAndReloadsWhenTheConnectionReturns() throws Exception {
        // The backend has to exist before Home starts, because Device.backend() is what points the
        // app's API URL settings at it.
        Device.backend();
        // The network is switched off before Home is created, so Home's first check sees no
        // connection and produces the toast, banner and placeholder asserted below.
        online(false);
        Activity home = Device.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals("Please turn on internet of your phone to access the app.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_internet).getVisibility());
        assertEquals("Data Not Found..", HomeTest.text(home, R.id.tv_view));
        assertFalse(home.findViewById(R.id.tv_view).isClickable());

        // Device.next skips intents that have no component, so this is the first app screen Home
        // opened.
        Activity screen = Device.next(home);
        assertTrue(screen instanceof NoInternectconnectionActivity);
        // While still offline, the check button must leave the screen open.
        screen.findViewById(R.id.check_connection).performClick();
        assertFalse(screen.isFinishing());

        // Pull to refresh does nothing while offline.
        SwipeRefreshLayout pull = home.findViewById(R.id.pull_refresh);
        // Setting refreshing to true first means the false below proves the listener cleared it.
        pull.setRefreshing(true);
        HomeTest.refreshListener(pull).onRefresh();
        assertFalse(pull.isRefreshing());

        // Going online only closes the no-internet screen. Home reloads after the broadcast two
        // lines down.
        online(true);
        screen.findViewById(R.id.check_connection).performClick();
        assertTrue(screen.isFinishing());
        connectivityChanged();
        // The two topics come from the backend, so the assertions below can only pass once that
        // reply has arrived.
        HomeTest.until(() -> HomeTest.topics(home).size() == 2, 3000);
        assertEquals("General Knowledge", HomeTest.text(home, R.id.tv_view));
        assertEquals(Arrays.asList("World Capitals", "Indian History"), HomeTest.topics(home));
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_internet).getVisibility());
    }

    @Test
    public void aReloadAfterAConnectionChangeKeepsTheCategoryPickedInThePopup() throws Exception {
        // Same offline start, then back online so Home loads the default category before the popup
        // is used.
        Device.backend();
        online(false);
        Activity home = Device.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        online(true);
        connectivityChanged();
        HomeTest.until(() -> HomeTest.topics(home).size() == 2, 3000);

        home.findViewById(R.id.tv_view).performClick();
        HomeTest.pick("Sports");
        assertEquals("Sports", HomeTest.text(home, R.id.tv_view));

        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The category label reads "Sports" both before and after the reload, so a new adapter
        // instance is what shows that the reload happened.
        RecyclerView.Adapter<?> picked = list.getAdapter();
        connectivityChanged();
        HomeTest.until(() -> list.getAdapter() != picked, 3000);
        assertEquals("Sports", HomeTest.text(home, R.id.tv_view));
        // These topics differ from the default category's, showing the reload used the category
        // picked in the popup.
        assertEquals(Arrays.asList("Cricket", "Olympics"), HomeTest.topics(home));
    }

    /** Switches the device's active network on (mobile data) or off. */
    private static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both states are mobile, subtype 0 and available. Only the detailed state and the state
        // differ.
        NetworkInfo info = connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The system's broadcast of a connectivity change. */
    private static void connectivityChanged() {
        // The broadcast is only queued. Idling the main looper delivers it to the registered
        // receivers before the test goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
