/*
 * Holds the shelf card as a code and rows, each with a type and a list of DetailBean entries.
 * Unlike the other entry types, this DetailBean does not extend BookList.BookSummary. It carries
 * only id, name, author, cover and an image, so a banner entry and a book entry share one shape.
 */
package com.web.ibook.entity;

import java.util.List;

/**
 * /v1/card/shelf_all/gender/{gender}: the shelf card. Type 1 is the banner, 7 the notices and 8
 * the recommended books.
 */
public class BookShelfEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private List<DetailBean> detail;

        public int getType() {
            return type;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {
            private String id;
            private String name;
            private String author;
            private String cover;
            private String image;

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

            public String getImage() {
                return image;
            }
        }
    }
}
