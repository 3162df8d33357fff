/*
 * Holder for one book's reading position: book id and name, the chapter index and the page offset
 * within that chapter. ReadRecordManager writes and reads exactly these four fields as the columns
 * of its record table.
 */
package com.web.ibook.db.entity;

/**
 * Where reading of a book stopped: chapter index and page offset within it. One per book.
 */
public class BookRecordBean {
    private String bookId;
    private String bookName;
    /**
     * Defaults to 0, the first chapter, when it is never set.
     */
    private int chapterPos;
    private int pageOffset;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }
}
