/*
 * Binds TopicFragment's view fields by id from the root view and clears them again on unbind, on
 * top of the shared book city fragment binding. The constructor looks up the refresh layout, the
 * list, the error and loading layouts and the back-to-top image. Each lookup throws if the id is
 * missing or the view has the wrong type.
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

public class TopicFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
  private TopicFragment target;

  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.book_city_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.error_root_layout, "field 'errorRootLayout'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_top_iv, "field 'backTopImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopicFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.errorRootLayout = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;

    // This class's fields are cleared before the base binding releases its own.
    super.unbind();
  }
}
