/*
 * Shows the book city feed as a list with many row types. registerProviders builds one provider
 * per row style and gives each one the page name. getItemType then passes each row's type to the
 * registry, which picks the provider that draws it. The ad provider is also kept in a field, so
 * release can unregister that same instance when the page is destroyed.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.bookcity.AdProvider;
import com.web.ibook.ui.bookcity.BigListProvider;
import com.web.ibook.ui.bookcity.BookCityGridProvider;
import com.web.ibook.ui.bookcity.BookCityLeftProvider;
import com.web.ibook.ui.bookcity.BookCityListProvider;
import com.web.ibook.ui.bookcity.BookCityProviderAdapter;
import com.web.ibook.ui.bookcity.BookCityTopDelegate;
import com.web.ibook.ui.bookcity.BookCityTopicDelegate;
import com.web.ibook.ui.bookcity.BookCityTopicListDelegate;
import com.web.ibook.ui.bookcity.DoublePageProvider;
import com.web.ibook.ui.bookcity.EmptyProvider;

import java.util.List;

/**
 * 书城列表：每一行按它的 type 交给对应的 ui/bookcity 提供者显示。
 * pageName 是所在页面（如“男频”“女频”“专题”），作为来源传给各提供者。
 */
public class BookCityAdapter extends BookCityProviderAdapter<BookCityEntity.DataBean, BaseViewHolder> {

    private final Context context;
    private final String pageName;
    private AdProvider adProvider;

    public BookCityAdapter(Context context, List<BookCityEntity.DataBean> data, String pageName) {
        super(data);
        this.context = context;
        this.pageName = pageName;
        // Providers are registered only after context and pageName are stored, because
        // registerProviders passes both values into them.
        setupProviders();
    }

    @Override
    public void registerProviders() {
        // The ad provider is created before it is registered and stored in the field, so release
        // reaches the same instance; release needs this method to have run first.
        adProvider = new AdProvider(context, pageName);
        providerRegistry.register(new EmptyProvider());
        providerRegistry.register(new BookCityTopDelegate(pageName));
        providerRegistry.register(new BookCityLeftProvider(pageName));
        providerRegistry.register(new BookCityListProvider(pageName));
        providerRegistry.register(new DoublePageProvider(pageName));
        providerRegistry.register(new BookCityGridProvider(pageName));
        providerRegistry.register(new BigListProvider(pageName));
        providerRegistry.register(adProvider);
        providerRegistry.register(new BookCityTopicListDelegate(pageName));
        providerRegistry.register(new BookCityTopicDelegate(pageName));
    }

    @Override
    protected int getItemType(BookCityEntity.DataBean entity) {
        // The type from the data is used unchanged, and it alone decides which registered provider
        // draws the row.
        return entity.getType();
    }

    /**
     * 页面销毁时调用：广告行不再接收翻页事件
     */
    public void release() {
        adProvider.unregister();
    }
}
