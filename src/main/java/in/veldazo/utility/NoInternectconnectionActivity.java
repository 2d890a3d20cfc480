/*
 * Shows a no-connection screen that can only be left once a connection exists: both the try-again
 * view and the back button go through onBackPressed, which finishes the activity only when
 * NetworkUtils reports a connection type other than TYPE_NOT_CONNECTED.
 */
package in.veldazo.utility;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import in.veldazo.R;

public class NoInternectconnectionActivity extends AppCompatActivity {
    LinearLayout tryAgainLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internectconnection);

        tryAgainLL = findViewById(R.id.check_connection);
        tryAgainLL.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Leave this screen only once a connection is available again
        if (NetworkUtils.getConnectivityStatus(getApplicationContext()) != NetworkUtils.TYPE_NOT_CONNECTED) {
            finish();
        }
    }
}
