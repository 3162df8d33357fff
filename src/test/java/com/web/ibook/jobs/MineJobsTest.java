/*
 * Robolectric tests for the Mine tab, the share dialog, the persistent notification and the login
 * screen. Each test drives real activities and checks the database, started intents, toasts and
 * posted notifications. Every test starts from TestEnv.setUp with empty coin, cash and user tables
 * and ends with TestEnv.tearDown, so coin totals can be compared against fixed numbers. Small
 * helpers find the Mine fragment's view, read a TextView's text and unwrap the intent inside a
 * chooser. The share checks use that last helper to look past the system chooser to the real share
 * intent.
 */
package com.web.ibook.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.facebook.internal.CallbackManagerImpl;
import com.novel.momo.free.R;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.web.ibook.TestEnv;
import com.web.ibook.contract.ReadTimeContract;
import com.web.ibook.db.DbHelper;
import com.web.ibook.db.dao.CashDao;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.entity.CashRecord;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.presenter.ReadTimeTracker;
import com.web.ibook.ui.activity.*;
import com.web.ibook.ui.fragment.MineFragment;
import com.web.ibook.util.NotificationHelper;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.manager.ConfigManager;
import com.web.ibook.widget.ResultShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的页、分享、常驻通知、登录 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Application context used for SpUtils and preference writes, so the values set here are the
     * ones the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        // Emptying these tables gives each test a coin total of zero, which the exact totals
        // asserted below depend on.
        for (String table : new String[]{"coin", "cash", "user"}) {
            DbHelper.getInstance().getWritableDatabase().delete(table, null, null);
        }
    }

    @After
    public void tearDown() {
        TestEnv.tearDown();
    }

    /** 主页的“我的”标签 */
    private static View mineTab(Activity main) {
        // Walks the main activity's fragments and returns the view of the first MineFragment; a
        // screen without one fails the test instead of returning null.
        for (Fragment fragment : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent chosen(Intent chooser) {
        // Shares go through a system chooser; the assertion checks that wrapping, and the returned
        // extra is the actual share intent with its text and target.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void mineShowsBalancesReadTimeAndUpdateAndOpensEachEntry() throws Exception {
        // With no preferences set, the main screen is expected to hide the withdraw, gold, welfare
        // and new-version entries, and sharing credits nothing.
        Activity organicMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        View organic = mineTab(organicMain);
        for (int id : new int[]{R.id.mine_withdraw_layout, R.id.mine_gold_root_layout, R.id.mine_welfare_layout,
                R.id.mine_find_new_version}) {
            assertEquals(View.GONE, organic.findViewById(id).getVisibility());
        }
        // 自然用户分享不得金币
        organic.findViewById(R.id.mine_share_layout).performClick();
        chosen(shadowOf(organicMain).getNextStartedActivity());
        assertEquals(0, CoinDao.getInstance().getTotalCoin());

        // From here on the user counts as non-organic, which is expected to show the money entries
        // and pay the share reward.
        SpUtils.putBoolean(context, "organic", false);
        // 新人的 1 元已领过（它在另一个线程里入账）
        SpUtils.putBoolean(context, "first_get_dollar", false);
        // 12345 coins and 2.5 cash are inserted directly, so the Mine tab in the next launch shows
        // known balances.
        CoinRecord coin = new CoinRecord();
        coin.setCoin(12345L);
        CoinDao.getInstance().insert(coin);
        CashRecord cash = new CashRecord();
        cash.setAmount(2.5);
        CashDao.getInstance().insert(cash);
        // 读了两分半钟
        ReadTimeTracker tracker = new ReadTimeTracker(new ReadTimeContract.Listener() {
            public void onTimesUp() {
            }

            public void onTimerStart() {
            }

            public void onProgress(int progress) {
            }
        });
        // The tracker runs on the main looper, so idling it for 150 seconds advances reading time
        // without real waiting; pausing stops further counting.
        tracker.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        tracker.pause();
        // A stored update config with versionCode 2 is what makes the new-version entry visible in
        // the launch below.
        context.getSharedPreferences(ConfigManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("updateConfig", "{\"versionCode\":2}").commit();

        // A fresh main activity picks up the data written above. 12345 coins show as 1.23 in units
        // of ten thousand, and the same 1.23 appears as the approximate cash value; 150 seconds of
        // reading shows as 2.0, so only whole minutes count.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        assertEquals("1.23万", text(mine, R.id.mine_myGold_textView));
        assertEquals("约1.23元", text(mine, R.id.mine_myConversionGold_textView));
        assertEquals("2.5 元", text(mine, R.id.mine_myCash_textView));
        assertEquals("2.0", text(mine, R.id.mine_readTime_textView));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_find_new_version).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_tips_about).getVisibility());
        // 反馈服务没有未读回复
        assertEquals(View.GONE, mine.findViewById(R.id.mine_highLight).getVisibility());

        // Each pair maps a clickable entry to the activity class it must start; the loop also
        // checks that every entry is visible for a non-organic user.
        Object[][] entries = {
                {R.id.mine_reading_preference_layout, NavigationHotTagActivity.class},
                {R.id.mine_lately_read_layout, ReadingRecordActivity.class},
                {R.id.mine_about_us_layout, AboutActivity.class},
                {R.id.mine_welfare_layout, HowMakeMoneyActivity.class},
                {R.id.mine_setting_ImageView, SettingActivity.class},
                {R.id.mine_withdraw_layout, WithDrawActivity.class},
                {R.id.mine_myGold_layout, GoldActivity.class},
                {R.id.mine_myCash_layout, DollarActivity.class},
        };
        for (Object[] entry : entries) {
            View view = mine.findViewById((Integer) entry[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            view.performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // start caused by its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        // 反馈服务不在本地：点了不打开页面
        mine.findViewById(R.id.mine_feedBack_layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // This share comes from a non-organic user, so the total rises by exactly 50 above the
        // inserted 12345.
        mine.findViewById(R.id.mine_share_layout).performClick();
        Intent share = chosen(shadowOf(main).getNextStartedActivity());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.novel.momo.free"));
        assertEquals(12345 + 50, CoinDao.getInstance().getTotalCoin());
    }

    @Test
    public void shareDialogOffersInstalledTargetsAndCreditsCoinsWithinTheDailyLimit() throws Exception {
        // Registers a Twitter composer that accepts image sends in the shadow package manager, so
        // the dialog treats that target as installed while Facebook stays absent.
        SpUtils.putBoolean(context, "organic", false);
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(twitter, filter);
        Activity reader = Robolectric.setupActivity(Activity.class);

        ResultShareDialog dialog = new ResultShareDialog(reader);
        dialog.show();
        dialog.findViewById(R.id.dialog_share_twitter_imageView).performClick();
        // The chooser wraps an intent aimed straight at the registered component, and this first
        // credited share adds 50 coins.
        Intent toTwitter = chosen(shadowOf(reader).getNextStartedActivity());
        assertEquals(twitter, toTwitter.getComponent());
        assertTrue(toTwitter.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.novel.momo.free"));
        assertEquals(50, CoinDao.getInstance().getTotalCoin());

        // Facebook 没装：提示，不打开分享
        dialog = new ResultShareDialog(reader);
        dialog.show();
        dialog.findViewById(R.id.dialog_share_facebook_imageView).performClick();
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reader).getNextStartedActivity());

        // 今天的分享次数已用完：不再给金币
        dialog = new ResultShareDialog(reader);
        dialog.show();
        // The share still opens, but the total staying at 50 shows that the daily share limit has
        // been reached by this point.
        dialog.findViewById(R.id.dialog_share_more_imageView).performClick();
        assertTrue(chosen(shadowOf(reader).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT)
                .contains("id=com.novel.momo.free"));
        assertEquals(50, CoinDao.getInstance().getTotalCoin());
    }

    @Test
    public void settingSwitchRemovesAndShowsThePersistentNotificationAtOnce() {
        // Launching the main activity posts the persistent notification, titled with the app name
        // and flagged so the user cannot clear it.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildActivity(MainActivity.class).setup();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notificationSwitch = setting.findViewById(R.id.notification_switch);
        assertTrue(notificationSwitch.isChecked());
        // Turning the switch off removes the notification at once, and a later main launch must
        // respect the setting and not post it again.
        notificationSwitch.performClick();
        assertEquals(0, shadowOf(manager).size());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, shadowOf(manager).size());

        // Turning the switch back on posts the notification immediately, without relaunching the
        // main screen.
        notificationSwitch.performClick();
        assertEquals(1, shadowOf(manager).size());

        // 书架更新推送与常驻通知各带各的跳转：谁后发都不改对方的书
        Map<String, String> push = new HashMap<>();
        push.put("book_id", "bk01");
        push.put("book_title", "书");
        // The two notifications use separate ids, so each keeps its own content intent. The push
        // keeps book bk01 after the persistent one is reposted, and the persistent one carries no
        // push_pull_id after another push.
        NotificationHelper.showPushNotification(context, push);
        NotificationHelper.showNotification(context);
        assertEquals("bk01", pushTarget(manager, NotificationHelper.pushNotificationId));
        NotificationHelper.showPushNotification(context, push);
        assertNull(pushTarget(manager, NotificationHelper.notificationId));
    }

    /**
     * Reads the push_pull_id extra from the pending intent of the notification posted under the
     * given id.
     */
    private static String pushTarget(NotificationManager manager, int id) {
        return shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent()
                .getStringExtra("push_pull_id");
    }

    @Test
    public void loginStoresTheUserOfEachSignInAndWeChatIsNotSupported() {
        // Each provider's result is fed back as the activity would receive it. Google and the line
        // layout return through the activity-for-result they started; Facebook and Twitter return
        // through onActivityResult with their SDK request codes.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_google_layout).performClick();
        Bundle account = new Bundle();
        account.putString("displayName", "谷歌用户");
        account.putString("idToken", "g-token");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));

        login.findViewById(R.id.login_line_layout).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "l-token").putExtra("display_name", "LINE用户"));

        login.findViewById(R.id.login_facebook_layout).performClick();
        shadowOf(login).callOnActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "f-token").putExtra("user_id", "f-id")
                        .putExtra("name", "脸书用户").putExtra("picture_url", "http://localhost/f.png"));
        // Idling the main looper lets work posted by the Facebook callback run before the table is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(login).callOnActivityResult(TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("user_id", 42L).putExtra("screen_name", "tweeter"));

        // Rows are ordered by user_id as strings, so 42 sorts before the ids that start with
        // letters. The Google and line rows use the token as user_id, Facebook its user_id and
        // Twitter its numeric id.
        List<String> users = new ArrayList<>();
        try (Cursor c = DbHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT user_id, name FROM user ORDER BY user_id", null)) {
            while (c.moveToNext()) {
                users.add(c.getString(0) + "=" + c.getString(1));
            }
        }
        assertEquals("[42=tweeter, f-id=脸书用户, g-token=谷歌用户, l-token=LINE用户]", users.toString());

        // The wechat entry only shows a toast and leaves the activity open; the back button then
        // finishes it.
        login.findViewById(R.id.login_wechat_layout).performClick();
        assertEquals("暂不支持，紧急开发中...", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.findViewById(R.id.back).performClick();
        assertTrue(login.isFinishing());
    }
}
