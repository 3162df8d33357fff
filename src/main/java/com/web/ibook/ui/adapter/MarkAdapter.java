/*
 * Shows the reader's bookmarks. Each row takes its title, content and creation time straight from
 * the BookMarkBean.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.db.entity.BookMarkBean;

import java.util.List;

/**
 * 阅读页书签列表
 */
public class MarkAdapter extends BaseQuickAdapter<BookMarkBean, BaseViewHolder> {

    public MarkAdapter(List<BookMarkBean> data) {
        super(R.layout.item_mark_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMarkBean mark) {
        // The values are set exactly as the bean returns them; no trimming or date formatting
        // happens here.
        helper.setText(R.id.item_mark_title, mark.getTitle())
                .setText(R.id.item_mark_content, mark.getContent())
                .setText(R.id.item_mark_time, mark.getCreateTime());
    }
}
