/*
 * Binds the eight views of the book-rank screen to fields of BookRankActivity and clears them
 * again later. The constructor looks up each view by id inside the given root view and assigns it
 * to the matching field. unbind() nulls the same fields and drops the target, so it can succeed
 * only once for each binding.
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

public class BookRankActivity_ViewBinding implements Unbinder {

	private BookRankActivity target;

	public BookRankActivity_ViewBinding(BookRankActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or if the view has a different class; the quoted
		// field name is used only in that error message.
		target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.book_recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.book_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
		target.rlNetErrorView = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'rlNetErrorView'", RelativeLayout.class);
		target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
		target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		BookRankActivity target = this.target;
		// A second unbind() fails here because the first call already set the target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
