/*
 * Text view that switches between four visible lines and full height on each tap, and keeps the
 * text conversion of LanguageTextView.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 简介文字：默认收起为 4 行（末尾省略），点击展开全文，再点收起。
 */
public class ExpandableTextView extends LanguageTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // End ellipsis stays set throughout; it shows only while the line cap cuts off text.
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        // The view is its own click listener, so a later setOnClickListener from outside replaces
        // the toggle.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
