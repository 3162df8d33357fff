/*
 * Builds a fresh handle view on each call: a 6 by 48 dp rounded rectangle whose colour comes from
 * the subclass.
 */
package com.web.ibook.widget.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.web.ibook.util.ScreenUtils;

/**
 * 为 FastScroller 提供拖动把手的视图；子类给出把手颜色（日间/夜间）。
 */
public abstract class ScrollerViewProvider {

    protected abstract int getHandleColor();

    public View provideHandleView(ViewGroup container) {
        Context context = container.getContext();
        View handle = new View(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getHandleColor());
        drawable.setCornerRadius(ScreenUtils.dpToPx(context, 3));
        handle.setBackground(drawable);
        // FastScroller reads these layout params to size the handle when it adds it.
        handle.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(context, 6), ScreenUtils.dpToPx(context, 48)));
        return handle;
    }
}
