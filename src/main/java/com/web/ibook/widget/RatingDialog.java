/*
 * Rating prompt. The rate button dismisses and opens the app's store page, first through the
 * market URI scheme and, if nothing handles that, as a web page; the later button only dismisses.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.novel.momo.free.R;

/**
 * 评分邀请：“去评分”打开应用市场里本应用的页面，“以后再说”关闭。
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_rating_layout);
        findViewById(R.id.rating_dialog_rate).setOnClickListener(v -> {
            dismiss();
            String packageName = context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // Needed because the context passed in need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有应用市场时用浏览器打开
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // Reuses the same intent and flags and swaps only the data URI.
                context.startActivity(intent);
            }
        });
        findViewById(R.id.rating_dialog_later).setOnClickListener(v -> dismiss());
    }
}
