/*
 * Reading-page ad config that extends BaseConfig with a page interval (default 2), a page count
 * (default 0) and an ad mode. toString prints only the enable flag and the interval.
 */
package com.web.ibook.manager;

public class PageConfig extends BaseConfig {

    @Override
    public String toString() {
        return "BaseConfig{" +
                "enable=" + getEnable() +
                "pageInterval" + getPageInterval() +
                "}";
    }

    private int pageInterval = 2;

    private int pageCount = 0;

    /**
     * 阅读页广告的位置：1 下移，2 随机，其他 顶部
     */
    private int adMode = 0;

    public int getAdMode() {
        return adMode;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageInterval() {
        return pageInterval;
    }
}
