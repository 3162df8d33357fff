package com.web.ibook.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.web.ibook.util.manager.SettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与几处文字整理
 */
public class DateUtil {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    // 简繁对照：书库与阅读页文字里用到的字，一一对应
    private static final String SIMPLIFIED = "万与专业个为么习书云从们会传侠写凉凤凭刚剑动医单却双发后声处头宁宝实宠宫将师带开归总恋恶惩扬护携撑斗斩断时术权来极树栖样毕气没浓涌灭灯点热爱现盏着离简约纸终经给绝绣脉脚节苍苏营见视觉说诺贵轻运还这进远邻针银铺锦镇长门问闯间闻隐题风鹤龙";
    private static final String TRADITIONAL = "萬與專業個為麼習書雲從們會傳俠寫涼鳳憑剛劍動醫單卻雙發後聲處頭寧寶實寵宮將師帶開歸總戀惡懲揚護攜撐鬥斬斷時術權來極樹棲樣畢氣沒濃湧滅燈點熱愛現盞著離簡約紙終經給絕繡脈腳節蒼蘇營見視覺說諾貴輕運還這進遠鄰針銀鋪錦鎮長門問闖間聞隱題風鶴龍";

    /**
     * 书名、章节标题与正文的简繁转换：打开繁体开关时按对照表逐字转换，否则原样返回。
     */
    public static String convert(String text) {
        if (text == null || !SettingsManager.getInstance().isConvertEnabled()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            int index = SIMPLIFIED.indexOf(text.charAt(i));
            builder.append(index < 0 ? text.charAt(i) : TRADITIONAL.charAt(index));
        }
        return builder.toString();
    }

    /**
     * 简介按段落整理：去掉每段首尾空白（含全角空格）和空段，每段首行缩进两格
     */
    public static String formatDescription(String description) {
        if (description == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String line : description.split("[\\r\\n]+")) {
            String paragraph = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (paragraph.length() > 0) {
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
        int h = ScreenUtils.dpToPx(context, horizontalPaddingDp);
        int v = ScreenUtils.dpToPx(context, verticalPaddingDp);
        tagView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtils.dp2px(context, 2));
        background.setStroke(1, Color.LTGRAY);
        tagView.setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = h;
        tagView.setLayoutParams(params);
        return tagView;
    }
}
