// A plain stand-in of the LINE SDK (com.linecorp.linesdk.auth): the login result is the account
// the result intent carries in the extras "access_token", "user_id", "display_name",
// "picture_url" and "status_message"; no result intent is an internal error, one without a token
// a cancel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {

    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        // The scopes in params are dropped here, while the LINE SDK passes them on to the login.
        return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError("Callback intent is null"));
        }
        String token = intent.getStringExtra("access_token");
        if (token == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("no access token in the result"));
        }
        String picture = intent.getStringExtra("picture_url");
        LineProfile profile = new LineProfile(intent.getStringExtra("user_id"), intent.getStringExtra("display_name"),
                picture == null ? null : Uri.parse(picture), intent.getStringExtra("status_message"));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, new LineCredential(new LineAccessToken(token)), null);
    }
}
