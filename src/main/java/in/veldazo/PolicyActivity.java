package in.veldazo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.veldazo.utility.AnalyticsUtil;

/**
 * Shows one web page (terms, privacy policy, how to play, account deletion) inside the app. The
 * page address comes in the "WebLink" extra and the header text in the "title" extra.
 */
public class PolicyActivity extends AppCompatActivity {

    ImageView iv_back;
    TextView tv_title;
    WebView webview;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policiy);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        progress = findViewById(R.id.progress);

        String webLink = getIntent().getStringExtra("WebLink");
        tv_title.setText(getIntent().getStringExtra("title"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        // Links inside the page open in this WebView instead of an outside browser; the spinner
        // goes away once a page has loaded.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        if (webLink != null) {
            webview.loadUrl(webLink);
        }
    }

    @Override
    protected void onResume() {
        AnalyticsUtil.LogScreen(this, "PolicyActivity");
        super.onResume();
    }
}
