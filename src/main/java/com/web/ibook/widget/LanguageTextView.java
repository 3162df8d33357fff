/*
 * TextView subclass that passes every text assignment through DateUtil.convert before display.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.web.ibook.util.DateUtil;

/**
 * 布局里通用的文字控件：文字经简繁开关转换后显示。
 */
public class LanguageTextView extends AppCompatTextView {

    public LanguageTextView(Context context) {
        super(context);
    }

    public LanguageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's other setText overloads, including resource IDs and text from XML, end up in
        // this one. Null is passed on unchanged, and toString() drops any spans.
        super.setText(text == null ? null : DateUtil.convert(text.toString()), type);
    }
}
