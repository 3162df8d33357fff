// A plain stand-in of the Facebook SDK (com.facebook.login): the login result is the account the
// result intent (request code CallbackManagerImpl.LOGIN_REQUEST_CODE) carries in the extras
// "access_token", "user_id", "name" and "picture_url"; a cancelled result calls onCancel, one
// without a token onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (data == null || data.getStringExtra("access_token") == null) {
                        callback.onError(new FacebookException("no access token in the login result"));
                    } else {
                        callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("access_token"),
                                data.getStringExtra("user_id"), data.getStringExtra("name"), data.getStringExtra("picture_url"))));
                    }
                    return true;
                });
    }
}
