/*
 * Resets static state left over from earlier tests, before the app's own startup runs on each new
 * Application. onCreate uses reflection to null the static instance field of every listed class
 * and EventBus's default instance. It also clears AdSdkHolder's initialized flag, and only then
 * calls super.onCreate. The app's startup therefore creates fresh objects tied to the new context.
 * Any missing class or field becomes an IllegalStateException and stops the test at startup.
 */
package com.web.ibook.base;

import com.web.ibook.ad.toutiao.AdSdkHolder;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric's application for every test (it takes "Test" + the manifest's application class).
 * Each test gets a new Application, as a new process would, but static state outlives it in the
 * test JVM; so the singletons that hold the old context, prefs or counters start afresh here.
 */
public class TestBaseApplication extends BaseApplication {

    /**
     * Every listed class must declare a static field named instance, or startup fails; a singleton
     * missing from this list keeps its old state across tests.
     */
    private static final String[] SINGLETONS = {
            "com.web.ibook.util.net.ApiClient", "com.web.ibook.util.common.ChapterCache",
            "com.web.ibook.util.SoundPlayer", "com.web.ibook.util.manager.ConfigManager",
            "com.web.ibook.util.manager.SettingsManager", "com.web.ibook.common.manager.BookShelfManager",
            "com.web.ibook.manager.OneDayTimesManager", "com.web.ibook.manager.AppUpdateManager",
            "com.web.ibook.manager.AdFreeManager", "com.web.ibook.db.DbHelper",
            "com.web.ibook.db.dao.ChapterDao", "com.web.ibook.db.dao.MarkDao", "com.web.ibook.db.dao.SignDao",
            "com.web.ibook.db.dao.BookDao", "com.web.ibook.db.dao.CashDao", "com.web.ibook.db.dao.CoinDao",
            "com.web.ibook.db.manager.UserInfoManager", "com.web.ibook.db.manager.ReadRecordManager",
            "com.web.ibook.ads.RewardManager", "com.web.ibook.ads.AdPool", "com.web.ibook.ads.AdBannerPool",
            "com.web.ibook.ads.CoinRewardManager"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                clear(Class.forName(name), "instance");
            }
            clear(EventBus.class, "defaultInstance");
            // the ad SDK is set up again with this Application, whose download listener posts the notifications
            Field adSdk = AdSdkHolder.class.getDeclaredField("initialized");
            adSdk.setAccessible(true);
            adSdk.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, and the null target works
     * because the field is static.
     */
    private static void clear(Class<?> owner, String field) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
