/*
 * Drives AppUpdateManager through the updateConfig JSON kept in ConfigManager's preferences,
 * writing a new JSON before each group of checks. The expected rules are these. A versionCode
 * equal to the installed one never needs an update. With strategy 0, the dialog shows only when
 * switcher is 1, and only until markUpdateShown. With strategy 1, it shows regardless of switcher
 * or of that mark.
 */
package com.web.ibook.manager;

import android.content.Context;

import com.web.ibook.util.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void serverConfig(String json) {
        // commit writes synchronously, so the manager sees the new JSON on its very next read.
        context.getSharedPreferences(ConfigManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("updateConfig", json).commit();
    }

    @Test
    public void oneTimeStrategyShowsOnceAndForcedStrategyAlways() {
        AppUpdateManager manager = AppUpdateManager.getInstance();
        // Version codes are built from the installed one, so the checks hold whatever version the
        // build carries.
        int installed = manager.getVersionCode(context);

        serverConfig("{\"versionCode\":" + installed + ",\"strategy\":1,\"switcher\":1}");
        assertFalse(manager.needsUpdate(context));
        assertFalse(manager.shouldShowUpdateDialog(context));

        serverConfig("{\"versionCode\":" + (installed + 1) + ",\"strategy\":0,\"switcher\":0}");
        assertTrue(manager.needsUpdate(context));
        // A newer version alone is not enough: with strategy 0 and switcher 0, needsUpdate is true
        // but no dialog shows.
        assertFalse(manager.shouldShowUpdateDialog(context));

        serverConfig("{\"versionCode\":" + (installed + 1) + ",\"strategy\":0,\"switcher\":1}");
        assertTrue(manager.shouldShowUpdateDialog(context));
        manager.markUpdateShown(context);
        assertFalse(manager.shouldShowUpdateDialog(context));

        serverConfig("{\"versionCode\":" + (installed + 1) + ",\"strategy\":1,\"switcher\":0}");
        // The shown mark set just above does not hold back strategy 1, and switcher 0 does not
        // either.
        assertTrue(manager.shouldShowUpdateDialog(context));
    }
}
