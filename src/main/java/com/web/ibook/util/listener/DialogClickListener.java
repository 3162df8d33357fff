/*
 * Single-method callback, so a lambda can implement it.
 */
package com.web.ibook.util.listener;

import android.support.v7.app.AlertDialog;

/**
 * 对话框按钮点击回调，参数为被点击的对话框
 */
public interface DialogClickListener {
    void onClick(AlertDialog dialog);
}
