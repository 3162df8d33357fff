/*
 * ButterKnife binder that sets LibraryFragment's recycler view and refresh layout from the
 * inflated view, failing when either id is missing, and clears both fields in unbind.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LibraryFragment_ViewBinding implements Unbinder {
    private LibraryFragment fragment;

    public LibraryFragment_ViewBinding(LibraryFragment fragment, View source) {
        this.fragment = fragment;

        fragment.mRvBookShelf = Utils.findRequiredViewAsType(source, R.id.rv_book_shelf, "field 'mRvBookShelf'", RecyclerView.class);
        fragment.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LibraryFragment target = fragment;
        // The reference is nulled below, so a second unbind call throws.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        target.mRvBookShelf = null;
        target.mSmartRefreshLayout = null;
    }
}
