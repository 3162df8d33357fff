/*
 * Holds a code and a DataBean with two chapter counts and a map of named configurations. Each
 * configuration stays a raw Gson JsonElement, so its shape is decided later by the class it is
 * parsed into, such as DayTimesConfig or UpdateConfig.
 */
package com.web.ibook.entity;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * /v1/global_config: how many chapters are free, how many one reward video unlocks, and the named
 * remote configurations (readConfig, dayTimesConfig, updateConfig, adpoolsConfig).
 */
public class UnlockBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int free_chapter;
        private int reward_chapter;
        private Map<String, JsonElement> configs;

        public int getFree_chapter() {
            return free_chapter;
        }

        public int getReward_chapter() {
            return reward_chapter;
        }

        public Map<String, JsonElement> getConfigs() {
            return configs;
        }
    }
}
