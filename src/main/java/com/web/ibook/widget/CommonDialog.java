/*
 * Two-button confirm dialog assembled by its nested Builder. The caller sets theme, message and
 * listener, and show() creates a fresh dialog, colors its background and texts for night or day,
 * wires both buttons and shows it. Each button dismisses before it notifies the optional listener.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.novel.momo.free.R;

/**
 * 确认弹窗（取消/确定），由 Builder 设置主题（1 夜间，2 日间）、文字和回调后显示。
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.show(), which looks up the views that this
     * constructor's layout provides.
     */
    private CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_common_layout);
    }

    public interface ActionListener {
        void onCancel();

        void onConfirm();
    }

    public static class Builder {
        private final Context context;
        /**
         * Only 1 selects the night colors; 2 and any other value give the day colors.
         */
        private int theme = 2;
        private String message;
        private ActionListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds a new dialog on every call, so one Builder can show several dialogs that share
         * the same message and listener.
         */
        public CommonDialog show() {
            final CommonDialog dialog = new CommonDialog(context);
            // The background, the message color and the cancel color follow the theme; the confirm
            // button keeps the colors from its layout.
            boolean night = theme == 1;
            GradientDrawable background = new GradientDrawable();
            background.setColor(night ? Color.parseColor("#202020") : Color.WHITE);
            // A radius of 6 density units: density 3.0 gives an 18px corner.
            background.setCornerRadius(context.getResources().getDisplayMetrics().density * 6);
            dialog.findViewById(R.id.common_dialog_root).setBackground(background);
            TextView messageView = dialog.findViewById(R.id.common_dialog_message);
            messageView.setText(message);
            messageView.setTextColor(night ? Color.parseColor("#BBBBBB") : Color.parseColor("#333333"));
            TextView cancelView = dialog.findViewById(R.id.common_dialog_cancel);
            cancelView.setTextColor(night ? Color.parseColor("#777777") : Color.parseColor("#999999"));
            // With a null listener, both buttons only close the dialog.
            cancelView.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            });
            dialog.findViewById(R.id.common_dialog_confirm).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
