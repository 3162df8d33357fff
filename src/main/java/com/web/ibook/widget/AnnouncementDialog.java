/*
 * Builds the whole dialog in its constructor. It inflates the layout, adds a title TextView and a
 * content TextView for each announcement into the container in list order, and makes the OK button
 * dismiss the dialog. Titles are 16sp in a darker gray and contents 14sp in a lighter one.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.manager.UpdateConfig;

import java.util.List;

/**
 * 更新公告弹窗：每条公告显示标题和内容，点“知道了”关闭。
 */
public class AnnouncementDialog extends Dialog {

    public AnnouncementDialog(Context context, List<UpdateConfig.Announcement> items) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_announcement_layout);
        LinearLayout container = findViewById(R.id.announcement_dialog_items);
        // An empty list leaves only the button; a null list throws NullPointerException here.
        for (UpdateConfig.Announcement item : items) {
            container.addView(createText(context, item.getTitle(), 16, Color.parseColor("#333333")));
            container.addView(createText(context, item.getContent(), 14, Color.parseColor("#666666")));
        }
        findViewById(R.id.announcement_dialog_ok).setOnClickListener(v -> dismiss());
    }

    private static TextView createText(Context context, String text, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        // 4dp of vertical padding, truncated: density 3 gives 12 px and density 1.5 gives 6 px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 4);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
