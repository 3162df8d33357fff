/*
 * Callbacks that follow one spin in order: the start click, rotation progress, then the result.
 */
package com.web.ibook.util.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 转盘回调：点击开始、旋转中、停止（next为停下的格子，从1开始）
 */
public interface WheelRotateListener {
    void onStartClick(ImageView startButton);

    void onRotating(ValueAnimator valueAnimator);

    void onRotateEnd(int next, String reward);
}
