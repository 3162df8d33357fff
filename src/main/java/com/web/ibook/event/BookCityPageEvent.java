/*
 * Carries one page index; setPosition writes the value that getPage reads back.
 */
package com.web.ibook.event;

/**
 * 书城页面切换事件：当前显示的页面位置（0 精选，1 女频，2 男频，3 专题）
 */
public class BookCityPageEvent {

    private int page;

    public void setPosition(int position) {
        this.page = position;
    }

    public int getPage() {
        return page;
    }
}
