/*
 * Shows a topic's book list in the same row layout as BookListAdapter and passes every row to its
 * bindBook, so both lists are styled the same way.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.entity.SpecialEntity;

import java.util.List;

/**
 * 专题详情里的书单
 */
public class SpecialDetailAdapter extends BaseQuickAdapter<SpecialEntity.DataBean.DetailBean, BaseViewHolder> {

    public SpecialDetailAdapter(List<SpecialEntity.DataBean.DetailBean> data) {
        super(R.layout.item_book_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialEntity.DataBean.DetailBean book) {
        // Being in the same package lets this call the package-private bindBook. The layout passed
        // to super must contain the view ids that bindBook looks up.
        BookListAdapter.bindBook(helper.itemView, book.getCover(), book.getName(), book.getAuthor(),
                book.getDescription(), book.getWord_count(), book.getFinished());
    }
}
