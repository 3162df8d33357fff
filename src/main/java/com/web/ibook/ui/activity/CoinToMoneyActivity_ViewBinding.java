/*
 * Connects CoinToMoneyActivity's annotated fields to views found under the given root and routes
 * clicks on the four tier layouts and the exchange text to onViewClicked. The constructor does all
 * lookups and listener setup at once, and unbind undoes it. The click views are kept in their own
 * fields so unbind can detach their listeners after the activity's fields have been cleared.
 * Construct once per view tree and call unbind at most once.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;

public class CoinToMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null; that null is how a second unbind call is
   * detected.
   */
  private CoinToMoneyActivity target;

  /**
   * Each clickable view is kept here as well as in the activity, because unbind clears the
   * activity's field before it removes the listener.
   */
  private View clickViewLinearLayout10;

  private View clickViewLinearLayout20;

  private View clickViewLinearLayout30;

  private View clickViewLinearLayout40;

  private View clickViewWithdrawMoney;

  public CoinToMoneyActivity_ViewBinding(CoinToMoneyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks the
    // id. A wrong layout is therefore reported here, not later as a null.
    view = Utils.findRequiredView(source, R.id.linear_layout_10, "field 'linearLayout10' and method 'onViewClicked'");
    // castView checks that the found view really is a LinearLayout before it is stored in the
    // activity.
    target.linearLayout10 = Utils.castView(view, R.id.linear_layout_10, "field 'linearLayout10'", LinearLayout.class);
    clickViewLinearLayout10 = view;
    // The debouncing listener ignores a further click that arrives before the previous click has
    // been handled, which limits repeated taps from running onViewClicked again at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_20, "field 'linearLayout20' and method 'onViewClicked'");
    target.linearLayout20 = Utils.castView(view, R.id.linear_layout_20, "field 'linearLayout20'", LinearLayout.class);
    clickViewLinearLayout20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_30, "field 'linearLayout30' and method 'onViewClicked'");
    target.linearLayout30 = Utils.castView(view, R.id.linear_layout_30, "field 'linearLayout30'", LinearLayout.class);
    clickViewLinearLayout30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_40, "field 'linearLayout40' and method 'onViewClicked'");
    target.linearLayout40 = Utils.castView(view, R.id.linear_layout_40, "field 'linearLayout40'", LinearLayout.class);
    clickViewLinearLayout40 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view for id tv_change_money is stored as tvWithdrawMoney and is the only click here that
    // leads to exchangeCoins.
    view = Utils.findRequiredView(source, R.id.tv_change_money, "field 'tvWithdrawMoney' and method 'onViewClicked'");
    target.tvWithdrawMoney = Utils.castView(view, R.id.tv_change_money, "field 'tvWithdrawMoney'", LanguageTextView.class);
    clickViewWithdrawMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are only looked up and typed; they get no listeners, so unbind just
    // nulls them.
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvCoin'", LanguageTextView.class);
    target.tvCoinMoney = Utils.findRequiredViewAsType(source, R.id.tv_coin_money, "field 'tvCoinMoney'", LanguageTextView.class);
    target.changeMoney1 = Utils.findRequiredViewAsType(source, R.id.change_money_1, "field 'changeMoney1'", TextView.class);
    target.changeCoin1 = Utils.findRequiredViewAsType(source, R.id.change_coin_1, "field 'changeCoin1'", TextView.class);
    target.changeMoney2 = Utils.findRequiredViewAsType(source, R.id.change_money_2, "field 'changeMoney2'", TextView.class);
    target.changeCoin2 = Utils.findRequiredViewAsType(source, R.id.change_coin_2, "field 'changeCoin2'", TextView.class);
    target.changeMoney3 = Utils.findRequiredViewAsType(source, R.id.change_money_3, "field 'changeMoney3'", TextView.class);
    target.changeCoin3 = Utils.findRequiredViewAsType(source, R.id.change_coin_3, "field 'changeCoin3'", TextView.class);
    target.changeMoney4 = Utils.findRequiredViewAsType(source, R.id.change_money_4, "field 'changeMoney4'", TextView.class);
    target.changeCoin4 = Utils.findRequiredViewAsType(source, R.id.change_coin_4, "field 'changeCoin4'", TextView.class);
    target.ruleContent = Utils.findRequiredViewAsType(source, R.id.rule_content, "field 'ruleContent'", LanguageTextView.class);
  }

  @Override
  public void unbind() {
    CoinToMoneyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so it no longer refers to the unbound views.
    target.linearLayout10 = null;
    target.linearLayout20 = null;
    target.linearLayout30 = null;
    target.linearLayout40 = null;
    target.tvWithdrawMoney = null;
    target.tvCoin = null;
    target.tvCoinMoney = null;
    target.changeMoney1 = null;
    target.changeCoin1 = null;
    target.changeMoney2 = null;
    target.changeCoin2 = null;
    target.changeMoney3 = null;
    target.changeCoin3 = null;
    target.changeMoney4 = null;
    target.changeCoin4 = null;
    target.ruleContent = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captured target.
    clickViewLinearLayout10.setOnClickListener(null);
    clickViewLinearLayout10 = null;
    clickViewLinearLayout20.setOnClickListener(null);
    clickViewLinearLayout20 = null;
    clickViewLinearLayout30.setOnClickListener(null);
    clickViewLinearLayout30 = null;
    clickViewLinearLayout40.setOnClickListener(null);
    clickViewLinearLayout40 = null;
    clickViewWithdrawMoney.setOnClickListener(null);
    clickViewWithdrawMoney = null;
  }
}
