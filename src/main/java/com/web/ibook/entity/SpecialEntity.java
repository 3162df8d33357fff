/*
 * Holds a code and one special's data: banner, description, background colour string and a book
 * list. DetailBean adds nothing to BookList.BookSummary; it only gives the book list its own named
 * type over the summary fields.
 */
package com.web.ibook.entity;

import java.util.List;

/**
 * /v1/special/{specialId}: one special with its banner, text, background colour and books.
 */
public class SpecialEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String banner;
        private String description;
        private String bgcolor;
        private List<DetailBean> book_list;

        public String getBanner() {
            return banner;
        }

        public String getDescription() {
            return description;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public List<DetailBean> getBook_list() {
            return book_list;
        }

        public static class DetailBean extends BookList.BookSummary {
        }
    }
}
