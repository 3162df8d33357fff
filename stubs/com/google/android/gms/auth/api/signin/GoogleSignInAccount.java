// A plain stand-in of Google Sign-In (com.google.android.gms.auth.api.signin): the account read
// from the Bundle a sign-in result carries (keys as the getters: id, idToken, email, displayName,
// givenName, familyName, photoUrl, serverAuthCode).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    private final Bundle values;

    GoogleSignInAccount(Bundle values) {
        this.values = values;
    }

    public String getId() {
        return values.getString("id");
    }

    public String getIdToken() {
        return values.getString("idToken");
    }

    public String getEmail() {
        return values.getString("email");
    }

    public String getDisplayName() {
        return values.getString("displayName");
    }

    public String getGivenName() {
        return values.getString("givenName");
    }

    public String getFamilyName() {
        return values.getString("familyName");
    }

    public Uri getPhotoUrl() {
        String url = values.getString("photoUrl");
        return url == null ? null : Uri.parse(url);
    }

    public String getServerAuthCode() {
        return values.getString("serverAuthCode");
    }
}
