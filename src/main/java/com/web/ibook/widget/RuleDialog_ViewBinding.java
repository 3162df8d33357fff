/*
 * Binds RuleDialog's two TextViews by id, failing when either is absent or is not a TextView.
 * unbind nulls them once, and a second unbind throws IllegalStateException.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;

public class RuleDialog_ViewBinding implements Unbinder {
  private RuleDialog target;

  public RuleDialog_ViewBinding(RuleDialog target, View source) {
    this.target = target;

    target.ruleView = Utils.findRequiredViewAsType(source, R.id.rule_View, "field 'ruleView'", TextView.class);
    target.ruleContent = Utils.findRequiredViewAsType(source, R.id.rule_content, "field 'ruleContent'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleView = null;
    target.ruleContent = null;
  }
}
