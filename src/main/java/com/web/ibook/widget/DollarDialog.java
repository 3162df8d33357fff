package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.novel.momo.free.R;

/**
 * 获得现金的弹窗：标题、金额、说明；“看视频领取现金”按钮回调 DollarConfirmListener。
 * 领取之后用 setDoubleEnabled(false) 再显示，隐藏领取按钮。
 */
public class DollarDialog extends Dialog {

    private final TextView titleView;
    private final TextView amountView;
    private final TextView messageView;
    private final TextView doubleView;
    private DollarConfirmListener listener;

    public DollarDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_reward_layout);
        titleView = findViewById(R.id.reward_dialog_title);
        amountView = findViewById(R.id.reward_dialog_amount);
        messageView = findViewById(R.id.reward_dialog_message);
        doubleView = findViewById(R.id.reward_dialog_double);
        doubleView.setText(R.string.widgets_dollar_double);
        doubleView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.reward_dialog_close).setOnClickListener(v -> dismiss());
    }

    public void setOnConfirmListener(DollarConfirmListener listener) {
        this.listener = listener;
    }

    public void setDoubleEnabled(boolean enabled) {
        doubleView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setAmountText(String amount) {
        amountView.setText(amount);
    }

    public interface DollarConfirmListener {
        void onConfirm();
    }
}
