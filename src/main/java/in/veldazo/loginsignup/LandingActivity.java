/*
 * First screen, offering skip, login and register, sized to the display. onCreate measures the
 * screen in pixels. For displays at least 2300 high and 1000 wide it enlarges the main image, text
 * and margins; otherwise it resizes only the image. It then fetches the Firebase messaging token
 * into SessionManager and wires the three buttons, with login and register also recording in
 * SessionManager where the flow started. A loss of connectivity reported through
 * onInternetConnectivityChanged opens the no-internet screen.
 */
package in.veldazo.loginsignup;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import in.veldazo.HomeActivity;
import in.veldazo.R;
import in.veldazo.base.AbstractBaseActivityForUpdate;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.NoInternectconnectionActivity;
import in.veldazo.utility.Utility;

public class LandingActivity extends AbstractBaseActivityForUpdate {

    TextView skip;
    AppCompatButton register;
    AppCompatButton login;
    SessionManager sessionManager;
  ImageView img, imageView;
    TextView text_para, text_quiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        skip = findViewById(R.id.skip);
        register = findViewById(R.id.register);
        login = findViewById(R.id.login);
        img = findViewById(R.id.img);
        imageView = findViewById(R.id.imageView);
        text_quiz = findViewById(R.id.text_quiz);
        text_para = findViewById(R.id.text_para);

        sessionManager = new SessionManager(LandingActivity.this);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Utility.hasNotificationPermission(LandingActivity.this);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Both limits are in pixels: a 1080 by 2400 display takes this branch, while 720 by 1600
        // does not.
        if (height >= 2300 && width >= 1000) {
            // large screens get bigger images, text and margins
            int bottomMargin = 200;
            int img_margin_bottom = 60;

            // For 1080 by 2400, the image becomes 1008 high and 1004 wide (2400 times 0.42 and
            // 1080 times 0.93, truncated), and imageView becomes 432 high.
            int newHeight = (int) (height * 0.42);
            int newWidth = (int) (width * 0.93);


            img.getLayoutParams().height = newHeight;
            img.getLayoutParams().width = newWidth;
            imageView.getLayoutParams().height = (int) (height * 0.18);
            text_quiz.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            text_para.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            skip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            // This padding and the margins below are raw pixels, while the text sizes above are in
            // dp.
            skip.setPadding(0,25,0,0);


            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text_quiz.getLayoutParams();

            text_quiz.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) text_para.getLayoutParams();
            // Only text_para and skip get new margins: 60 and 200 pixels below them.
            layoutParams1.bottomMargin = img_margin_bottom;
            text_para.setLayoutParams(layoutParams1);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
            img.setLayoutParams(layoutParams2);

            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) skip.getLayoutParams();
            layoutParams3.bottomMargin = bottomMargin;
            skip.setLayoutParams(layoutParams3);
        }else{



            // Smaller screens change only the image: 720 by 1600 gives a height of 736 and a width
            // of 1080, which is 1.5 times the screen width.
            int newHeight1 = (int) (height * 0.46);
            int newWidth1 = (int) (width * 1.5);
            img.getLayoutParams().height = newHeight1;
            img.getLayoutParams().width = newWidth1;
        }
        AnalyticsUtil.LogScreen(this,"LandingActivity");
        // The token arrives asynchronously, after onCreate returns; on failure it is only logged
        // and nothing is saved.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get the token
                        String token = task.getResult();

                        // Each creation of this screen fetches the token again and overwrites the
                        // stored one.
                        sessionManager.SaveFcmToken(token);

                        Log.d("FCMID", token);
                    }
                });


        // Skip opens home without finishing this screen, so pressing back returns here.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onItemClick(LandingActivity.this,"skipButton");
                Intent intent = new Intent(LandingActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onItemClick(LandingActivity.this,"loginButton");
                Intent intent = new Intent(LandingActivity.this, LoginActivity.class);
                startActivity(intent);
                // Records "Home" as where login was opened from.
                sessionManager.saveLoginFrom("Home");
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onItemClick(LandingActivity.this,"registerButton");
                // Register saves its origin as "LandingScreen" before launching sign-up.
                sessionManager.SaveRegisterFrom("LandingScreen");
                Intent intent = new Intent(LandingActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        Log.d("Connection123 ::", isConnected + " ");
        // Only a lost connection triggers anything here, and each loss report starts a new
        // no-internet screen; a restored connection is just logged.
        if (!isConnected) {
            switchToNoInternetActivity();
        }
    }
    private void switchToNoInternetActivity() {
        Intent i = new Intent(this, NoInternectconnectionActivity.class);
        startActivity(i);
    }
}
