// A plain stand-in of Google Sign-In (com.google.android.gms.auth.api.signin): gives the intent
// that starts a sign-in. Whatever answers it returns the account in the result intent (see
// GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.email)
                .putExtra("request_id", options.id)
                .putExtra("request_profile", options.profile);
    }
}
