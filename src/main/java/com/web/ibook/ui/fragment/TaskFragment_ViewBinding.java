/*
 * Binds TaskFragment's views with Butter Knife. The constructor looks up each id in the given root
 * view, checks the view's class and assigns it to the matching fragment field; unbind clears those
 * fields again. A required view that is missing from the layout or has another class makes the
 * constructor fail with an exception that names the field.
 */
package com.web.ibook.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;

public class TaskFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private TaskFragment target;

    /**
     * Every lookup is required. The quoted field description is used in the failure message when
     * an id is absent or the view is not of the expected class.
     */
    public TaskFragment_ViewBinding(TaskFragment target, View source) {
        this.target = target;

        target.myCashTextView = Utils.findRequiredViewAsType(source, R.id.task_myCash_textView, "field 'myCashTextView'", LanguageTextView.class);
        target.myGoldTextView = Utils.findRequiredViewAsType(source, R.id.task_myGold_textView, "field 'myGoldTextView'", LanguageTextView.class);
        target.exchangeTextView = Utils.findRequiredViewAsType(source, R.id.task_exchange_textView, "field 'exchangeTextView'", LanguageTextView.class);
        target.viewNowRuleTextView = Utils.findRequiredViewAsType(source, R.id.task_how_make_textView, "field 'viewNowRuleTextView'", LanguageTextView.class);
        target.viewCoinTextView = Utils.findRequiredViewAsType(source, R.id.task_coin_textView, "field 'viewCoinTextView'", LanguageTextView.class);
        target.viewMoneyTextView = Utils.findRequiredViewAsType(source, R.id.task_money_textView, "field 'viewMoneyTextView'", LanguageTextView.class);
        target.viewNowBookTextView = Utils.findRequiredViewAsType(source, R.id.task_viewNow_book_textView, "field 'viewNowBookTextView'", LanguageTextView.class);
        target.txtShare = Utils.findRequiredViewAsType(source, R.id.task_viewNow_share_textView, "field 'txtShare'", LanguageTextView.class);
        target.viewNowSignTextView = Utils.findRequiredViewAsType(source, R.id.task_viewNow_sign_textView, "field 'viewNowSignTextView'", LanguageTextView.class);
        target.earnRuleTextView = Utils.findRequiredViewAsType(source, R.id.task_eran_rule, "field 'earnRuleTextView'", LanguageTextView.class);
        target.howMakeMoney = Utils.findRequiredViewAsType(source, R.id.how_make_money, "field 'howMakeMoney'", RelativeLayout.class);
        target.lookCoin = Utils.findRequiredViewAsType(source, R.id.look_coin, "field 'lookCoin'", RelativeLayout.class);
        target.lookMoney = Utils.findRequiredViewAsType(source, R.id.look_money, "field 'lookMoney'", RelativeLayout.class);
        target.newTask = Utils.findRequiredViewAsType(source, R.id.new_task, "field 'newTask'", LinearLayout.class);
        target.taskViewNowWheelTextView = Utils.findRequiredViewAsType(source, R.id.task_viewNow_wheel_textView, "field 'taskViewNowWheelTextView'", LanguageTextView.class);
        target.guideView = Utils.findRequiredViewAsType(source, R.id.task_guide_view, "field 'guideView'", ImageView.class);
        target.moneyLayout = Utils.findRequiredViewAsType(source, R.id.money_l, "field 'moneyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TaskFragment target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binder keeps no link to the fragment.
        this.target = null;

        target.myCashTextView = null;
        target.myGoldTextView = null;
        target.exchangeTextView = null;
        target.viewNowRuleTextView = null;
        target.viewCoinTextView = null;
        target.viewMoneyTextView = null;
        target.viewNowBookTextView = null;
        target.txtShare = null;
        target.viewNowSignTextView = null;
        target.earnRuleTextView = null;
        target.howMakeMoney = null;
        target.lookCoin = null;
        target.lookMoney = null;
        target.newTask = null;
        target.taskViewNowWheelTextView = null;
        target.guideView = null;
        target.moneyLayout = null;
    }
}
