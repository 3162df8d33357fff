// A plain stand-in of Google Sign-In (com.google.android.gms.auth.api.signin): what a sign-in
// asks for. Google sign-in is a service that is not rebuilt here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /**
     * This default asks for nothing, while Google's DEFAULT_SIGN_IN requests the user ID and basic
     * profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false, false);

    final String serverClientId;
    final boolean email;
    final boolean id;
    final boolean profile;

    private GoogleSignInOptions(String serverClientId, boolean email, boolean id, boolean profile) {
        this.serverClientId = serverClientId;
        this.email = email;
        this.id = id;
        this.profile = profile;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;
        private boolean id;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            email = options.email;
            id = options.id;
            profile = options.profile;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, email, id, profile);
        }
    }
}
