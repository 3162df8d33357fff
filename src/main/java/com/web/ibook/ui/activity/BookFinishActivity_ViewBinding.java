/*
 * Connects each view field of BookFinishActivity to the view in the inflated layout that has the
 * matching id, and clears those fields again on unbind. The constructor does all the lookups in
 * one pass, so the activity's fields can be used as soon as it returns.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookFinishActivity_ViewBinding implements Unbinder {
  private BookFinishActivity target;

  /**
   * Each lookup fails with an exception if the id is missing from source or the view has another
   * type; the quoted field name appears in that message.
   */
  public BookFinishActivity_ViewBinding(BookFinishActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.book_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.book_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlNetErrorView = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'rlNetErrorView'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
  }

  /**
   * Must be called at most once: a second call throws because target has already been cleared.
   */
  @Override
  public void unbind() {
    BookFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means any later unbind fails instead of nulling fields a second
    // time.
    this.target = null;

    target.back = null;
    target.title = null;
    target.search = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.rlNetErrorView = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;
  }
}
