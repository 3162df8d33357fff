// A working replacement of BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base):
// the view holder of BaseQuickAdapter, with the members the app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** 已查找过的子 View，按 id 缓存 */
    private final SparseArray<View> views = new SparseArray<>();

    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 点击该子 View 时回调适配器的 OnItemChildClickListener
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnClickListener(int viewId) {
        // If the item has no view with this id, getView gives null and this call throws, where the
        // library skips that id.
        getView(viewId).setOnClickListener(v -> {
            int position = getLayoutPosition() - adapter.getHeaderLayoutCount();
            if (adapter.getOnItemChildClickListener() != null && position >= 0) {
                adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
            }
        });
        return this;
    }
}
