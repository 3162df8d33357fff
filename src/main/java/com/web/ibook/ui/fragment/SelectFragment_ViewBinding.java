/*
 * Connects SelectFragment's five view fields to views in its layout, on top of the binding done by
 * BaseBookCityFragment_ViewBinding. That base binding receives the fragment and the source view's
 * context. Each view is found by id and type through ButterKnife's Utils, which fails on a missing
 * or mismatched view. unbind drops this class's target reference first, so a second call throws
 * IllegalStateException. It then nulls the five fields and hands over to super.unbind last.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
  private SelectFragment target;

  public SelectFragment_ViewBinding(SelectFragment target, View source) {
    // The parent binding is given only the source view's Context, not the view itself.
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_back_top, "field 'backTopImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.errorRootLayout = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;

    super.unbind();
  }
}
