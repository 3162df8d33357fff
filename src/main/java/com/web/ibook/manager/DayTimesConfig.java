/*
 * Three daily limits with defaults of 1, 10 and 1. There are only getters, so the values change
 * only when the object is filled from the remote configuration.
 */
package com.web.ibook.manager;

/**
 * 每日次数上限，由远程配置"dayTimesConfig"解析；没有配置时用这里的默认值
 */
public class DayTimesConfig {

    private int readGoldLimit = 1;
    private int bigTurnLimit = 10;
    private int shareLimit = 1;

    public int getReadGoldLimit() {
        return readGoldLimit;
    }

    public int getBigTurnLimit() {
        return bigTurnLimit;
    }

    public int getShareLimit() {
        return shareLimit;
    }
}
