/*
 * Shows hot search keywords as text rows. The items are held by the base list adapter, and bind
 * only sets the keyword text.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.novel.momo.free.R;

/**
 * 搜索热词列表
 */
public class HotKeywordAdapter extends BaseListAdapter<String> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_keyword_layout;
    }

    @Override
    protected void bind(View itemView, String keyword) {
        ((TextView) itemView.findViewById(R.id.item_keyword_text)).setText(keyword);
    }
}
