package com.web.ibook.ui.bookcity;

import com.novel.momo.free.R;
import com.web.ibook.entity.BookCityEntity;

/**
 * Placeholder row, view type 1. It is only the layout, so convert has nothing to fill.
 */
public class EmptyProvider extends BookCityProvider<BookCityEntity.DataBean, com.b.a.a.a.b_2> {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provide_empty_layout;
    }

    @Override
    public void convert(com.b.a.a.a.b_2 helper, BookCityEntity.DataBean item, int position) {

    }
}
