package in.veldazo.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's backend (APInterface). The base URL is the system property
 * "veldazo.api.url"; the client is rebuilt when it changes. Callbacks run on the main thread.
 */
public class APIClient {

    private static final String BASE_URL = "https://api.trivia-host.example/";

    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static synchronized Retrofit getClient() {
        String url = System.getProperty("veldazo.api.url", BASE_URL);
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                    .build();
            retrofitUrl = url;
        }
        return retrofit;
    }
}
