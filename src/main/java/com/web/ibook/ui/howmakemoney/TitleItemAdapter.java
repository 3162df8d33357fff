/*
 * Row provider for E_HOW_MK_MONEY heading items: view type 1, inflated from how_title_layout, with
 * the item's title as its only content.
 */
package com.web.ibook.ui.howmakemoney;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.ui.bookcity.BookCityProvider;

public class TitleItemAdapter extends BookCityProvider<E_HOW_MK_MONEY, BaseViewHolder> {
    public TitleItemAdapter(Context context) {
    }

    @Override
    public void convert(BaseViewHolder helper, E_HOW_MK_MONEY item, int position) {
        // Uses the same title view id as the content row, but binds it inside the heading layout.
        helper.setText(R.id.title, item.getTitle());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.how_title_layout;
    }
}
