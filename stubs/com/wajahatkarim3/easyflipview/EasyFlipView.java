// A working replacement of EasyFlipView (com.wajahatkarim3.easyflipview): a view that flips
// between its two children, the first being the back side and the last the front side.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private static final long FLIP_DURATION = 400;

    private FlipState state = FlipState.FRONT_SIDE;
    private OnFlipAnimationListener listener;

    public EasyFlipView(Context context) {
        this(context, null);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        // XML attributes are ignored and a touch never flips the view, unlike EasyFlipView, which
        // reads attributes such as flipDuration and flipOnTouch.
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 2) {
            getChildAt(0).setVisibility(GONE);
        }
    }

    public void setOnFlipListener(OnFlipAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * 转到另一面：前半程转到侧面，换上另一面，后半程转回来，完成后回调监听
     */
    public void flipTheView() {
        final View back = getChildAt(0);
        final View front = getChildAt(getChildCount() - 1);
        final boolean toBack = state == FlipState.FRONT_SIDE;
        animate().rotationY(90f).setDuration(FLIP_DURATION / 2).withEndAction(() -> {
            front.setVisibility(toBack ? GONE : VISIBLE);
            back.setVisibility(toBack ? VISIBLE : GONE);
            setRotationY(-90f);
            animate().rotationY(0f).setDuration(FLIP_DURATION / 2).withEndAction(() -> {
                state = toBack ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
                if (listener != null) {
                    listener.onViewFlipCompleted(EasyFlipView.this, state);
                }
            }).start();
        }).start();
    }

    public enum FlipState {
        FRONT_SIDE,
        BACK_SIDE
    }

    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView flipView, FlipState newCurrentSide);
    }
}
