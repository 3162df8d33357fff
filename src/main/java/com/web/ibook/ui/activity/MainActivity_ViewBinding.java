/*
 * Fills MainActivity's view fields by looking up required views by id in the source view, and
 * loads its navigation titles from a string array resource. unbind() clears only the three view
 * fields, because the titles array holds no view; a second call throws.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mWheel = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mWheel'", FloatingActionButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    Context context = source.getContext();
    // The titles come from the source view's Context resources, not from a view, so no lookup can
    // fail here.
    target.navigationTitles = context.getResources().getStringArray(R.array.main_title_organic);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any later unbind() call fail fast rather than null the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheel = null;
    target.viewPager = null;
    target.magicIndicator = null;
  }
}
