/*
 * Connects the withdraw screen's layout to fields on the activity and routes clicks from seven
 * views to the activity's single onViewClicked handler. The constructor looks up each view in the
 * source hierarchy by id and assigns it to the target. For clickable views, it also keeps its own
 * reference so the listener can be removed later. unbind reverses both steps and may run only once
 * per binding.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;

/**
 * Its lifetime is tied to the bound activity: create it once the layout is set, and call unbind
 * before the activity is discarded.
 */
public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and unbind uses that to reject a second call.
   */
  private WithDrawActivity target;

  /**
   * These View fields exist only to detach click listeners in unbind; tvMoneyTaskView has no
   * matching field on the target.
   */
  private View linearLayout10View;

  private View linearLayout20View;

  private View linearLayout30View;

  private View linearLayout40View;

  private View wayLayout1View;

  private View wayLayout2View;

  private View tvMoneyTaskView;

  /**
   * Each lookup fails fast if the id is absent from source. The description string names the field
   * or method that needed the view, and the library uses it in that error.
   */
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    // A view that is both a field and a click source is fetched once as a plain View, then cast.
    // The same instance serves the field, the listener and the unbind reference.
    view = Utils.findRequiredView(source, R.id.linear_layout_10, "field 'linearLayout10' and method 'onViewClicked'");
    target.linearLayout10 = Utils.castView(view, R.id.linear_layout_10, "field 'linearLayout10'", LinearLayout.class);
    linearLayout10View = view;
    // All seven listeners call the same onViewClicked(v), so the activity must branch on v's id.
    // The debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_20, "field 'linearLayout20' and method 'onViewClicked'");
    target.linearLayout20 = Utils.castView(view, R.id.linear_layout_20, "field 'linearLayout20'", LinearLayout.class);
    linearLayout20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_30, "field 'linearLayout30' and method 'onViewClicked'");
    target.linearLayout30 = Utils.castView(view, R.id.linear_layout_30, "field 'linearLayout30'", LinearLayout.class);
    linearLayout30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_40, "field 'linearLayout40' and method 'onViewClicked'");
    target.linearLayout40 = Utils.castView(view, R.id.linear_layout_40, "field 'linearLayout40'", LinearLayout.class);
    linearLayout40View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", LanguageTextView.class);
    target.withdraw1 = Utils.findRequiredViewAsType(source, R.id.withdraw_1, "field 'withdraw1'", LanguageTextView.class);
    target.withdraw2 = Utils.findRequiredViewAsType(source, R.id.withdraw_2, "field 'withdraw2'", LanguageTextView.class);
    target.withdraw3 = Utils.findRequiredViewAsType(source, R.id.withdraw_3, "field 'withdraw3'", LanguageTextView.class);
    target.withdraw4Tip = Utils.findRequiredViewAsType(source, R.id.withdraw_4_tip, "field 'withdraw4Tip'", LanguageTextView.class);
    target.withdraw4 = Utils.findRequiredViewAsType(source, R.id.withdraw_4, "field 'withdraw4'", LanguageTextView.class);
    target.ruleContent = Utils.findRequiredViewAsType(source, R.id.rule_content, "field 'ruleContent'", LanguageTextView.class);
    view = Utils.findRequiredView(source, R.id.way_layout_1, "field 'wayLayout1' and method 'onViewClicked'");
    target.wayLayout1 = Utils.castView(view, R.id.way_layout_1, "field 'wayLayout1'", LinearLayout.class);
    wayLayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.way_layout_2, "field 'wayLayout2' and method 'onViewClicked'");
    target.wayLayout2 = Utils.castView(view, R.id.way_layout_2, "field 'wayLayout2'", LinearLayout.class);
    wayLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is wired only for clicks. It is not stored on the target, so unbind clears no
    // field for it.
    view = Utils.findRequiredView(source, R.id.tv_money_task, "method 'onViewClicked'");
    tvMoneyTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field is nulled before clearing, so a second unbind call hits
    // the check above and throws IllegalStateException.
    WithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.linearLayout10 = null;
    target.linearLayout20 = null;
    target.linearLayout30 = null;
    target.linearLayout40 = null;
    target.tvMoney = null;
    target.withdraw1 = null;
    target.withdraw2 = null;
    target.withdraw3 = null;
    target.withdraw4Tip = null;
    target.withdraw4 = null;
    target.ruleContent = null;
    target.wayLayout1 = null;
    target.wayLayout2 = null;

    // Removing the listeners drops the anonymous classes' hold on the target. Nulling the
    // references then releases the views.
    linearLayout10View.setOnClickListener(null);
    linearLayout10View = null;
    linearLayout20View.setOnClickListener(null);
    linearLayout20View = null;
    linearLayout30View.setOnClickListener(null);
    linearLayout30View = null;
    linearLayout40View.setOnClickListener(null);
    linearLayout40View = null;
    wayLayout1View.setOnClickListener(null);
    wayLayout1View = null;
    wayLayout2View.setOnClickListener(null);
    wayLayout2View = null;
    tvMoneyTaskView.setOnClickListener(null);
    tvMoneyTaskView = null;
  }
}
