/*
 * One-message dialog whose single button dismisses it; the message comes from a string resource
 * ID.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.novel.momo.free.R;

/**
 * 提示弹窗：一段文字加确定按钮。不给文字时提示金币余额不足。
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        // With no message argument, it shows the coin-not-enough string.
        this(context, R.string.widgets_coin_not_enough);
    }

    public MessageDialog(Context context, int messageResId) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_message_layout);
        ((TextView) findViewById(R.id.message_dialog_text)).setText(messageResId);
        findViewById(R.id.message_dialog_ok).setOnClickListener(v -> dismiss());
    }
}
