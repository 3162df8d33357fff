/*
 * Connects the five view fields of ClassifyDetailFragment to views in the inflated layout by id,
 * and clears them again. The constructor looks up each view and fails if one is missing or has
 * another type. unbind sets every field to null and drops its target, so a second call throws.
 * ClassifyDetailFragment gets an instance through ButterKnife.bind and calls unbind from
 * onDestroyView.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassifyDetailFragment_ViewBinding implements Unbinder {
    private ClassifyDetailFragment target;

    public ClassifyDetailFragment_ViewBinding(ClassifyDetailFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // text names the field in that error.
        target.mRvBookList = Utils.findRequiredViewAsType(source, R.id.classify_RecyclerView, "field 'mRvBookList'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.classify_SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.rlNetErrorView = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'rlNetErrorView'", RelativeLayout.class);
        target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
        target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ClassifyDetailFragment target = this.target;
        // Guards against unbinding twice: target is cleared just below, so a second call reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvBookList = null;
        target.mSmartRefreshLayout = null;
        target.rlNetErrorView = null;
        target.loadingRootLayout = null;
        target.backTopImageView = null;
    }
}
