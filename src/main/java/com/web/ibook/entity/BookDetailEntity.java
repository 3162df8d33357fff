package com.web.ibook.entity;

import com.web.ibook.db.entity.Book;

import java.util.List;

/**
 * /v1/detail/{bookId}: one book with its categories and recommendations. data is null for a book
 * the server no longer has.
 */
public class BookDetailEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * finished is 1 for a finished book; copyright 1 shows the provider's copyright line.
     */
    public static class DataBean extends BookList.BookSummary {
        private int chapter_count;
        private String last_chapter;
        private int copyright;
        private String provider;
        private List<CategoriesBean> categories;
        private List<RecommendationBean> recommendation;

        public String getLast_chapter() {
            return last_chapter;
        }

        public int getCopyright() {
            return copyright;
        }

        public String getProvider() {
            return provider;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public List<RecommendationBean> getRecommendation() {
            return recommendation;
        }

        /**
         * The shelf's form of this book, not yet collected.
         */
        public Book getCollBookBean() {
            // A new Book that holds only these six fields; every other Book field keeps whatever
            // Book's constructor gives it.
            Book book = new Book();
            book.setBookId(getId());
            book.setBookName(getName());
            book.setAuthor(getAuthor());
            book.setCover(getCover());
            // Only the value 1 counts as finished; 0 and any other code give false.
            book.setFinished(getFinished() == 1);
            // Copied as is, so it is 0 if chapter_count was never filled.
            book.setChapterCount(chapter_count);
            return book;
        }

        /**
         * A lighter entry than BookSummary, with only a recommended book's id, title, author and
         * cover.
         */
        public static class RecommendationBean {
            private String id;
            private String name;
            private String author;
            private String cover;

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
        }

        public static class CategoriesBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
