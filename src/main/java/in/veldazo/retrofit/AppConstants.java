/*
 * Holds the web page addresses for terms, privacy policy, how-to-play and data deletion as public
 * mutable static strings.
 */
package in.veldazo.retrofit;

public class AppConstants {

    public static String TERMSCONDITIONURL = "https://api.trivia-host.example/site/terms-and-conditions.html";
    public static String PRIVACYPOLICYURL = "https://api.trivia-host.example/site/privacy-policy.html";
    public static String HOWTOUSEURL = "https://api.trivia-host.example/site/how-to-play.html";
    public static String DATADELETIONURL = "https://api.trivia-host.example/site/data-deletion.html";
}
