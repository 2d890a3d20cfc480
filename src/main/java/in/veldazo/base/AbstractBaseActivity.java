/*
 * Base screen that builds the Retrofit API interface in onCreate for subclasses, listens for
 * connectivity broadcasts while resumed, and shows short toasts at the top centre. Subclasses
 * override onInternetConnectivityChanged to react to connectivity changes; the default does
 * nothing.
 */
package in.veldazo.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.veldazo.retrofit.APIClient;
import in.veldazo.retrofit.APInterface;
import in.veldazo.utility.NetworkChangeReceiver;

public class AbstractBaseActivity extends AppCompatActivity{

    public APInterface apiInterface;
    /**
     * The receiver forwards to onInternetConnectivityChanged through a method reference, so an
     * override in a subclass receives the callbacks.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this::onInternetConnectivityChanged);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apiInterface stays null until this runs, so subclasses must call super.onCreate before
        // using it.
        apiInterface = APIClient.getClient().create(APInterface.class);
    }

    /**
     * Connectivity changes are reported to onInternetConnectivityChanged while this screen is in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(networkChangeReceiver);
    }

    public void onInternetConnectivityChanged(boolean isConnected) {
    }

    public void ShowToast(String message){
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
