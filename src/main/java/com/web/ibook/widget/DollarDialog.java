/*
 * Reuses GoldDialog's layout and button handling for a cash reward and changes only the reward
 * button's label. The amount goes into the same field as the coin count.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.widget.TextView;

import com.novel.momo.free.R;

/**
 * 获得现金的弹窗：与 GoldDialog 同一个布局，显示金额；“看视频领取现金”按钮回调 DollarConfirmListener。
 * 领取之后用 setDoubleEnabled(false) 再显示，隐藏领取按钮。
 */
public class DollarDialog extends GoldDialog {

    public DollarDialog(Context context) {
        // This runs after the GoldDialog constructor has set its own label, so this text replaces
        // it.
        super(context);
        ((TextView) findViewById(R.id.reward_dialog_double)).setText(R.string.widgets_dollar_double);
    }

    public void setAmountText(String amount) {
        setCoinText(amount);
    }

    /**
     * Adds nothing, so a DollarConfirmListener can be passed to the inherited
     * setOnConfirmListener.
     */
    public interface DollarConfirmListener extends GoldConfirmListener {
    }
}
