/*
 * Reward dialog that finds its title, amount, message and reward button once in the constructor
 * and has a setter for each, so content can change before or after show(). The reward button
 * dismisses and then calls the listener given to setOnConfirmListener; the close button only
 * dismisses. After release() drops the listener, the reward button just closes the dialog.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.novel.momo.free.R;

/**
 * 获得金币的弹窗：标题、金币数、说明；“看视频金币翻倍”按钮回调 GoldConfirmListener。
 * 翻倍领取之后用 setDoubleEnabled(false) 再显示，隐藏翻倍按钮。
 */
public class GoldDialog extends Dialog {

    private final TextView titleView;
    private final TextView coinView;
    private final TextView messageView;
    private final TextView doubleView;
    private GoldConfirmListener listener;

    public GoldDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_reward_layout);
        titleView = findViewById(R.id.reward_dialog_title);
        coinView = findViewById(R.id.reward_dialog_amount);
        messageView = findViewById(R.id.reward_dialog_message);
        doubleView = findViewById(R.id.reward_dialog_double);
        // Default label; subclasses overwrite it after this constructor returns.
        doubleView.setText(R.string.widgets_gold_double);
        doubleView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.reward_dialog_close).setOnClickListener(v -> dismiss());
    }

    public void setOnConfirmListener(GoldConfirmListener listener) {
        this.listener = listener;
    }

    public void setDoubleEnabled(boolean enabled) {
        // GONE, unlike INVISIBLE, makes the hidden button take no space in the layout.
        doubleView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setCoinText(String coin) {
        coinView.setText(coin);
    }

    /**
     * 页面销毁时调用，不再持有回调
     */
    public void release() {
        listener = null;
    }

    public interface GoldConfirmListener {
        void onConfirm();
    }
}
