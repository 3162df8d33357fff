/*
 * Plain holder for one chapter entry: the book and chapter ids, a title and a lock flag. It has
 * only getters and setters with no checks, so any value, including a null id, is kept as given.
 */
package com.web.ibook.db.entity;

/**
 * One chapter of a book's chapter list. Locked chapters are opened by a reward.
 */
public class BookChapterBean {
    private String bookId;
    private String chapterId;
    private String title;
    /**
     * False by default, so a chapter built without calling setLocked counts as open.
     */
    private boolean locked;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
