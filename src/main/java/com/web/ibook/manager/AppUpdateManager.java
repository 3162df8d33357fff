/*
 * Compares the installed version code with the code in an "updateConfig" config to decide whether
 * an update exists and whether to show the update dialog. A preference flag remembers that the
 * one-time dialog was shown.
 */
package com.web.ibook.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.web.ibook.provider.ProviderFactory;
import com.web.ibook.util.SpUtils;
import com.web.ibook.util.config.ApiConfig;

import java.util.List;

public class AppUpdateManager {

    private static AppUpdateManager instance;

    public static AppUpdateManager getInstance() {
        synchronized (AppUpdateManager.class) {
            if (instance == null) {
                instance = new AppUpdateManager();
            }
        }
        return instance;
    }

    /**
     * True only when the installed code is strictly below the server code; equal codes need no
     * update.
     */
    public boolean needsUpdate(Context context) {
        UpdateConfig config = ProviderFactory.getInstance().getConfig(context, "updateConfig");
        int serverCode = config.getVersionCode();
        // getVersionCode returns 0 when the lookup fails, so then any positive server code counts
        // as newer.
        int localCode = getVersionCode(context);
        if (localCode < serverCode) return true;
        return false;
    }

    public boolean shouldShowUpdateDialog(Context context) {
        UpdateConfig config = ProviderFactory.getInstance().getConfig(context, "updateConfig");
        int strategy = config.getStrategy();
        int serverCode = config.getVersionCode();
        int appCode = getVersionCode(context);
        int switcher = config.getSwitcher();
        boolean hasShow = SpUtils.get(context, ApiConfig.KEY_UPDATE_DIALOG_SHOWN, false);

        // Strategy 1 shows the dialog on every call while the app is outdated, ignoring the switch
        // and the shown flag.
        if (strategy == 1 && appCode < serverCode) {
            return true;
        }
        // Strategy 0 shows the dialog once. It needs switcher 1 and the flag unset, and only
        // markUpdateShown sets that flag, so callers must call it after showing the dialog.
        if (strategy == 0 && appCode < serverCode && switcher == 1 && !hasShow) {
            return true;
        }

        return false;
    }

    public void markUpdateShown(Context context) {
        SpUtils.put(context, ApiConfig.KEY_UPDATE_DIALOG_SHOWN, true);
    }

    public List<UpdateConfig.Announcement> getUpdateItems(Context context) {
        UpdateConfig config = ProviderFactory.getInstance().getConfig(context, "updateConfig");
        return config.getAnnouncements();
    }

    /**
     * 获取当前app版本号
     */
    public int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            // If the package lookup throws, code stays 0.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
