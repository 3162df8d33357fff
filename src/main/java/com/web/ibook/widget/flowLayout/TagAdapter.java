/*
 * Holds the tag list and builds one view per tag. notifyDataChanged runs the callback that
 * TagFlowLayout installs in setAdapter, and that callback rebuilds every tag view.
 */
package com.web.ibook.widget.flowLayout;

import android.view.View;

import java.util.List;

/**
 * 为 TagFlowLayout 提供标签数据和每个标签的视图。
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    private Runnable onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so the layout builds no tags instead of failing.
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(TagViewHolder holder, int position, T t);

    void setOnDataChangedListener(Runnable listener) {
        this.onDataChangedListener = listener;
    }

    /**
     * 数据变了：布局按当前数据重建所有标签（选中状态清空）
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.run();
        }
    }
}
