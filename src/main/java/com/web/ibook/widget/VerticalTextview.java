/*
 * Ticker built on TextSwitcher. A main-thread Handler reposts scrollTask every textStillTime
 * milliseconds, and each run moves currentId through textList and swaps in that string, using the
 * slide animations set by setAnimTime. setTextStyle must run first, because it installs the view
 * factory, and makeView reads the style fields when the two child views are made. startAutoScroll
 * and stopAutoScroll control the repost chain, and clicks report whichever index is showing.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 竖向滚动的公告栏：每条停留 textStillTime 毫秒后从下往上换成下一条，循环显示。
 */
public class VerticalTextview extends TextSwitcher implements TextSwitcher.ViewFactory {

    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xFF000000;
    private long textStillTime = 3000;

    private ArrayList<String> textList = new ArrayList<>();
    /**
     * -1 means nothing has been shown yet; the first tick moves to 0.
     */
    private int currentId = -1;
    private boolean scrolling = false;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // With 3 items, the index goes -1, 0, 1, 2, 0 and so on.
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            // It reposts even when the list is empty, so the loop keeps running until
            // stopAutoScroll, and a list set later starts showing at the next tick.
            handler.postDelayed(this, textStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // setFactory creates the switcher's two children, so it runs only once. Later calls only
        // update fields that no existing view reads again.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setTextStillTime(long time) {
        this.textStillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // Incoming text starts one view height below and slides up into place; outgoing text
        // slides up by its own height.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // The timer is left alone, so the next tick shows index 0 of the new list.
        currentId = -1;
    }

    public void startAutoScroll() {
        // Removing any pending run first keeps a single repost chain; two chains would each
        // advance the index.
        if (scrolling) {
            handler.removeCallbacks(scrollTask);
        }
        scrolling = true;
        // Posted without delay, so the first item appears right away.
        handler.post(scrollTask);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        // The one-argument setTextSize takes scaled pixels.
        t.setTextSize(textSize);
        t.setClickable(true);
        t.setOnClickListener(v -> {
            // The bounds check covers a click before the first tick and a list that has shrunk
            // since the last one.
            if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                itemClickListener.onItemClick(currentId);
            }
        });
        return t;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
