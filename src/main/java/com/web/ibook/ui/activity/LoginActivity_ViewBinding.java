/*
 * Connects the LoginActivity fields to the views of its layout and releases them again. The
 * constructor looks up the eight views by id inside the given root view and writes each into the
 * matching package-visible field of the target. findRequiredViewAsType fails right away if a view
 * is absent or of another type. unbind nulls every field and the stored target, so a second call
 * is rejected.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.novel.momo.free.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.web.ibook.widget.LanguageTextView;

/**
 * 登录页面的视图绑定
 */

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run; unbind() checks it to reject a second call.
     */
    private LoginActivity target;

    /**
     * Binding has to finish before initData runs, since initData dereferences these fields.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.facebookLayout = Utils.findRequiredViewAsType(source, R.id.login_facebook_layout, "field 'facebookLayout'", LoginButton.class);
        target.twitterLayout = Utils.findRequiredViewAsType(source, R.id.login_twitter_layout, "field 'twitterLayout'", TwitterLoginButton.class);
        target.lineLayout = Utils.findRequiredViewAsType(source, R.id.login_line_layout, "field 'lineLayout'", ImageView.class);
        target.googleLayout = Utils.findRequiredViewAsType(source, R.id.login_google_layout, "field 'googleLayout'", ImageView.class);
        target.wechatLayout = Utils.findRequiredViewAsType(source, R.id.login_wechat_layout, "field 'wechatLayout'", ImageView.class);
        target.serviceTermsTextView = Utils.findRequiredViewAsType(source, R.id.login_service_terms_textView, "field 'serviceTermsTextView'", LanguageTextView.class);
        target.privacyPolicyTextView = Utils.findRequiredViewAsType(source, R.id.login_privacy_policy_textView, "field 'privacyPolicyTextView'", LanguageTextView.class);
    }


    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind lands here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views once the bindings are
        // released.
        target.back = null;
        target.facebookLayout = null;
        target.twitterLayout = null;
        target.lineLayout = null;
        target.googleLayout = null;
        target.wechatLayout = null;
        target.serviceTermsTextView = null;
        target.privacyPolicyTextView = null;
    }
}
