/*
 * Shows the reading page and turns it by tap, drag or direct call. PageController draws pages into
 * two bitmaps: curBitmap is the one on screen, and nextBitmap receives the page being turned to. A
 * turn starts in beginTurn as a drag phase (turning and not released). After release,
 * computeScroll drives the animation, and completeTurn then either cancels through the controller
 * or swaps the bitmaps and accepts the new page.
 */
package com.web.ibook.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.web.ibook.util.prefs.ReadPrefs;
import com.web.ibook.widget.anim.PageAnimation;

/**
 * 阅读页面：画 PageController 排好的当前页，点左、中、右三区上一页、菜单、下一页，
 * 拖动翻页并按翻页模式做动画。
 */
public class PageView extends View {

    public interface TouchListener {
        /** 按下时调用，返回 false 时这次触摸不翻页。 */
        boolean onTouch();

        void center();

        /** 翻上一页前调用，返回 false 不翻。 */
        boolean prePage();

        boolean nextPage();

        void cancel();
    }

    private PageController controller;
    private TouchListener touchListener;
    private PageAnimation.OffsetListener offsetListener;
    private PageAnimation anim;
    private Bitmap curBitmap;
    private Bitmap nextBitmap;
    /**
     * Used twice: as the move distance that starts a turn, and as the minimum progress on release
     * that keeps the turn.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set on ACTION_DOWN when the listener vetoes the touch; it makes the rest of that gesture do
     * nothing.
     */
    private boolean ignore;
    private boolean moved;
    /**
     * turning marks a turn in progress, and released tells the drag phase (false) from the
     * animation phase (true).
     */
    private boolean turning;
    private boolean released;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        anim = new PageAnimation(this, ReadPrefs.getPageMode());
    }

    /**
     * Created on the first call; later calls return the same controller and ignore isLocal.
     */
    public PageController getPageController(boolean isLocal) {
        if (controller == null) {
            controller = new PageController(this, isLocal);
        }
        return controller;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setOffsetListener(PageAnimation.OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public void setPageMode(int mode) {
        // Settles any released turn with the old animation before replacing it, so its bitmap swap
        // and controller callback still happen.
        endTurn();
        anim = new PageAnimation(this, mode);
    }

    Bitmap getNextBitmap() {
        return nextBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero sizes, so layout passes with an empty side are skipped.
        if (w == 0 || h == 0) {
            return;
        }
        curBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (controller != null) {
            controller.onSizeChanged(w, h);
            drawCurPage();
        }
    }

    /** 重画当前页。 */
    public void drawCurPage() {
        if (controller == null || curBitmap == null) {
            return;
        }
        // During a turn the page being shown next is drawn into nextBitmap; otherwise the page is
        // drawn into curBitmap.
        controller.drawPage(controller.isTurning() ? nextBitmap : curBitmap);
        postInvalidate();
    }

    public boolean prevPage() {
        return autoTurn(PageAnimation.DIRECTION_PREV);
    }

    public boolean nextPage() {
        return autoTurn(PageAnimation.DIRECTION_NEXT);
    }

    private boolean autoTurn(int direction) {
        // A tap or key press skips the drag phase: a still-animating turn is ended, then a new one
        // is started and released at once.
        endTurn();
        if (!beginTurn(direction)) {
            return false;
        }
        release(false);
        return true;
    }

    private boolean beginTurn(int direction) {
        if (controller == null || curBitmap == null) {
            return false;
        }
        // The order matters here. The listener may veto first, then the controller must actually
        // move to a page, and only then does the animation begin. If either one refuses, turning
        // stays false.
        if (touchListener != null
                && !(direction == PageAnimation.DIRECTION_NEXT ? touchListener.nextPage() : touchListener.prePage())) {
            return false;
        }
        if (!(direction == PageAnimation.DIRECTION_NEXT ? controller.next() : controller.prev())) {
            return false;
        }
        anim.begin(direction);
        turning = true;
        released = false;
        return true;
    }

    /** 松手（或点击、按键）后把这次翻页走完或退回。 */
    private void release(boolean cancel) {
        // From here computeScroll drives the frames; if the animation has nothing left to move,
        // the turn completes right away.
        released = true;
        anim.finish(cancel);
        if (anim.computeOffset()) {
            postInvalidate();
        } else {
            completeTurn();
        }
    }

    /** 上一次翻页的动画还没走完时直接走完。 */
    private void endTurn() {
        // A turn still in the drag phase is left alone; only one that has already been released is
        // jumped to its end.
        if (turning && released) {
            anim.end();
            completeTurn();
        }
    }

    private void completeTurn() {
        turning = false;
        boolean cancel = anim.isCancel();
        anim.reset();
        if (cancel) {
            controller.cancelTurn();
            if (touchListener != null) {
                touchListener.cancel();
            }
        } else {
            // The swap makes the freshly drawn page current and reuses the old bitmap for the next
            // turn.
            Bitmap bitmap = curBitmap;
            curBitmap = nextBitmap;
            nextBitmap = bitmap;
            controller.turnDone();
            if (offsetListener != null) {
                offsetListener.onOffsetChange(1);
            }
        }
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs only in the animation phase; during a drag, frames come from onTouchEvent instead.
        if (turning && released) {
            if (anim.computeOffset()) {
                controller.followTurn(anim);
                postInvalidate();
            } else {
                completeTurn();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (curBitmap == null) {
            return;
        }
        if (turning) {
            anim.draw(canvas, curBitmap, nextBitmap);
        } else {
            canvas.drawBitmap(curBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null || curBitmap == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        // Signed drag along the animation's axis from the down point. A negative value means left
        // or up, which asks for the next page.
        float distance = anim.isVertical() ? y - downY : x - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ignore = touchListener != null && !touchListener.onTouch();
                if (!ignore) {
                    endTurn();
                    downX = x;
                    downY = y;
                    moved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignore) {
                    break;
                }
                if (!moved) {
                    // Until the finger leaves the touchSlop box on both axes, the gesture may
                    // still be a tap. If beginTurn then fails, moved stays true, so the gesture
                    // neither drags nor taps.
                    if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                        break;
                    }
                    moved = true;
                    beginTurn(distance < 0 ? PageAnimation.DIRECTION_NEXT : PageAnimation.DIRECTION_PREV);
                }
                if (turning && !released) {
                    int direction = anim.getDirection();
                    // Negated for the next direction so drag always gets a positive amount. For
                    // example, down at x=500 and now at 380 gives distance -120 and drag(120).
                    anim.drag(direction == PageAnimation.DIRECTION_NEXT ? -distance : distance);
                    controller.followTurn(anim);
                    if (offsetListener != null) {
                        offsetListener.onScroll(direction == PageAnimation.DIRECTION_PREV,
                                direction == PageAnimation.DIRECTION_NEXT, anim.getSize(),
                                (int) anim.getProgress(), (int) distance, direction);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ignore) {
                    break;
                }
                if (!moved) {
                    // A gesture that never passed the slop counts as a tap, on ACTION_CANCEL as
                    // well as ACTION_UP.
                    tap(x);
                } else if (turning && !released) {
                    // 拖回去或几乎没动就退回原页
                    release(anim.getProgress() < touchSlop);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x) {
        // With a width of 1080 the split falls at 360 and 720: x=200 goes back, x=900 goes
        // forward, and x=500 calls center.
        float third = getWidth() / 3f;
        if (x < third) {
            prevPage();
        } else if (x > third * 2) {
            nextPage();
        } else if (touchListener != null) {
            touchListener.center();
        }
    }
}
