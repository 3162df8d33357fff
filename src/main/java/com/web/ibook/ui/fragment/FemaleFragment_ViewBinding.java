/*
 * Connects the five view fields of FemaleFragment to views in the inflated layout by id, after the
 * base class binding has run with the view's context. The constructor fails if any view is missing
 * or has another type. unbind clears these fields and refuses a second call. It then hands over to
 * the base class unbind.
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

public class FemaleFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
    private FemaleFragment target;

    public FemaleFragment_ViewBinding(FemaleFragment target, View source) {
        // The base class binding gets the target and the context, not the view.
        super(target, source.getContext());
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.femaleFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.femaleFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
        target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
        target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.femaleFragment_back_top, "field 'backTopImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        FemaleFragment target = this.target;
        // Guards against unbinding twice: target is cleared just below, so a second call reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.errorRootLayout = null;
        target.loadingRootLayout = null;
        target.backTopImageView = null;

        // The fields of this class are cleared first, and the base class then clears its own.
        super.unbind();
    }
}
