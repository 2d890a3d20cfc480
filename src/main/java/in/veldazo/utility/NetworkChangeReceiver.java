package in.veldazo.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for connectivity changes; tells its RefreshData target whether the device is now
 * connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final RefreshData refreshData;

    public NetworkChangeReceiver(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshData.Refreshdata(NetworkUtils.getConnectivityStatus(context) != NetworkUtils.TYPE_NOT_CONNECTED);
    }
}
