/*
 * Fills NavigationHotTagActivity's view fields by looking up each required view by id in the
 * source view, checked against its declared type. unbind() nulls every field it set, so views are
 * not held after teardown; the target is cleared first, so a second call throws.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

public class NavigationHotTagActivity_ViewBinding implements Unbinder {
  private NavigationHotTagActivity target;

  public NavigationHotTagActivity_ViewBinding(NavigationHotTagActivity target, View source) {
    this.target = target;

    // This fills nextButton before initData runs, and initData looks up the same id again.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.sign_button, "field 'nextButton'", TextView.class);
    target.femaleButton = Utils.findRequiredViewAsType(source, R.id.female_button, "field 'femaleButton'", TextView.class);
    target.maleButton = Utils.findRequiredViewAsType(source, R.id.male_button, "field 'maleButton'", TextView.class);
    target.mFemaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.female_flowlayout, "field 'mFemaleFlowlayout'", TagFlowLayout.class);
    target.mMaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.male_flowlayout, "field 'mMaleFlowlayout'", TagFlowLayout.class);
    target.femaleImg = Utils.findRequiredViewAsType(source, R.id.female_img, "field 'femaleImg'", ImageView.class);
    target.femaleTip = Utils.findRequiredViewAsType(source, R.id.female_tip, "field 'femaleTip'", ImageView.class);
    target.femaleL = Utils.findRequiredViewAsType(source, R.id.female_l, "field 'femaleL'", LinearLayout.class);
    target.maleImg = Utils.findRequiredViewAsType(source, R.id.male_img, "field 'maleImg'", ImageView.class);
    target.maleTip = Utils.findRequiredViewAsType(source, R.id.male_tip, "field 'maleTip'", ImageView.class);
    target.maleL = Utils.findRequiredViewAsType(source, R.id.male_l, "field 'maleL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavigationHotTagActivity target = this.target;
    // Once target is null the bindings are gone, so a repeat unbind() stops here rather than
    // writing to a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextButton = null;
    target.femaleButton = null;
    target.maleButton = null;
    target.mFemaleFlowlayout = null;
    target.mMaleFlowlayout = null;
    target.femaleImg = null;
    target.femaleTip = null;
    target.femaleL = null;
    target.maleImg = null;
    target.maleTip = null;
    target.maleL = null;
  }
}
