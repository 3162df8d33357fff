/*
 * Supplies the handle colour for the day theme.
 */
package com.web.ibook.widget.recyclerviewfastscroll.viewprovider;

/**
 * 日间模式的把手：深灰
 */
public class ScrollerDayProvider extends ScrollerViewProvider {

    @Override
    protected int getHandleColor() {
        return 0xFF888888;
    }
}
