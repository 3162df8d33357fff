/*
 * AlertDialog whose title, message and two buttons are set before it is first shown. The positive
 * button passes this dialog to the confirm listener; the negative button closes it.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.novel.momo.free.R;
import com.web.ibook.util.listener.DialogClickListener;

/**
 * 签到提醒：“去签到”回调 DialogClickListener，“以后再说”关闭。
 */
public class SignReminderDialog extends AlertDialog {

    private DialogClickListener confirmListener;

    public SignReminderDialog(Context context) {
        super(context);
        setTitle(R.string.sign_title);
        setMessage(context.getString(R.string.widgets_sign_reminder));
        // AlertDialog closes itself after a button click, so the dialog closes whether or not a
        // confirm listener is set.
        setButton(BUTTON_POSITIVE, context.getString(R.string.widgets_sign_go), (dialog, which) -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.widgets_later), (dialog, which) -> dismiss());
    }

    /**
     * Thin wrapper over setOnDismissListener; it fires after either button, and also when the
     * dialog is closed by back or an outside touch.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setConfirmListener(DialogClickListener listener) {
        this.confirmListener = listener;
    }
}
