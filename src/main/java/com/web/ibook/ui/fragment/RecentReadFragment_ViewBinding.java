/*
 * Connects RecentReadFragment's four view fields to views in its inflated layout and later clears
 * them. The constructor looks up each view by id and type through ButterKnife's Utils, which fails
 * if a required view is missing or of the wrong type. unbind drops its target reference first, so
 * a second call throws IllegalStateException. It then nulls each field, so the fragment keeps no
 * views once its layout is gone.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentReadFragment_ViewBinding implements Unbinder {
  private RecentReadFragment target;

  public RecentReadFragment_ViewBinding(RecentReadFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ReadingRecord_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
    target.bookSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ReadingRecord_SmartRefreshLayout, "field 'bookSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecentReadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyRootLayout = null;
    target.backTopImageView = null;
    target.bookSmartRefreshLayout = null;
  }
}
