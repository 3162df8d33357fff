/*
 * A table-of-contents entry with a fixed title and link, and a selected flag that can be toggled
 * after construction.
 */
package com.web.ibook.widget.page;

/**
 * 目录里的一章：标题、章节 id（link），以及是否为当前章节。
 */
public class PageItem {
    private final String title;
    private final String link;
    private boolean selected;

    public PageItem(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
