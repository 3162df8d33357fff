/*
 * Horizontal header row built entirely in code: a small colored bar followed by a bold title, both
 * vertically centered. setLeftText is the only way to change the title.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.util.ScreenUtils;

/**
 * 书城区块的标题栏：左侧一条竖线加标题文字。
 */
public class NavigationLayout extends LinearLayout {

    private TextView leftTextView;

    public NavigationLayout(Context context) {
        this(context, null);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtils.dpToPx(context, 12);
        // Bottom padding is half the others, rounded down, so 33px sides give 16px at the bottom.
        setPadding(padding, padding, padding, padding / 2);

        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.organe));
        // The bar is a fixed 3 by 16 density units, whatever the text size.
        addView(line, new LayoutParams(ScreenUtils.dpToPx(context, 3), ScreenUtils.dpToPx(context, 16)));

        leftTextView = new TextView(context);
        leftTextView.setTextColor(Color.parseColor("#333333"));
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftTextView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves 8 units of space between the bar and the title.
        params.leftMargin = ScreenUtils.dpToPx(context, 8);
        addView(leftTextView, params);
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }
}
