/*
 * Binds the views of a GoldActivity layout into the activity's fields and clears them again. The
 * constructor looks up nine ids in the source view and assigns each typed result to the matching
 * field. unbind nulls the same fields and the held target, so each binding can be unbound once.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.LanguageTextView;

public class GoldActivity_ViewBinding implements Unbinder {
  private GoldActivity target;

  /**
   * A lookup fails, with the quoted field name in its message, when its id is absent from source
   * or the view has another class. The layout must therefore hold all nine ids with these exact
   * types.
   */
  public GoldActivity_ViewBinding(GoldActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.goldDetailTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_goldDetail_TextView, "field 'goldDetailTextView'", LanguageTextView.class);
    target.myGoldTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_myGold_textView, "field 'myGoldTextView'", LanguageTextView.class);
    target.conversionTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_conversion_textView, "field 'conversionTextView'", LanguageTextView.class);
    target.reflectTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_reflect_textView, "field 'reflectTextView'", LanguageTextView.class);
    target.goldEarnGoldTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_free_day_textView, "field 'goldEarnGoldTextView'", LanguageTextView.class);
    target.goldEarnWeekLayout = Utils.findRequiredViewAsType(source, R.id.mineGold_free_week_layout, "field 'goldEarnWeekLayout'", RelativeLayout.class);
    target.goldEarnDayLayout = Utils.findRequiredViewAsType(source, R.id.mineGold_free_day_layout, "field 'goldEarnDayLayout'", RelativeLayout.class);
    target.leftFreeTimeTxt = Utils.findRequiredViewAsType(source, R.id.left_free_time_txt, "field 'leftFreeTimeTxt'", LanguageTextView.class);
  }

  @Override
  public void unbind() {
    GoldActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.goldDetailTextView = null;
    target.myGoldTextView = null;
    target.conversionTextView = null;
    target.reflectTextView = null;
    target.goldEarnGoldTextView = null;
    target.goldEarnWeekLayout = null;
    target.goldEarnDayLayout = null;
    target.leftFreeTimeTxt = null;
  }
}
