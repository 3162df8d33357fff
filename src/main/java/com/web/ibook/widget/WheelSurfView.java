/*
 * Prize wheel made of an inner panel view that paints the sectors, with a centered start button on
 * top. setConfig supplies the count, names, colors and icons that the panel reads on every draw.
 * startRotate animates the panel's own rotation with a ValueAnimator and reports each frame and
 * the landing cell to the WheelRotateListener. The start button only notifies the listener, so the
 * caller decides when to call startRotate, and release() stops the animation with no further
 * callbacks.
 */
package com.web.ibook.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.novel.momo.free.R;
import com.web.ibook.util.listener.WheelRotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运转盘：count 个扇形，第 i 格（从 1 起，顺时针）涂 colors[i-1]，写 names[i-1]，画 icons[i-1]。
 * 指针在正上方；startRotate(n) 转几圈后让第 n 格停在指针下，再回调 onRotateEnd(n, names[n-1])。
 * 中心的开始按钮点击时回调 onStartClick。
 */
public class WheelSurfView extends FrameLayout {

    /** 图标统一缩放到的边长（像素） */
    private static final int ICON_SIZE = 96;

    /**
     * Only the panel rotates; the start button, added after it, stays upright and drawn on top.
     */
    private final WheelPanel panel;
    private final ImageView startButton;
    private WheelConfigBuilder config;
    private WheelRotateListener rotateListener;
    private ValueAnimator animator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new WheelPanel(context);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(R.drawable.widgets_wheel_start);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (rotateListener != null) {
                rotateListener.onStartClick(startButton);
            }
        });
    }

    /**
     * 把图标缩放成同样大小，原图回收；返回新的图标列表。
     */
    public static List<Bitmap> prepareIcons(List<Bitmap> icons) {
        List<Bitmap> result = new ArrayList<>();
        for (Bitmap icon : icons) {
            // Every icon becomes an ICON_SIZE square, whatever its aspect ratio.
            Bitmap scaled = Bitmap.createScaledBitmap(icon, ICON_SIZE, ICON_SIZE, true);
            // createScaledBitmap can return the source itself when no scaling is needed, and
            // recycling it then would break the returned bitmap. Callers must not use the bitmaps
            // they passed in afterwards.
            if (scaled != icon) {
                icon.recycle();
            }
            result.add(scaled);
        }
        return result;
    }

    public void setConfig(WheelConfigBuilder config) {
        this.config = config;
        // Redraws with the new config. startRotate also needs this to have been called, because it
        // reads config.count and config.names.
        panel.invalidate();
    }

    public void setRotateListener(WheelRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * 转到第 position 格（从 1 起）
     */
    public void startRotate(final int position) {
        // position runs from 1 to count; with count 8, each sector spans 45 degrees.
        float sweep = 360f / config.count;
        // Starts from the current angle reduced to one turn, so a previous stop at 2070 becomes
        // 270 and the wheel does not spin backwards.
        float from = panel.getRotation() % 360;
        // 第 position 格的中线转到正上方，再多转 5 圈
        float to = 360 * 5 + (360 - (position - 1) * sweep);
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(4000);
        // Decelerates over the 4 seconds, so the wheel slows into its stop.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            panel.setRotation((Float) animation.getAnimatedValue());
            if (rotateListener != null) {
                rotateListener.onRotating(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    // Reads names at the end, so position - 1 must be a valid index into names.
                    rotateListener.onRotateEnd(position, config.names[position - 1]);
                }
            }
        });
        animator.start();
    }

    /**
     * 页面销毁时调用：停止转动，不再回调
     */
    public void release() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel still ends the animation and
            // would otherwise deliver onRotateEnd.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * 转盘面板
     */
    private class WheelPanel extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final RectF iconRect = new RectF();

        WheelPanel(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until setConfig has been called.
            if (config == null) {
                return;
            }
            // Fits the wheel inside the shorter side, centered; a 360 by 400 view gets radius 180,
            // centered at (180, 200).
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float sweep = 360f / config.count;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Text and icons scale with the radius: at radius 180, text is 20px and icons are 45px
            // squares.
            paint.setTextSize(radius / 9);
            float iconHalf = radius / 8;
            for (int i = 0; i < config.count; i++) {
                // Sectors are filled only when type is 1, and only then must colors hold at least
                // count entries; other types draw only text and icons.
                if (config.type == 1) {
                    paint.setColor(config.colors[i]);
                    // 第 i 格以正上方为中线
                    canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
                }
                canvas.save();
                // Rotating the canvas by the cell's angle around the center lets the text and icon
                // be drawn at one fixed spot above the center, along the cell's center line.
                canvas.rotate(i * sweep, cx, cy);
                paint.setColor(Color.parseColor("#E65100"));
                // The baseline sits three quarters of the radius above the center, in one fixed
                // color for every cell.
                canvas.drawText(config.names[i], cx, cy - radius * 0.75f, paint);
                // Icons are optional and may number fewer than count; cells without one show only
                // text.
                if (config.icons != null && i < config.icons.size()) {
                    float iconCy = cy - radius * 0.5f;
                    iconRect.set(cx - iconHalf, iconCy - iconHalf, cx + iconHalf, iconCy + iconHalf);
                    // The bitmap is scaled into iconRect whatever its size.
                    canvas.drawBitmap(config.icons.get(i), null, iconRect, paint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * 转盘配置：颜色、名称、图标、样式（1 为按颜色画扇形）和格数
     */
    public static class WheelConfigBuilder {
        /**
         * The outer class reads these fields directly; arrays and the list are kept as passed.
         */
        Integer[] colors;
        String[] names;
        List<Bitmap> icons;
        int type;
        int count;

        public WheelConfigBuilder setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public WheelConfigBuilder setNames(String[] names) {
            this.names = names;
            return this;
        }

        public WheelConfigBuilder setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        public WheelConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public WheelConfigBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * Returns the same builder; names, and colors for type 1, must hold at least count
         * entries.
         */
        public WheelConfigBuilder build() {
            return this;
        }
    }
}
