/*
 * Supplies the handle colour for the night theme.
 */
package com.web.ibook.widget.recyclerviewfastscroll.viewprovider;

/**
 * 夜间模式的把手：暗灰
 */
public class ScrollerNightProvider extends ScrollerViewProvider {

    @Override
    protected int getHandleColor() {
        return 0xFF444444;
    }
}
