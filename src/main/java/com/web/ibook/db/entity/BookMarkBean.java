/*
 * Data holder for one bookmark: book id, chapter index, page position, a character range, preview
 * text and a creation time string. It has only getters and setters, so nothing here checks that
 * startPos is at most endPos or that the positions fit inside the chapter.
 */
package com.web.ibook.db.entity;

/**
 * A bookmark on a page: chapter, page position, character range and a short preview.
 */
public class BookMarkBean {
    private long id;
    private String bookId;
    private int chapterPos;
    private String title;
    private int position;
    private String content;
    /**
     * Start of the marked character range, paired with endPos. Both are plain ints with no
     * ordering rule enforced.
     */
    private int startPos;
    private int endPos;
    /**
     * Kept as text, so its format is whatever the caller writes into it.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
