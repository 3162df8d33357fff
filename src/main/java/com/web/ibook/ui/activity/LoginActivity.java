/*
 * A login screen that offers Google, LINE, Facebook and Twitter sign-in and stores the resulting
 * profile through UserInfoManager. initParams sets up the Twitter kits, and initData wires the
 * back view, underlines the two policy texts and attaches a handler to each provider view. Google
 * and LINE start an activity for result with request codes 1 and 2, Facebook registers its
 * callback when tapped, and the Twitter button carries its own callback. onActivityResult routes
 * results back by request code for Google and LINE, and passes them unconditionally to the
 * Facebook callback manager, once it exists, and to the Twitter button. A provider's success path
 * builds a new UserInfo with name, user id and avatar and saves it; cancels and failures save
 * nothing.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.novel.momo.free.R;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetui.TweetUi;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.entity.UserInfo;
import com.web.ibook.db.manager.UserInfoManager;
import com.web.ibook.util.LogUtils;
import com.web.ibook.util.ToastUtil;
import com.web.ibook.widget.LanguageTextView;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    //gooole登录
    private int googleRequestCode = 1;
    /**
     * Rebuilt on every tap of the Google view, so it always reflects the latest options; it is
     * null until the first tap.
     */
    private GoogleSignInClient googleSignInClient;

    //line登录
    private int lineRequestCode = 2;
    /**
     * Tag for the debug logs of the LINE launch and the Facebook success.
     */
    private String logTag = "login";
    /**
     * Passed as the channel id to LineLoginApi.getLoginIntent on every LINE tap.
     */
    private String lineChannelId = "YOUR_LINE_CHANNEL_ID";

    //facebook登录
    private CallbackManager callbackManager;

    /**
     * Closes the screen without saving anything; wired to the back view in initData.
     */
    private void onBackClick(View view) {
        // Ends this activity only; no sign-in state is touched.
        LoginActivity.this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initParams() {
        // One auth config is built and handed to Fabric twice: first with the Twitter kit, then
        // with the core and tweet UI kits.
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this, new Twitter(authConfig));

        Fabric.with(this, new TwitterCore(authConfig), new TweetUi());
    }


    @Override
    public void initToolbar() {
    }

    @Override
    public void initData() {

        // Back is the only view wired outside setupLoginButtons.
        back.setOnClickListener((view) -> onBackClick(view));

        //设置下划线
        setupTextViews();

        // After this, each provider view has its handler; sign-in results come back through
        // onActivityResult and the callbacks.
        setupLoginButtons();
    }

    /**
     * 设置text
     */
    private void setupTextViews() {
        // setFlags replaces the whole flag set, so anti-aliasing must be included in the mask or
        // it would be dropped along with any other default flags.
        serviceTermsTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        serviceTermsTextView.getPaint().setAntiAlias(true);//抗锯齿

        privacyPolicyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        privacyPolicyTextView.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 设置登录按钮,属性和事件处理
     */
    private void setupLoginButtons() {

        //google
        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for an ID token bound to the server client id from string resources, plus
                // email, id and profile; the token later becomes the saved user id.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(BaseApplication.getInstance().getString(R.string.server_client_id))
                        .requestEmail()
                        .requestId()
                        .requestProfile()
                        .requestEmail()
                        .build();
                // A new client is created per tap, and its sign-in intent is started with
                // googleRequestCode (1) so onActivityResult can match it.
                googleSignInClient = GoogleSignIn.getClient(LoginActivity.this, gso);
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, googleRequestCode);
            }
        });

        //line
        lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the profile scope is requested; if building or starting the intent
                    // throws, the error is logged and no login screen opens.
                    Intent loginIntent = LineLoginApi.getLoginIntent(
                            v.getContext(),
                            lineChannelId,
                            new LineAuthenticationParams.Builder()
                                    .scopes(Arrays.asList(Scope.PROFILE))
                                    .build());
                    startActivityForResult(loginIntent, lineRequestCode);
                } catch (Exception e) {
                    LogUtils.debug(logTag, e.toString());
                }
            }
        });

        //facebook
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the Facebook button itself for the email read permission before its own
                // login flow runs.
                facebookLayout.setReadPermissions("email");

                // Callback registration
                callbackManager = CallbackManager.Factory.create();

                // Each tap creates a new CallbackManager and registers it on the shared
                // LoginManager; onActivityResult forwards only to the latest one.
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                handleLoginResult(loginResult);
                            }

                            //获取用户的信息
                            public void handleLoginResult(LoginResult loginResult) {
                                LogUtils.debug(logTag, "onSuccess" + loginResult.toString());
                                AccessToken accessToken = loginResult.getAccessToken();
                                // Without an access token nothing is requested or saved.
                                if (accessToken != null) {
                                    GraphRequest request = GraphRequest.newMeRequest(
                                            accessToken,
                                            new GraphRequest.GraphJSONObjectCallback() {
                                                @Override
                                                public void onCompleted(JSONObject json, GraphResponse response) {
                                                    try {
                                                        // A missing key or a non-matching type throws
                                                        // JSONException, which is printed, and no user info
                                                        // is saved for that login.
                                                        String name = (String) json.get("name");
                                                        String id = (String) json.get("id");
                                                        JSONObject pictureJson = json.getJSONObject("picture");
                                                        String pictureUrl = (String) pictureJson.get("url");

                                                        UserInfo userInfo = new UserInfo();
                                                        userInfo.setName(name);
                                                        userInfo.setUserId(id);
                                                        userInfo.setAvatarUrl(pictureUrl);

                                                        //保存用户信息
                                                        UserInfoManager.getInstance().saveUserInfo(userInfo);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                    Bundle parameters = new Bundle();
                                    // Many fields are requested, but only name, id and picture are
                                    // read back in onCompleted.
                                    parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
                                    request.setParameters(parameters);
                                    // Runs off the calling thread; onCompleted saves the user
                                    // later, after this method has returned.
                                    request.executeAsync();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                            }
                        });
            }
        });

        //twitter
        twitterLayout.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                //获取用户的信息
                final TwitterSession twitterSession = result.data;
                // The session's user name, not the screenName fetched below, becomes the saved
                // name.
                final String userName = twitterSession.getUserName();

                // A second, asynchronous call fetches the full User for this session; saving
                // happens only in its success callback.
                Twitter.getApiClient(twitterSession).getAccountService().verifyCredentials(true, false).enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        User userDataResult = result.data;
                        String user_name = userDataResult.screenName;
                        String nick_name = userDataResult.name;
                        String user_description = userDataResult.description;
                        long user_id = userDataResult.getId();
                        String user_profile = userDataResult.profileImageUrl;
                        int followers_count = userDataResult.followersCount;
                        int followings_count = userDataResult.friendsCount;
                        int statuses_count = userDataResult.statusesCount;

                        UserInfo userInfo = new UserInfo();
                        userInfo.setName(userName);
                        // The numeric id is turned into text by string concatenation, e.g. 12345
                        // becomes "12345".
                        userInfo.setUserId(user_id + "");
                        userInfo.setAvatarUrl(user_profile);
                        userInfo.setNickName(nick_name);

                        //保存用户信息
                        UserInfoManager.getInstance().saveUserInfo(userInfo);
                    }

                    // If credentials cannot be verified, nothing is saved even though the session
                    // login succeeded.
                    @Override
                    public void failure(TwitterException exception) {
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

        //wechat
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat has no login flow; the tap only shows a message.
                ToastUtil.show("暂不支持，紧急开发中...");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class gets the result first, before any provider handling.
        super.onActivityResult(requestCode, resultCode, data);
        //处理各类回调 google,facebook,twitter,line
        if (requestCode == googleRequestCode) {
            // Converts the returned intent into the finished sign-in task; success or failure is
            // decided inside handleGoogleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
        // Separate ifs rather than else-if: codes 1 and 2 cannot both match, and the Facebook and
        // Twitter forwarding below must still run either way.
        if (requestCode == lineRequestCode) {
            handleLineLoginResult(data);
        }
        // Null until the Facebook view has been tapped once, so the check prevents a
        // NullPointerException on Google or LINE results.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the Twitter button whatever its request code.
        twitterLayout.onActivityResult(requestCode, resultCode, data);
    }

    private void handleLineLoginResult(Intent data) {
        // The response code below picks the branch; only SUCCESS saves anything.
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

        switch (result.getResponseCode()) {

            // The LINE access token string, not the profile's user id, is stored as the user id;
            // the avatar is null when the profile has no picture.
            case SUCCESS:
                // Login successful
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                String name = result.getLineProfile().getDisplayName();
                String msg = result.getLineProfile().getStatusMessage();
                String mid = result.getLineProfile().getUserId();
                Uri pictureUrl = result.getLineProfile().getPictureUrl();
                String avatarUrl = pictureUrl != null ? pictureUrl.toString() : null;

                UserInfo userInfo = new UserInfo();
                userInfo.setName(name);
                userInfo.setUserId(accessToken);
                userInfo.setAvatarUrl(avatarUrl);

                //保存用户信息
                UserInfoManager.getInstance().saveUserInfo(userInfo);

                break;

            case CANCEL:
                // Login canceled by user
                LogUtils.debug("ERROR", "LINE Login Canceled by user.");
                break;

            // These error codes end with no log and no save.
            case NETWORK_ERROR:
            case SERVER_ERROR:
            case AUTHENTICATION_AGENT_ERROR:
            case INTERNAL_ERROR:
                break;

            // Any other code logs the failure and its error data.
            default:
                // Login failed due to other error
                LogUtils.debug("ERROR", "Login FAILED!");
                LogUtils.debug("ERROR", result.getErrorData().toString());
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; it is caught below and
     * nothing is saved.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully
            if (account != null) {
                String displayName = account.getDisplayName();
                String fn = account.getGivenName();
                String ln = account.getFamilyName();
                String em = account.getEmail();
                String id = account.getId();

                Uri photoUrl = account.getPhotoUrl();
                // The ID token exists because the sign-in options requested one for the server
                // client id.
                String idToken = account.getIdToken();
                account.getServerAuthCode();

                // Of the values read, only the display name, the id token and the photo are saved:
                // as name, user id and avatar.
                UserInfo userInfo = new UserInfo();
                userInfo.setName(displayName);
                userInfo.setUserId(idToken);
                userInfo.setAvatarUrl(photoUrl != null ? photoUrl.toString() : null);

                //保存用户信息
                UserInfoManager.getInstance().saveUserInfo(userInfo);
            }


        } catch (ApiException e) {
            // 登录失败时不做处理
        }
    }

    //butternif初始化
    @BindView(R.id.back)
    ImageView back;

    /**
     * The Facebook SDK login button; its read permissions are set on each tap before its flow
     * runs.
     */
    @BindView(R.id.login_facebook_layout)
    LoginButton facebookLayout;

    /**
     * The Twitter SDK login button; it must receive activity results for its callback to fire.
     */
    @BindView(R.id.login_twitter_layout)
    TwitterLoginButton twitterLayout;

    /**
     * The LINE, Google and WeChat entries are plain images with click listeners.
     */
    @BindView(R.id.login_line_layout)
    ImageView lineLayout;

    @BindView(R.id.login_google_layout)
    ImageView googleLayout;

    @BindView(R.id.login_wechat_layout)
    ImageView wechatLayout;

    /**
     * The terms and privacy texts are drawn underlined by setupTextViews.
     */
    @BindView(R.id.login_service_terms_textView)
    LanguageTextView serviceTermsTextView;

    @BindView(R.id.login_privacy_policy_textView)
    LanguageTextView privacyPolicyTextView;
}
