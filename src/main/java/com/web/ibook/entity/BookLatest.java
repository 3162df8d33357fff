/*
 * Holds a code and a list of Latest entries, one per book id, each giving that book's chapter
 * count as the server reports it.
 */
package com.web.ibook.entity;

import java.util.List;

/**
 * /v1/latest_status: the current chapter count of each book asked for.
 */
public class BookLatest {
    private int code;
    private List<Latest> data;

    public int getCode() {
        return code;
    }

    public List<Latest> getData() {
        return data;
    }

    public static class Latest {
        private String id;
        private int chapter_count;

        public String getId() {
            return id;
        }

        public int getChapter_count() {
            return chapter_count;
        }
    }
}
