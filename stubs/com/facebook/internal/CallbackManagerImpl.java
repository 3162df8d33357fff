// A plain stand-in of the Facebook SDK (com.facebook.internal): hands the result of the login
// request code to the registered callback.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {

    /** 登录结果的请求码 */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private Callback loginCallback;

    public void registerCallback(int requestCode, Callback callback) {
        if (requestCode == LOGIN_REQUEST_CODE) {
            loginCallback = callback;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == LOGIN_REQUEST_CODE && loginCallback != null
                && loginCallback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
