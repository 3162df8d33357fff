/*
 * Upgrade settings: a target version code, strategy and switcher flags, and a list of titled
 * announcements. With strategy and switcher both 0 by default, the rule in the class comment gives
 * no prompt at all. announcements stays null until filled, so callers must check it before
 * iterating.
 */
package com.web.ibook.manager;

import java.util.List;

/**
 * 升级配置，由远程配置"updateConfig"解析。默认版本号0，即没有可升级的版本。
 * strategy: 1 每次提示，0 仅在switcher为1时提示一次。
 */
public class UpdateConfig {

    private int versionCode;
    private int strategy;
    private int switcher;
    private List<Announcement> announcements;

    public int getVersionCode() {
        return versionCode;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getSwitcher() {
        return switcher;
    }

    public List<Announcement> getAnnouncements() {
        return announcements;
    }

    /**
     * 升级说明的一条
     */
    public static class Announcement {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
