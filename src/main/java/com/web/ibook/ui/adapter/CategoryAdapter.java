/*
 * Fills the reader's chapter list with titles. Each title is colored from the item's selected flag
 * and from the nightMode field.
 */
package com.web.ibook.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.widget.page.PageItem;

import java.util.List;

/**
 * 阅读页目录：当前章节用橙色，其余按日间/夜间配色。
 */
public class CategoryAdapter extends BaseQuickAdapter<PageItem, BaseViewHolder> {

    /**
     * Only convert reads this flag, so a change affects rows bound afterwards; rows already on
     * screen keep their color until they are bound again.
     */
    private boolean nightMode;

    public CategoryAdapter(List<PageItem> data) {
        super(R.layout.item_category_layout, data);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, PageItem item) {
        TextView title = helper.getView(R.id.item_category_title);
        title.setText(item.getTitle());
        if (item.isSelected()) {
            title.setTextColor(Color.parseColor("#FF8C00"));
        } else {
            // Unselected rows are recolored on every bind, so a recycled row that was selected
            // loses its highlight.
            title.setTextColor(nightMode ? Color.parseColor("#AAAAAA") : Color.parseColor("#333333"));
        }
    }
}
