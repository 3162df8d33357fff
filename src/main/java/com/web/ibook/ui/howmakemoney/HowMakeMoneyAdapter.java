/*
 * Row provider for E_HOW_MK_MONEY content items: view type 2, inflated from how_content_layout,
 * with the item's title written into its title view.
 */
package com.web.ibook.ui.howmakemoney;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.ui.bookcity.BookCityProvider;

public class HowMakeMoneyAdapter extends BookCityProvider<E_HOW_MK_MONEY, BaseViewHolder> {
    public HowMakeMoneyAdapter(Context context) {
        super();
        // Stores the context in the field inherited from BookCityProvider.
        this.context = context;
    }

    @Override
    public int getItemViewType() {
        // 2 sits between TitleItemAdapter's 1 and DividerItemAdapter's 3; the three providers
        // share one item type, so these numbers must stay different.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.how_content_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, final E_HOW_MK_MONEY data, final int position) {
        helper.setText(R.id.title, data.getTitle());

    }

}
