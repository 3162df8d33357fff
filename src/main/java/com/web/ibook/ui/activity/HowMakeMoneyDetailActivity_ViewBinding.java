/*
 * Binds the LanguageTextView with id content into HowMakeMoneyDetailActivity and nulls it on
 * unbind. The lookup fails when that id is absent or of another type, and unbinding twice throws.
 */
package com.web.ibook.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;

public class HowMakeMoneyDetailActivity_ViewBinding implements Unbinder {
  private HowMakeMoneyDetailActivity target;

  public HowMakeMoneyDetailActivity_ViewBinding(HowMakeMoneyDetailActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LanguageTextView.class);
  }

  @Override
  public void unbind() {
    HowMakeMoneyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
