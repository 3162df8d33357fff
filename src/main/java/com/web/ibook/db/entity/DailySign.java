/*
 * Holder for whether the user signed in on one day. The date string is the key, and signed stays
 * false until it is set.
 */
package com.web.ibook.db.entity;

/**
 * The sign-in of one day, keyed by the day in ApiConfig.DAY_FORMAT.
 */
public class DailySign {
    private String date;
    private boolean signed;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
