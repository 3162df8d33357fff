// A plain stand-in of Twitter Kit (com.twitter.sdk.android.core.identity): the login button. The
// login result is the account the result intent (request code
// TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) carries in the extras "user_id" (long) and
// "screen_name"; a result without them is a failure.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Clicking starts no login here, unlike Twitter Kit's button; results arrive only through
 * onActivityResult.
 */
public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE || callback == null) {
            return;
        }
        if (data == null || !data.hasExtra("user_id") || data.getStringExtra("screen_name") == null) {
            callback.failure(new TwitterException("Authorize failed."));
        } else {
            callback.success(new Result<>(new TwitterSession(data.getLongExtra("user_id", 0), data.getStringExtra("screen_name"))));
        }
    }
}
