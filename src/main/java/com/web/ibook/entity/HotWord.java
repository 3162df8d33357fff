/*
 * Holds a code and the hot search words as a plain list of strings, in the order received.
 */
package com.web.ibook.entity;

import java.util.List;

/**
 * /v1/hot_search: the hot search words.
 */
public class HotWord {
    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
