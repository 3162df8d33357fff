/*
 * A side scrollbar for a RecyclerView. The scroll listener moves the handle to match the list's
 * scroll fraction, and touches on this layout move the handle and jump the list to the matching
 * item. While a touch keeps the handle selected, the listener leaves the handle alone so the two
 * don't fight.
 */
package com.web.ibook.widget.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.ScrollerDayProvider;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

/**
 * 列表右侧的快速滚动条：把手随列表滚动移动，拖动把手时列表跳到对应比例的位置。
 */
public class FastScroller extends FrameLayout {

    private RecyclerView recyclerView;
    private View handle;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!handle.isSelected()) {
                // Computes the scroll fraction: with range 5000, extent 1000 and offset 2000, the
                // handle sits at 2000/4000 = 0.5. When the content fits, range is 0 or less and
                // the handle stays at the top.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                setHandlePosition(range <= 0 ? 0 : (float) rv.computeVerticalScrollOffset() / range);
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewProvider(new ScrollerDayProvider());
    }

    public void setViewProvider(ScrollerViewProvider provider) {
        // Keeps the old handle's vertical position when the provider changes, and takes the new
        // handle's width and height from the layout params the provider set.
        float y = handle == null ? 0 : handle.getY();
        if (handle != null) {
            removeView(handle);
        }
        handle = provider.provideHandleView(this);
        addView(handle, new LayoutParams(handle.getLayoutParams().width, handle.getLayoutParams().height, Gravity.END));
        handle.setY(y);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handle.setSelected(true);
                // Converts touch y to a fraction of this view's height, clamped to 0..1. With 101
                // items and y at a quarter of the height, the target is round(0.25 × 100) = 25.
                float proportion = Math.max(0, Math.min(1, event.getY() / getHeight()));
                setHandlePosition(proportion);
                int last = recyclerView.getAdapter().getItemCount() - 1;
                int target = Math.round(proportion * last);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(target, 0);
                } else {
                    recyclerView.scrollToPosition(target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setHandlePosition(float proportion) {
        // Scales by height minus handle height, so at 1 the handle's bottom reaches the view's
        // bottom but never passes it.
        handle.setY(proportion * (getHeight() - handle.getHeight()));
    }
}
