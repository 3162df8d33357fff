/*
 * Lazily created singleton that keeps server-supplied settings in the remote_config preferences
 * file. requestConfig fetches the global config through ApiClient, with the request on an io
 * thread and the result on the main thread. A successful response stores the chapter counts and
 * every named config entry in one batch. The count getters read that file on each call and fall
 * back to 20 free and 5 reward chapters until a response has been saved.
 */
package com.web.ibook.util.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.web.ibook.api.BookApi;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.UnlockBean;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;

import java.util.Map;

/**
 * 远程配置：免费章节数、看视频解锁章节数，以及按名字存下的各项配置（ProviderFactory 读取）
 */
public class ConfigManager {
    public static final String PREFS_NAME = "remote_config";
    private static final String KEY_FREE_CHAPTER = "free_chapter";
    private static final String KEY_REWARD_CHAPTER = "reward_chapter";

    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 拉取 /v1/global_config 并存下；失败时保留上次存的值
     */
    public void requestConfig() {
        ApiClient.getInstance().create(BookApi.class)
                .getGlobalConfig()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(new ApiCallback<UnlockBean>() {
                    @Override
                    protected void onSuccess(UnlockBean bean) {
                        // A nonzero code or missing data leaves the stored values unchanged.
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            saveConfig(bean.getData());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                    }
                });
    }

    private void saveConfig(UnlockBean.DataBean data) {
        SharedPreferences.Editor editor = prefs().edit()
                .putInt(KEY_FREE_CHAPTER, data.getFree_chapter())
                .putInt(KEY_REWARD_CHAPTER, data.getReward_chapter());
        if (data.getConfigs() != null) {
            for (Map.Entry<String, JsonElement> entry : data.getConfigs().entrySet()) {
                // JsonElement.toString writes JSON text, so a string value keeps its quotes: abc
                // is stored as "abc", while the number 3 is stored as 3.
                editor.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        // apply writes the counts and all the entries as one edit.
        editor.apply();
    }

    public int getFreeChapterCount() {
        return prefs().getInt(KEY_FREE_CHAPTER, 20);
    }

    public int getRewardChapterCount() {
        return prefs().getInt(KEY_REWARD_CHAPTER, 5);
    }
}
