/*
 * Tracks one page turn as a single progress value running from 0 to one screen length, and draws
 * the outgoing and incoming page bitmaps offset by it. A turn starts with begin(direction) and
 * follows the finger through drag. Then finish(cancel) hands the remaining distance to a Scroller,
 * and the owner calls computeOffset on each frame until it returns false. reset clears everything.
 * The screen length is the width in the horizontal modes and the height in the vertical mode, so
 * one progress value drives every mode.
 */
package com.web.ibook.widget.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 翻页动画。ReadPrefs 里存的翻页模式：0 覆盖、1 平移、2 无动画、3 上下（首次阅读的引导强制用 3）。
 * progress 是翻页走过的距离（0 到一屏），由手指拖动或 Scroller 推动；画的时候当前页与新页按模式错开。
 */
public class PageAnimation {

    public static final int MODE_COVER = 0;
    public static final int MODE_SLIDE = 1;
    public static final int MODE_NONE = 2;
    public static final int MODE_VERTICAL = 3;

    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_NEXT = 1;
    public static final int DIRECTION_PREV = -1;

    private static final int DURATION = 300;

    /**
     * 翻页的进度回调：onOffsetChange(1) 表示新的一页已完全翻出来；onScroll 在拖动中报告。
     */
    public interface OffsetListener {
        void onOffsetChange(int fullOffset);

        void onScroll(boolean hasPrePage, boolean hasNextPage, int totalText, int offset, int distance, int direction);
    }

    private final View view;
    private final int mode;
    private final Scroller scroller;
    private int direction = DIRECTION_NONE;
    private float progress;
    private boolean cancel;
    private boolean running;

    public PageAnimation(View view, int mode) {
        this.view = view;
        this.mode = mode;
        this.scroller = new Scroller(view.getContext(), new DecelerateInterpolator());
    }

    public int getMode() {
        return mode;
    }

    public boolean isVertical() {
        return mode == MODE_VERTICAL;
    }

    /** 一屏的长度：上下模式是高度，其余是宽度。 */
    public int getSize() {
        return isVertical() ? view.getHeight() : view.getWidth();
    }

    public int getDirection() {
        return direction;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void begin(int direction) {
        this.direction = direction;
        this.progress = 0;
        this.cancel = false;
    }

    /** 手指拖动：distance 是沿翻页方向走过的距离。 */
    public void drag(float distance) {
        // Clamped to [0, size], so dragging past one screen, or back past the start, never moves
        // the pages any further.
        progress = Math.max(0, Math.min(getSize(), distance));
    }

    public float getProgress() {
        return progress;
    }

    /** 松手或点击后把翻页走完（cancel 为真时退回原页）；无动画模式直接到位。 */
    public void finish(boolean cancel) {
        this.cancel = cancel;
        // The target is the start when cancelling and one full screen otherwise; with width 1080
        // and progress 400, the scroll covers +680 forward or -400 back.
        int target = cancel ? 0 : getSize();
        if (mode == MODE_NONE) {
            progress = target;
            running = false;
            return;
        }
        running = true;
        // Only the Scroller's x axis is used, even in vertical mode, because progress is a single
        // distance.
        scroller.startScroll((int) progress, 0, target - (int) progress, 0, DURATION);
    }

    /** 推进动画，返回 true 表示还在动；走完（或无动画模式）返回 false。 */
    public boolean computeOffset() {
        // The animation keeps moving only while a scroll started by finish is running; once the
        // Scroller is done, end snaps progress to the exact target.
        if (running && scroller.computeScrollOffset() && !scroller.isFinished()) {
            progress = scroller.getCurrX();
            return true;
        }
        end();
        return false;
    }

    /** 立即走到终点。 */
    public void end() {
        if (running) {
            scroller.forceFinished(true);
            // Snaps to the exact end rather than the last Scroller position, so the final frame
            // shows the whole new page or the whole old page.
            progress = cancel ? 0 : getSize();
            running = false;
        }
    }

    public void reset() {
        direction = DIRECTION_NONE;
        progress = 0;
        cancel = false;
        running = false;
    }

    /**
     * 画出翻页中的两页：cur 是翻页前的页，next 是要翻到的页。
     */
    public void draw(Canvas canvas, Bitmap cur, Bitmap next) {
        if (direction == DIRECTION_NONE) {
            canvas.drawBitmap(cur, 0, 0, null);
            return;
        }
        int size = getSize();
        float p = progress;
        if (mode == MODE_NONE) {
            // With no animation, the pages swap in one step once progress reaches a full screen.
            canvas.drawBitmap(p >= size ? next : cur, 0, 0, null);
        } else if (direction == DIRECTION_NEXT) {
            // 当前页移出，新页在下面（覆盖）或紧跟着移入（平移、上下）
            drawAt(canvas, next, mode == MODE_COVER ? 0 : size - p);
            drawAt(canvas, cur, -p);
        } else {
            // 上一页从前面移入，盖住当前页（覆盖）或推着当前页走（平移、上下）
            drawAt(canvas, cur, mode == MODE_COVER ? 0 : p);
            // Drawn last, so the incoming previous page lies over the current page; it starts one
            // screen before the view and slides in by progress.
            drawAt(canvas, next, p - size);
        }
    }

    private void drawAt(Canvas canvas, Bitmap bitmap, float offset) {
        if (isVertical()) {
            canvas.drawBitmap(bitmap, 0, offset, null);
        } else {
            canvas.drawBitmap(bitmap, offset, 0, null);
        }
    }
}
