/*
 * A value object for one laid-out page. It holds the page's lines, its chapter and its character
 * range in the chapter text, plus the bookmarks that land on it. Layout code builds it through the
 * package-private constructor, and contains then decides for each bookmark whether addMark should
 * put it on this page.
 */
package com.web.ibook.widget.page;

import com.web.ibook.db.entity.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排好版的一页：章节首页、普通页或广告页。startPos/endPos 是本页正文在章节文本里的字符区间，
 * 书签按它落到页上。
 */
public class PageEntry {

    public enum Type {
        AD, First, Normall
    }

    private final Type type;
    private final int chapterPos;
    private final String chapterTitle;
    private final int position;
    /**
     * Stored as passed in, not copied, and getLines hands out the same list.
     */
    private final List<String> lines;
    // lines 开头有几行是章节标题（只在章节首页）
    final int titleLines;
    private final int startPos;
    private final int endPos;
    /**
     * Kept apart from the marks list and changed only through setMarked.
     */
    private boolean marked;
    private final List<BookMarkBean> marks = new ArrayList<>();

    PageEntry(Type type, int chapterPos, String chapterTitle, int position, List<String> lines,
              int titleLines, int startPos, int endPos) {
        this.type = type;
        this.chapterPos = chapterPos;
        this.chapterTitle = chapterTitle;
        this.position = position;
        this.lines = lines;
        this.titleLines = titleLines;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public Type getType() {
        return type;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getLines() {
        return lines;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public List<BookMarkBean> getMarks() {
        return marks;
    }

    public void addMark(BookMarkBean mark) {
        marks.add(mark);
    }

    /**
     * 书签的起点落在本页的字符区间内即属于本页（广告页没有正文，不放书签）。
     */
    boolean contains(BookMarkBean mark) {
        // The range is half-open. With startPos 100 and endPos 400, a mark starting at 399 belongs
        // here, while one starting at 400 goes to the following page. AD pages never match,
        // whatever their range.
        return type != Type.AD && mark.getChapterPos() == chapterPos
                && mark.getStartPos() >= startPos && mark.getStartPos() < endPos;
    }
}
