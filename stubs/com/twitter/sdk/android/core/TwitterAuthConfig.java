// A plain stand-in of Twitter Kit (com.twitter.sdk.android.core); Twitter login is a service that
// is not rebuilt here.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    /** 登录结果的请求码 */
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
