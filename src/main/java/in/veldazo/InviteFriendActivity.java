/*
 * Displays the referral code stored in the session, copies it to the clipboard when the copy row
 * is tapped, and opens a share chooser with an invitation text that contains it. The code is read
 * once in onCreate and captured by both click listeners, so the screen keeps that value until the
 * activity is recreated.
 */
package in.veldazo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.Utility;

/**
 * Shows the user's referral code, copies it to the clipboard and shares an invitation carrying it.
 * The code is the one user/details last saved in the session.
 */
public class InviteFriendActivity extends AppCompatActivity {

    ImageView iv_back;
    TextView invite_code, bt_invite;
    LinearLayout ll_copy;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        iv_back = findViewById(R.id.iv_back);
        invite_code = findViewById(R.id.invite_code);
        ll_copy = findViewById(R.id.ll_copy);
        bt_invite = findViewById(R.id.bt_invite);
        sessionManager = new SessionManager(this);

        // Read before any listener is set. The local must stay effectively final because the
        // anonymous listeners capture it.
        String referralCode = sessionManager.getReferralCode();
        invite_code.setText(referralCode);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "Referral code" is only the clip's label. The clip text is the code itself.
                clipboard.setPrimaryClip(ClipData.newPlainText("Referral code", referralCode));
                Utility.ShowToast(InviteFriendActivity.this, "Referral code copied");
            }
        });

        bt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onItemClick(InviteFriendActivity.this, "InviteFriend");
                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // message. createChooser shows the picker every time instead of using a remembered
                // default.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me on " + getString(R.string.app_name)
                        + " and play quizzes to win cash. Use my referral code " + referralCode
                        + " when you sign up: https://play.google.com/store/apps/details?id=in.veldazo");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Invite via"));
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on each resume, including when the user comes back from the share chooser, so the
        // screen is logged again each time.
        AnalyticsUtil.LogScreen(this, "InviteFriendActivity");
        super.onResume();
    }
}
