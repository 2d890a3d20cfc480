/*
 * Base screen that adds Play Core in-app updates to the API and connectivity setup of the plain
 * base activity. onCreate builds the update manager and a dialog builder, defines the
 * install-state listener, then calls checkUpdate. checkUpdate either launches an immediate update
 * flow or, if an update is already downloaded, asks the user to restart. The install listener is
 * registered in onResume and removed in onStop or after INSTALLED, and the flow's result returns
 * through onActivityResult under APP_UPDATE_REQ_CODE.
 */
package in.veldazo.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import in.veldazo.R;
import in.veldazo.retrofit.APIClient;
import in.veldazo.retrofit.APInterface;
import in.veldazo.utility.NetworkChangeReceiver;

public class AbstractBaseActivityForUpdate extends AppCompatActivity{

    /**
     * Ties the result delivered to onActivityResult back to the flow started in startUpdateFlow.
     */
    private static final int APP_UPDATE_REQ_CODE = 123;

    public APInterface apiInterface;
    /**
     * A single builder is reused; each prompt sets its message and buttons again before creating a
     * new dialog.
     */
    private AlertDialog.Builder builder;
    private InstallStateUpdatedListener installStateUpdatedListener;
    private AppUpdateManager appUpdateManager;
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this::onInternetConnectivityChanged);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiInterface = APIClient.getClient().create(APInterface.class);

        appUpdateManager = AppUpdateManagerFactory.create(this);
        builder = new AlertDialog.Builder(this);

        // Create a listener to track request state updates.
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackBarForCompleteUpdate();
            }
            else if (state.installStatus() == InstallStatus.INSTALLED) {
                // Once the update is installed no further state events are needed, so the listener
                // detaches itself.
                removeInstallStateUpdateListener();

            } else {
                // Every other state, including repeated progress states, raises a long toast
                // showing the raw status value.
                Toast.makeText(getApplicationContext(),
                        "InstallStateUpdatedListener: state: " + state.installStatus(),
                        Toast.LENGTH_LONG).show();
            }
        };

        // Runs on every onCreate, so a recreated screen checks for updates again.
        checkUpdate();
    }


    public void showSnackBarMessage(String message) {

        Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();

    }

    private void checkUpdate() {

        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    // The immediate flow starts only when an update is available and that type is
                    // allowed; otherwise an already downloaded update gets the restart prompt.
                    if (appUpdateInfo.updateAvailability()
                            == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // Request the update.

                        startUpdateFlow(appUpdateInfo);

                    }else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED){
                        popupSnackBarForCompleteUpdate();
                    }
                });
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    // Pass the intent that is returned by 'getAppUpdateInfo()'.
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    // The current activity making the update request.
                    this,
                    // Include a request code to later monitor this update request.
                    APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            // A failed launch is only printed; no retry is made and no message is shown.
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the update request is handled here; other request codes get just the super call.
        if (requestCode == APP_UPDATE_REQ_CODE) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getApplicationContext(), "Update canceled by user", Toast.LENGTH_LONG).show();

                    break;
                case Activity.RESULT_OK:
                    Toast.makeText(getApplicationContext(), "Update success!", Toast.LENGTH_LONG).show();

                    break;
                default:
                    Toast.makeText(getApplicationContext(), "Update Failed!", Toast.LENGTH_LONG).show();
                    // Any result other than cancel or OK repeats the check, which can start the
                    // immediate flow again.
                    checkUpdate();
                    break;
            }
        }

    }


    public void popupSnackBarForCompleteUpdate() {

        // Not cancelable, so back or an outside tap cannot dismiss it. No only closes the dialog,
        // and the next check on a downloaded update shows it again.
        builder
                .setMessage(R.string.str_new_app)
                .setCancelable(false)
                .setPositiveButton(
                        getString(R.string.str_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (appUpdateManager != null) {
                                    // Installs the downloaded update and restarts the app.
                                    appUpdateManager.completeUpdate();
                                }
                            }
                        })

                .setNegativeButton(
                        getString(R.string.str_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The null check covers calls made before onCreate has created the manager.
     */
    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Connectivity changes are reported to onInternetConnectivityChanged, and install state
     * changes to installStateUpdatedListener, while this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // appUpdateManager is created in onCreate, which runs before the first onResume, so it is
        // set here.
        appUpdateManager.registerListener(installStateUpdatedListener);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
    }

    public void onInternetConnectivityChanged(boolean isConnected) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping detaches the install listener; onResume attaches it again when the screen
        // returns.
        removeInstallStateUpdateListener();
    }

}
