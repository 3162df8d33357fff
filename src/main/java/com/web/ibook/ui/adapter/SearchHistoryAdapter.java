/*
 * Lists past search terms in the keyword row layout. addItems appends to what is shown and
 * refreshes, and never replaces earlier entries.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.novel.momo.free.R;

import java.util.List;

/**
 * 搜索历史列表
 */
public class SearchHistoryAdapter extends BaseListAdapter<String> {

    public void addItems(List<String> histories) {
        items.addAll(histories);
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        // Shares this row layout and text view id with the hot keyword list.
        return R.layout.item_keyword_layout;
    }

    @Override
    protected void bind(View itemView, String keyword) {
        ((TextView) itemView.findViewById(R.id.item_keyword_text)).setText(keyword);
    }
}
