/*
 * A MessageDialog preset to the withdraw-tip string resource; it adds no behaviour of its own.
 */
package com.web.ibook.widget;

import android.content.Context;

import com.novel.momo.free.R;

/**
 * 提现条件不满足时的提示
 */
public class WithdrawTipDialog extends MessageDialog {

    public WithdrawTipDialog(Context context) {
        super(context, R.string.widgets_withdraw_tip);
    }
}
