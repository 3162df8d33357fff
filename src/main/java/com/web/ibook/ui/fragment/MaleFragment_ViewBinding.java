/*
 * Binds the five views MaleFragment uses from its root view and clears them again, layered on top
 * of the base fragment binding. The constructor passes the context to the superclass before
 * assigning fields. unbind clears this class's fields before calling super.unbind.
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

public class MaleFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {

    private MaleFragment target;

    public MaleFragment_ViewBinding(MaleFragment target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup is required, so a missing id or a wrong view type fails here and not later
        // in the fragment.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.MaleFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.MaleFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
        target.loadingRootLayout = Utils.findRequiredViewAsType(source,R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
        target.backTopImageView = Utils.findRequiredViewAsType(source,R.id.MaleFragment_back_top, "field 'backTopImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        MaleFragment target = this.target;
        // A second unbind throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.errorRootLayout = null;
        target.loadingRootLayout = null;
        target.backTopImageView = null;
        // The subclass fields are nulled first, then the base binding clears its own.
        super.unbind();
    }
}
