/*
 * Shows the how-to-earn list using the same provider setup as the book city. Three providers are
 * registered, for title, content and divider rows, and each item's type chooses among them.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.ui.bookcity.BookCityProviderAdapter;
import com.web.ibook.ui.howmakemoney.DividerItemAdapter;
import com.web.ibook.ui.howmakemoney.HowMakeMoneyAdapter;
import com.web.ibook.ui.howmakemoney.TitleItemAdapter;

import java.util.List;

/**
 * “如何赚钱”列表：标题行、内容行、分隔行按条目的 type 交给 ui/howmakemoney 的三个提供者。
 */
public class MoneyTaskAdapter extends BookCityProviderAdapter<E_HOW_MK_MONEY, BaseViewHolder> {

    private final Context context;

    public MoneyTaskAdapter(Context context, List<E_HOW_MK_MONEY> data) {
        super(data);
        this.context = context;
        // Called after context is stored, because registerProviders passes it to all three
        // providers.
        setupProviders();
    }

    @Override
    public void registerProviders() {
        providerRegistry.register(new TitleItemAdapter(context));
        providerRegistry.register(new HowMakeMoneyAdapter(context));
        providerRegistry.register(new DividerItemAdapter(context));
    }

    @Override
    protected int getItemType(E_HOW_MK_MONEY entity) {
        // The item's type is used unchanged to pick its provider.
        return entity.getType();
    }
}
