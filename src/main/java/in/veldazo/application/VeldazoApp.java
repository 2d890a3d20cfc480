/*
 * Initializes Firebase when the process starts and keeps the Application object in a static field,
 * so getInstance can return it from anywhere. getInstance returns null until onCreate has run.
 */
package in.veldazo.application;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

public class VeldazoApp extends Application {

    private static VeldazoApp applicationInstance;

    public static synchronized VeldazoApp getInstance() {
        return applicationInstance;
    }

    public void initAppLanguage(Context context){

    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        applicationInstance = this;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
