/*
 * Row of type 1 that inflates the empty-provider layout and binds no data.
 */
package com.web.ibook.ui.bookcity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.entity.BookCityEntity;

public class EmptyProvider extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provide_empty_layout;
    }

    /**
     * Nothing is bound, so any content comes from the layout itself.
     */
    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {

    }
}
