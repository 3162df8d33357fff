// A plain stand-in of the Facebook SDK (com.facebook.login.widget): the login button, a plain
// Button that keeps the read permissions asked for.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

/**
 * Clicking starts no login here, unlike the SDK's button.
 */
public class LoginButton extends Button {

    private List<String> permissions;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }
}
