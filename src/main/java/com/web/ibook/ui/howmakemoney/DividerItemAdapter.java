/*
 * Supplies the divider row for a list of E_HOW_MK_MONEY items: view type 3, inflated from
 * div_layout, with no data bound.
 */
package com.web.ibook.ui.howmakemoney;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.ui.bookcity.BookCityProvider;

public class DividerItemAdapter extends BookCityProvider<E_HOW_MK_MONEY, BaseViewHolder> {
    public DividerItemAdapter(Context context) {
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.div_layout;
    }

    /**
     * Nothing is bound here because the divider layout shows no item data.
     */
    @Override
    public void convert(BaseViewHolder helper, E_HOW_MK_MONEY data, int position) {

    }
}
