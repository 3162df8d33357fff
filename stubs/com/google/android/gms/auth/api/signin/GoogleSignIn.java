// A plain stand-in of Google Sign-In (com.google.android.gms.auth.api.signin): the signed-in
// account is the one the result intent carries, as a Bundle under EXTRA_ACCOUNT with the keys of
// GoogleSignInAccount; a result without one fails with ApiException.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle bundle = data == null ? null : data.getBundleExtra(EXTRA_ACCOUNT);
        GoogleSignInAccount account = bundle == null ? null : new GoogleSignInAccount(bundle);
        return new Task<GoogleSignInAccount>() {
            @Override
            public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
                if (account == null) {
                    ApiException failure = new ApiException("12501: sign-in cancelled, no account in the result");
                    if (exceptionType.isInstance(failure)) {
                        throw exceptionType.cast(failure);
                    }
                    // Here any other failure type becomes IllegalStateException; the Play services
                    // Task throws RuntimeExecutionException instead.
                    throw new IllegalStateException(failure);
                }
                return account;
            }
        };
    }
}
