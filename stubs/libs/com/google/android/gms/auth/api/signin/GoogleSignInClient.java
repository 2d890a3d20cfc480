// Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not rebuilt here:
// the client gives the Intent of a sign-in screen (GoogleSignIn.ACTION_SIGN_IN; no screen handles
// it on this machine, so the account comes only from the result Intent a caller hands back) and
// signs out at once. Written from the app's callers (LoginActivity, SignUpActivity).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's Intent; it carries the options asked for. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.emailRequested);
        return intent;
    }

    /** No account is kept here, so signing out completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
