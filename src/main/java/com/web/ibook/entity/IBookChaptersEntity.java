/*
 * Holds a code and a DataBean naming the book and listing its chapters. Each chapter is a
 * ChaptersBean with only an id and a name; no lock or other chapter state is carried here.
 */
package com.web.ibook.entity;

import java.util.List;

/**
 * /v1/chapters/{bookId}: the chapter list of one book, in reading order.
 */
public class IBookChaptersEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String book_id;
        private List<ChaptersBean> chapters;

        public String getBook_id() {
            return book_id;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        /**
         * The id is the one /content/{bookId}/{chapterid} takes.
         */
        public static class ChaptersBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
