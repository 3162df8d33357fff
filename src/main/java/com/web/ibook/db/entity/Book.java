/*
 * Plain data holder with a getter and setter per field. BookDao writes every field except chapters
 * to one book row, storing booleans as 1 or 0, and reads them back the same way; chapters lives
 * only in memory.
 */
package com.web.ibook.db.entity;

import java.util.List;

/**
 * A book on the shelf (or the one being opened). chapters is filled by the reader and not stored
 * with the book; ChapterDao keeps the chapter list.
 */
public class Book {
    /**
     * Key of the shelf row: saving a Book with the same id replaces the stored one, and update and
     * deleteBook both match on it.
     */
    private String bookId;
    private String bookName;
    private String author;
    private String cover;
    private boolean collected;
    /**
     * Read back as true only when the stored column holds 1.
     */
    private boolean local;
    private String localPath;
    private boolean finished;
    private boolean hasUpdate;
    private boolean recommended;
    /**
     * Stored as given; nothing shown sets it from the size of chapters.
     */
    private int chapterCount;
    /**
     * Kept as text and not used for ordering; getBooks orders by insert order instead.
     */
    private String addTime;
    private boolean needRefresh;
    private String actionText;
    /**
     * Null on books read from BookDao until the reader sets it.
     */
    private List<BookChapterBean> chapters;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Named hasUpdate rather than isHasUpdate; BookDao writes it to has_update.
     */
    public boolean hasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public List<BookChapterBean> getChapters() {
        return chapters;
    }

    /**
     * Stores the list given, not a copy, so later changes to that list show through getChapters.
     */
    public void setChapters(List<BookChapterBean> chapters) {
        this.chapters = chapters;
    }
}
