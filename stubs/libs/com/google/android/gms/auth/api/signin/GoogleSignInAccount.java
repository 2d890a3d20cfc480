// Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not rebuilt here:
// the signed-in account, read from the Bundle a sign-in screen puts into its result Intent under
// GoogleSignIn.EXTRA_ACCOUNT (string keys KEY_*). Written from the app's callers (LoginActivity,
// SignUpActivity).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    private final Bundle fields;

    GoogleSignInAccount(Bundle fields) {
        this.fields = new Bundle(fields);
    }

    public String getId() {
        return fields.getString(GoogleSignIn.KEY_ID);
    }

    public String getEmail() {
        return fields.getString(GoogleSignIn.KEY_EMAIL);
    }

    public String getDisplayName() {
        return fields.getString(GoogleSignIn.KEY_DISPLAY_NAME);
    }

    public String getGivenName() {
        return fields.getString(GoogleSignIn.KEY_GIVEN_NAME);
    }

    public String getFamilyName() {
        return fields.getString(GoogleSignIn.KEY_FAMILY_NAME);
    }

    public String getIdToken() {
        return fields.getString(GoogleSignIn.KEY_ID_TOKEN);
    }

    public Uri getPhotoUrl() {
        String photoUrl = fields.getString(GoogleSignIn.KEY_PHOTO_URL);
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
