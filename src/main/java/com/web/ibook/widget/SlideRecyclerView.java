/*
 * A RecyclerView whose rows can be dragged left to reveal a menu held as the row's second child.
 * onInterceptTouchEvent remembers the row under the finger on down and takes over the gesture once
 * it is clearly horizontal. onTouchEvent then scrolls that row's content and, on release, starts a
 * Scroller that computeScroll plays out to fully open or fully closed. Only one row is tracked in
 * slidingItem, and touching another row or any touch that is not a slide closes the open one. The
 * layout manager must be a LinearLayoutManager, since row lookup casts to it.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideRecyclerView extends RecyclerView {

    /**
     * Minimum horizontal travel in pixels, scaled for the device, before a drag counts as a slide
     * without a fast fling.
     */
    private int touchSlop;

    //是否正在横向滑动Item
    private boolean isSliding;

    //上一次触摸的位置
    private float lastTouchX;

    //touch down时候的位置
    private float downX, downY;

    //判断滑动方向的速度跟踪器
    private VelocityTracker velocityTracker;
    private Rect hitRect; //用于用户点击的时候保存每个子View的坐标

    //滑动的View
    private ViewGroup slidingItem;

    /**
     * Animates the release snap; its values are applied to slidingItem in computeScroll.
     */
    private Scroller scroller;
    /**
     * Adapter position of the row under the last down event, or NO_POSITION; onTouchEvent only
     * slides while it is set.
     */
    private int slidingPosition;
    /**
     * Width of the revealed menu in pixels, or -1 when the row does not have exactly two children
     * and so cannot slide.
     */
    private int menuWidth;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        addVelocityTrackerEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running snap and leaves the row where the animation had
                // reached.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastTouchX = x;
                downY = y;
                slidingPosition = pointToPosition(x, y);
                // When the touch is over no row, slidingItem still refers to the previously
                // touched row.
                if (slidingPosition != NO_POSITION) {
                    ViewGroup lastSlidingItem = slidingItem;
                    // Turns the adapter position into a child index by subtracting the first
                    // visible position: position 7 with first visible 5 is child 2.
                    slidingItem = (ViewGroup) getChildAt(slidingPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    // Touching a different row closes the previous one at once.
                    if (lastSlidingItem != null && slidingItem != lastSlidingItem) {
                        if (lastSlidingItem.getScrollX() != 0) {
                            lastSlidingItem.scrollTo(0, 0);
                        }
                    }
                    if (slidingItem.getChildCount() == 2) {
                        menuWidth = slidingItem.getChildAt(1).getWidth();
                    } else {
                        menuWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000);// 计算一秒内手指滑动的速度
                float xVelocity = velocityTracker.getXVelocity(); // 水平滑动的速度
                float yVelocity = velocityTracker.getYVelocity(); // 垂直滑动的速度
                // Velocities are in pixels per second. The gesture counts as a slide on a
                // horizontal fling over 600 px/s that beats the vertical speed, or on a drag of at
                // least touchSlop that is more horizontal than vertical: with a slop of 16, moving
                // 20 px across and 5 down qualifies.
                if ((Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity))
                        || (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY))) {
                    isSliding = true;
                    // Returning true sends the rest of this gesture to onTouchEvent instead of the
                    // children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                resetVelocityTracker();
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSliding && slidingPosition != NO_POSITION) {
            float x = event.getX();
            addVelocityTrackerEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (menuWidth != -1) {
                        // Positive when the finger moves left, which scrolls the row content left
                        // and reveals the menu.
                        float currentOffset = lastTouchX - x;
                        // 滑动距离限制在0到菜单宽度之间
                        if ((slidingItem.getScrollX() + currentOffset) <= menuWidth
                                && (slidingItem.getScrollX() + currentOffset) > 0) {
                            // A step that would overshoot is skipped entirely rather than clamped:
                            // with menuWidth 200, scrollX 150 and a step of 60 the result would be
                            // 210, so the row stays at 150.
                            slidingItem.scrollBy((int) (currentOffset), 0);
                        }
                        // lastTouchX advances even for skipped steps, so the skipped distance is
                        // never applied later.
                        lastTouchX = x;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (menuWidth != -1) {
                        int currScrollx = slidingItem.getScrollX();
                        velocityTracker.computeCurrentVelocity(1000);// 计算一秒内手指滑动的速度
                        // A fast leftward fling opens the row and a fast rightward one closes it;
                        // otherwise it snaps to the nearer end. With menuWidth 200 and scrollX
                        // 120, 120 is at least 100, so the row opens over the remaining 80 px in
                        // 80 ms, as the duration in ms equals the distance.
                        if (velocityTracker.getXVelocity() < -600) { // 向左的速度
                            scroller.startScroll(currScrollx, 0, menuWidth - currScrollx, 0,
                                    Math.abs(menuWidth - currScrollx));
                        } else if (velocityTracker.getXVelocity() >= 600) { // 向右的速度
                            scroller.startScroll(currScrollx, 0, -currScrollx, 0, Math.abs(currScrollx));
                        } else if (currScrollx >= (menuWidth / 2)) {
                            scroller.startScroll(currScrollx, 0, menuWidth - currScrollx, 0,
                                    Math.abs(menuWidth - currScrollx));
                        } else {
                            scroller.startScroll(currScrollx, 0, -currScrollx, 0, Math.abs(currScrollx));
                        }
                        // The redraw triggers computeScroll, which plays the Scroller animation.
                        invalidate();
                    }
                    // All slide state is cleared on release or cancel, so the next gesture must be
                    // detected afresh.
                    menuWidth = -1;
                    isSliding = false;
                    slidingPosition = NO_POSITION;
                    resetVelocityTracker();
                    break;
            }
            return true;
        }
        // Any touch that reaches here without being a tracked slide closes the open row
        // immediately, without animation.
        closeOpenedItem();
        resetVelocityTracker();
        return super.onTouchEvent(event);
    }

    private void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            // recycle returns the tracker to the shared pool, so the field is nulled and the next
            // event obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void addVelocityTrackerEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 返回坐标所在的可见子View的位置，没有则返回-1
     */
    public int pointToPosition(int x, int y) {
        int firstPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        // The hit rectangle is created once and reused, so no Rect is allocated per touch event.
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        final int count = getChildCount();
        // Children are searched from last to first, so where children overlap the one drawn on top
        // wins.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    // Takes child index i to hold adapter position firstPosition + i.
                    return firstPosition + i;
                }
            }
        }
        return NO_POSITION;
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame scrolls the row and requests another draw
        // until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            slidingItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 添加分割线
     */
    public void addDivider(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public void closeOpenedItem() {
        // Only the last tracked row is closed, and only if it is scrolled.
        if (slidingItem != null && slidingItem.getScrollX() != 0) {
            slidingItem.scrollTo(0, 0);
        }
    }

}
