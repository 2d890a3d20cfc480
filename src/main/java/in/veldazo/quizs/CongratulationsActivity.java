/*
 * Confirmation screen that reads a quiz id from its launching intent, defaulting to 0, and closes
 * when the result text is tapped; each resume logs the screen to analytics.
 */
package in.veldazo.quizs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.veldazo.R;
import in.veldazo.utility.AnalyticsUtil;

public class CongratulationsActivity extends AppCompatActivity {
    TextView tv_view_result;
    int quizId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congartulations);
        // Stored in a field but not read anywhere else in this class.
        quizId = getIntent().getIntExtra("quizId",0);
        tv_view_result = findViewById(R.id.tv_view_result);
        tv_view_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        AnalyticsUtil.LogScreen(this,"CongratulationsActivity");
        super.onResume();
    }
}
