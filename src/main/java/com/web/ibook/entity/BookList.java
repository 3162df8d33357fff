/*
 * Generic list answer: a code and a list of BookSummary entries. BookSummary is the shared base of
 * the book entries in BookCityEntity, BookDetailEntity and SpecialEntity, so its seven getters are
 * available on all of them.
 */
package com.web.ibook.entity;

import java.util.List;

/**
 * Any list of books: category lists, rankings, new and finished pages, search results.
 */
public class BookList {
    private int code;
    private List<BookSummary> data;

    public int getCode() {
        return code;
    }

    public List<BookSummary> getData() {
        return data;
    }

    /**
     * One book of a list. finished is 1 for a finished book, 0 while it is serialized.
     */
    public static class BookSummary {
        private String id;
        private String name;
        private String author;
        private String cover;
        private String description;
        private int word_count;
        /**
         * getCollBookBean maps finished == 1 to true and every other value to false.
         */
        private int finished;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public int getWord_count() {
            return word_count;
        }

        public int getFinished() {
            return finished;
        }
    }
}
