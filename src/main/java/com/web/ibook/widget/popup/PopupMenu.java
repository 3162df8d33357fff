/*
 * A PopupWindow made only through its Builder. The Builder collects the content view, size and
 * focusability, and build applies them together with outside touch and a background drawable.
 */
package com.web.ibook.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出菜单：由 Builder 指定内容视图、宽高和是否获取焦点；点击外部关闭。
 */
public class PopupMenu extends PopupWindow {

    /**
     * Private, so every instance comes from Builder.build.
     */
    private PopupMenu(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int width;
        private int height;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * Fields that were never set keep their defaults: a size of 0 by 0 and not focusable. Each
         * call makes a new popup from the current values.
         */
        public PopupMenu build() {
            PopupMenu popup = new PopupMenu(context);
            popup.setContentView(contentView);
            popup.setWidth(width);
            popup.setHeight(height);
            popup.setFocusable(focusable);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            return popup;
        }
    }
}
