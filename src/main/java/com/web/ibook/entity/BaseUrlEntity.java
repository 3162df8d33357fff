/*
 * Holds two string values, api and s, set and read through plain accessors.
 */
package com.web.ibook.entity;

public class BaseUrlEntity {
    private String api;
    private String s;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
