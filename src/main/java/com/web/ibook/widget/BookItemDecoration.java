/*
 * Reserves a gap under every item in getItemOffsets and paints the divider into that gap in
 * onDraw, spanning the parent's width inside its padding.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每一项下方留出 height 像素，并用 divider 画满这一条。
 * 只传 Context 时为 1 像素的浅灰线。
 */
public class BookItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;

    public BookItemDecoration(Context context) {
        this(context, new ColorDrawable(Color.parseColor("#EEEEEE")), 1);
    }

    /**
     * The context is not used.
     */
    public BookItemDecoration(Context context, Drawable divider, int height) {
        this.divider = divider;
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets an offset, so the last item also has a line under it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so off-screen items are never drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starting after the bottom margin places the line in the reserved gap rather than
            // over the margin area.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
