/*
 * Holds a book city page as a code and a list of rows; each row is a DataBean with a type, a label
 * and a list of DetailBean entries. DetailBean extends BookList.BookSummary, so each entry has the
 * summary's id, name, author, cover and finished flag, plus an image, banner, subtitle and its own
 * is_special. BookCityPresenter treats the page as usable only when code is 0 and data is a
 * non-empty list.
 */
package com.web.ibook.entity;

import java.util.List;

/**
 * A book city card page (/v2/card/gender/{gender}/picked/{picked}) or the special list: rows
 * whose type picks the provider that shows them.
 */
public class BookCityEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row. A topic row (type 16) carries its own id, name, banner and is_special.
     */
    public static class DataBean {
        private int type;
        private String label;
        private String id;
        private String name;
        private String banner;
        private int is_special;
        /**
         * Null until it is filled or setDetail is called, so a row without entries has no list at
         * all.
         */
        private List<DetailBean> detail;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBanner() {
            return banner;
        }

        public int getIs_special() {
            return is_special;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * A book, or with is_special 1 a special, of a row.
         */
        public static class DetailBean extends BookList.BookSummary {
            private String image;
            private String banner;
            private String subtitle;
            /**
             * Separate from the row's is_special: a single entry inside a normal row can itself be
             * a special.
             */
            private int is_special;

            public String getImage() {
                return image;
            }

            public String getBanner() {
                return banner;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public int getIs_special() {
                return is_special;
            }
        }
    }
}
