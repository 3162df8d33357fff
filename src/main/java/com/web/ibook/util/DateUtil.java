/*
 * Static helpers for display text. They cover date formatting with a new SimpleDateFormat per call
 * and simplified-to-traditional conversion behind the settings switch. They also clean up
 * descriptions, search keywords and bookmark previews, and build small bordered tag views.
 */
package com.web.ibook.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ibm.icu.text.Transliterator;
import com.web.ibook.util.manager.SettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与几处文字整理
 */
public class DateUtil {

    public static String format(long millis, String pattern) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        // Delegates straight to format with the same arguments.
        return format(millis, pattern);
    }

    // 简体转繁体：ICU 的完整对照表，第一次用到时载入
    private static Transliterator traditional;

    /**
     * 书名、章节标题与正文的简繁转换：打开繁体开关时转成繁体，否则原样返回。
     */
    public static String convert(String text) {
        if (text == null || !SettingsManager.getInstance().isConvertEnabled()) {
            return text;
        }
        // The lock guards both the lazy creation and every transliterate call on the shared
        // instance.
        synchronized (DateUtil.class) {
            if (traditional == null) {
                traditional = Transliterator.getInstance("Simplified-Traditional");
            }
            return traditional.transliterate(text);
        }
    }

    /**
     * 简介按段落整理：去掉每段首尾空白（含全角空格）和空段，每段首行缩进两格
     */
    public static String formatDescription(String description) {
        if (description == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Splitting on runs of CR and LF means blank lines between paragraphs yield no pieces.
        // Only a leading break can yield an empty first piece, and the length check drops it.
        for (String line : description.split("[\\r\\n]+")) {
            // Strips ASCII whitespace and U+3000 from the ends only, leaving inner spaces. For
            // example, two U+3000 before "abc" and a trailing space become "abc", and then two
            // U+3000 are added back in front.
            String paragraph = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (paragraph.length() > 0) {
                // A newline goes only between kept paragraphs, so the result has no trailing
                // newline.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append("\u3000\u3000").append(paragraph);
            }
        }
        return builder.toString();
    }

    /**
     * 搜索词去掉首尾空白，中间连续空白合成一个空格
     */
    public static String normalizeKeyword(String keyword) {
        // For example, "  foo \t bar " becomes "foo bar", and null becomes an empty string.
        return keyword == null ? "" : keyword.trim().replaceAll("\\s+", " ");
    }

    /**
     * 书签预览：去掉所有空白（含全角空格）
     */
    public static String trimContent(String content) {
        return content == null ? "" : content.replaceAll("[\\s\u3000]+", "");
    }

    /**
     * 详情页的小标签：灰色描边圆角，padding为dp
     */
    public static TextView createTagView(Context context, String text, int horizontalPaddingDp, int verticalPaddingDp) {
        TextView tagView = new TextView(context);
        tagView.setText(text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setTextColor(Color.GRAY);
        // Padding is converted from dp to pixels, and the horizontal value also serves as the
        // right margin between tags.
        int h = ScreenUtils.dpToPx(context, horizontalPaddingDp);
        int v = ScreenUtils.dpToPx(context, verticalPaddingDp);
        tagView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtils.dp2px(context, 2));
        // The stroke width is 1 raw pixel, not dp.
        background.setStroke(1, Color.LTGRAY);
        tagView.setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = h;
        tagView.setLayoutParams(params);
        return tagView;
    }
}
