/*
 * Reward dialog showing a formatted amount, with a single button that only dismisses it.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.novel.momo.free.R;

/**
 * 新用户红包弹窗：显示金额，点“立即领取”关闭。
 */
public class WelcomeDialog extends Dialog {

    private final TextView amountView;

    public WelcomeDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_welcome_layout);
        amountView = findViewById(R.id.welcome_dialog_amount);
        findViewById(R.id.welcome_dialog_ok).setOnClickListener(v -> dismiss());
    }

    public void setAmount(double amount) {
        // The double is passed as a format argument to the string resource, which decides how it
        // is written.
        amountView.setText(getContext().getString(R.string.widgets_welcome_amount, amount));
    }
}
