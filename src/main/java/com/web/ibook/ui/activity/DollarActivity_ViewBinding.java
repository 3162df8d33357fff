/*
 * Binds DollarActivity's five annotated fields to views under the given root. Each lookup fails at
 * once if the id is missing or the view has another type. No click listeners are set here; the
 * activity attaches its own. unbind nulls the fields and throws if it is called a second time.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.SlideRecyclerView;

public class DollarActivity_ViewBinding implements Unbinder {
  private DollarActivity target;

  /**
   * All five lookups happen in the constructor, so every field is set before the activity uses it.
   */
  public DollarActivity_ViewBinding(DollarActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.dollorTextView = Utils.findRequiredViewAsType(source, R.id.dollor_textView, "field 'dollorTextView'", LanguageTextView.class);
    target.withdrawTextView = Utils.findRequiredViewAsType(source, R.id.withdraw_textView, "field 'withdrawTextView'", LanguageTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.money_recyclerView, "field 'recyclerView'", SlideRecyclerView.class);
    target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a repeated call is caught by the null check.
    DollarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.dollorTextView = null;
    target.withdrawTextView = null;
    target.recyclerView = null;
    target.emptyRootLayout = null;
  }
}
