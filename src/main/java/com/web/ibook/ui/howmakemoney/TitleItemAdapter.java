package com.web.ibook.ui.howmakemoney;

import android.content.Context;

import com.google.firebase.R;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.ui.bookcity.BookCityProvider;

/**
 * Provider for section title rows, view type 1. Only the title text is bound, so any other item
 * fields are not shown.
 */
public class TitleItemAdapter extends BookCityProvider<E_HOW_MK_MONEY, com.b.a.a.a.b_2> {
    public TitleItemAdapter(Context context) {
    }

    @Override
    public void convert(com.b.a.a.a.b_2 helper, E_HOW_MK_MONEY item, int position) {
        helper.a(R.id.title, item.getTitle());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return com.novel.momo.free.R.layout.how_title_layout;
    }
}
