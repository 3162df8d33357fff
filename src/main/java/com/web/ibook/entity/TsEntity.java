/*
 * Holds a code and the server time. FreeAdManager reads getTs only when code is 0 and data is
 * non-null.
 */
package com.web.ibook.entity;

/**
 * /v1/current_ts: the server time in milliseconds.
 */
public class TsEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long ts;

        public long getTs() {
            return ts;
        }
    }
}
