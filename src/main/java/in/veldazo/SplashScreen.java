/*
 * Shows a full-screen splash, resets several session flags and, after a 2-second delay, sends the
 * user to HomeActivity or LandingActivity according to the stored user token and login flag.
 * During the wait it runs three background jobs: fetching the FCM token into the session,
 * downloading all categories with their topics into the session as Gson JSON, and posting device
 * info. When the launching intent carries a data extra, MyQuizActivity is started at once and the
 * delayed task only finishes the splash. The session manager created first in onCreate is the
 * shared state that every callback reads or writes.
 */
package in.veldazo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.veldazo.base.AbstractBaseActivity;
import in.veldazo.loginsignup.LandingActivity;
import in.veldazo.models.QuizList;
import in.veldazo.models.QuizTopicList;
import in.veldazo.myquiz.MyQuizActivity;
import in.veldazo.session.SessionManager;
import in.veldazo.utility.AnalyticsUtil;
import in.veldazo.utility.MyError;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AbstractBaseActivity {
    /**
     * Built in onCreate before any other step, and read later by the delayed routing task and by
     * all three network callbacks.
     */
    SessionManager sessionManager;
    String QuizID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        sessionManager = new SessionManager(SplashScreen.this);
        // These session flags are reset on every launch, before routing, so each start begins with
        // no category selection, the force-update skip turned off and the reward badge visible.
        sessionManager.ClearCategorySelection();
        sessionManager.saveSkipForceUpdate(false);
        sessionManager.saveRewardBadgeVisible(true);
        AnalyticsUtil.LogScreen(SplashScreen.this,"SplashScreen");
        continueApp();

        if (getIntent().hasExtra("NotificationRedirection")) {
            Log.e("NotificationRedirection", getIntent().getStringExtra("NotificationRedirection"));
        }

        // The token arrives asynchronously and is saved only on success; on failure, the token
        // stored by an earlier launch stays in the session.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());

                            return;
                        }
                        String token = task.getResult();
                        sessionManager.SaveFcmToken(token);
                        Log.d("FCMID Splash", token);
                    }
                });
        // MyQuizActivity is opened on top of the splash. The delayed routing from continueApp
        // then only finishes this screen.
        if (getIntent().hasExtra("data")) {
            startActivity(new Intent(SplashScreen.this, MyQuizActivity.class));
        }
        // The request body is built now from the session's stored token, while the fetch above
        // saves its result later, so a token saved during this launch may not be the one sent.
        CallSaveDeviceApi();
    }

    private void continueApp() {

        // The no-argument Handler posts to the looper of the thread running onCreate, the main
        // thread, so routing runs on the UI thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opened from a notification, the screen it opened stays in front.
                if (getIntent().hasExtra("data")) {
                    finish();
                    return;
                }
                // A non-empty user token with the login flag set opens HomeActivity; an empty
                // token, or a token without the login flag, opens LandingActivity. Every path
                // finishes the splash so that back does not return to it.
                if (!sessionManager.getUserToken().equals("")) {
                    if (sessionManager.isLogin()) {
                        Intent i = new Intent(SplashScreen.this, HomeActivity.class);

                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(SplashScreen.this, LandingActivity.class);
                        startActivity(i);
                        finish();
                    }

                } else {
                    Intent i = new Intent(SplashScreen.this, LandingActivity.class);
                    startActivity(i);
                    finish();
                }


            }
        }, 2000);


        // Started right after the delay is posted, so the category download overlaps the 2-second
        // wait; its callback still saves to the session if it returns after the splash has moved
        // on.
        CallQuizApi();

    }

    private void CallQuizApi() {
        try {

            apiInterface.getAllCategories(sessionManager.getUserToken()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        try {
                            // The Gson JsonObject is re-parsed into org.json through its string
                            // form; a missing message or data key throws JSONException and nothing
                            // is saved.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            Log.e("message", jsonObject.getString("message"));
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            ArrayList<QuizList> categories = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                QuizList rowO = new QuizList();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                rowO.setQuizID(jsonObject1.getString("id"));
                                rowO.setQuizName(jsonObject1.getString("name"));
                                // clickCount is optional on a category, but every topic must carry
                                // id, name, imagePath, categoryId and clickCount; one missing
                                // topic key throws and abandons the whole list.
                                if(jsonObject1.has("clickCount")) {
                                    rowO.setClickCount(jsonObject1.getString("clickCount"));
                                }
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("topics");
                                ArrayList<QuizTopicList> quizTopicLists = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    QuizTopicList rowO1 = new QuizTopicList();
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    rowO1.setQuizTopicID(jsonObject2.getString("id"));
                                    rowO1.setQuizTopicName(jsonObject2.getString("name"));
                                    rowO1.setQuizTopicImage(jsonObject2.getString("imagePath"));
                                    rowO1.setQuizTopicCategoryID(jsonObject2.getString("categoryId"));
                                    rowO1.setQuizClickCount(jsonObject2.getString("clickCount"));
                                    quizTopicLists.add(rowO1);
                                }
                                rowO.setQuizTopicLists(quizTopicLists);
                                categories.add(rowO);
                            }
                            // An empty data array leaves the previously stored list untouched,
                            // while a filled one replaces it as Gson JSON.
                            if (categories.size() > 0) {
                                String myListJSon = new Gson().toJson(categories);
                                sessionManager.SaveQuizList(myListJSon);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        // For a non-success response, the error body is parsed into MyError and
                        // then the stored list is cleared; if that parse throws, the exception is
                        // swallowed and the old list remains.
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            sessionManager.SaveQuizList("");
                        } catch (Exception e) {

                        }


                    }
                }

                // A network failure leaves the stored list as it was.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void CallSaveDeviceApi() {
        try {
            // The request body is a JSON object with platform fixed to ANDROID and the FCM token
            // from the session.
            JsonObject deviceInfo = new JsonObject();
            deviceInfo.addProperty("platform", "ANDROID");
            deviceInfo.addProperty("fcmToken", sessionManager.GetFcmToken());

            apiInterface.saveDeviceInfo(deviceInfo).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Success only logs the server message; an error body is parsed and dropped,
                    // and nothing is written to the session in either case.
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            Log.e("message", jsonObject.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<MyError>() {
                            }.getType();
                            MyError errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        } catch (Exception e) {

                        }


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
