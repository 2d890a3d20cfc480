// Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not rebuilt here.
// The result of the sign-in screen is an Intent; it carries the account as a Bundle extra
// EXTRA_ACCOUNT ("googleSignInAccount") with the string keys below. getSignedInAccountFromIntent
// gives a Task with that account, or a failed Task (ApiException, status CANCELED) when the
// result carries none (cancelled, or no sign-in screen answered). Written from the app's
// callers (LoginActivity, SignUpActivity).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Action of the sign-in screen's Intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    /** Extras of the sign-in screen's Intent. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";

    /** Extra of the result Intent: a Bundle with the account's fields. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String KEY_ID = "id";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_DISPLAY_NAME = "displayName";
    public static final String KEY_GIVEN_NAME = "givenName";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_ID_TOKEN = "idToken";
    public static final String KEY_PHOTO_URL = "photoUrl";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle account = data == null ? null : data.getBundleExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(account));
    }
}
