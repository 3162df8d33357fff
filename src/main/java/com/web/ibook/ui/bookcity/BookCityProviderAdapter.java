package com.web.ibook.ui.bookcity;

import android.util.SparseArray;
import android.view.View;

import java.util.List;

/**
 * A multi-type adapter that hands each item to the BookCityProvider registered for its view type.
 * setupProviders must run before binding, because itemProviders is null until then.
 */
public abstract class BookCityProviderAdapter<T, V extends com.b.a.a.a.b_2> extends com.b.a.a.a.a_2<T, V> {

    protected ProviderRegistry providerRegistry;

    private SparseArray<BookCityProvider> itemProviders;

    public BookCityProviderAdapter(List<T> data) {
        super(data);
    }

    public abstract void registerProviders();

    /**
     * 子类需要重写此方法，返回不同的ItemType来确定不同的Item
     */
    protected abstract int getItemType(T entity);

    /**
     * Subclasses register their providers in registerProviders. Each provider then receives e, and
     * its layout is registered under its view type.
     */
    public void setupProviders() {
        providerRegistry = new ProviderRegistry();

        a(new com.b.a.a.a.c.a_2<T>() {
            @Override
            protected int a(T entity) {
                return getItemType(entity);
            }
        });

        // 由使用者调用register进行item布局注册提供者
        registerProviders();

        itemProviders = providerRegistry.getProviders();
        for (int i = 0; i < itemProviders.size(); i++) {
            int key = itemProviders.keyAt(i);
            BookCityProvider provider = itemProviders.get(key);
            provider.items = e;
            p().a(key, provider.getLayoutId());
        }
    }

    @Override
    protected void a(V helper, T item) {
        int viewType = helper.h();
        // A view type with no registered provider yields null here, and the next line then throws.
        BookCityProvider itemProvider = itemProviders.get(viewType);
        itemProvider.context = helper.a.getContext();
        // This is the position passed to the providers, and it ends up in the "BookFrom" analytics
        // tags.
        int position = helper.d() - j();
        itemProvider.convert(helper, item, position);
        bindItemListeners(helper, item, position, itemProvider);
    }

    private void bindItemListeners(final V helper, final T item, final int position, final BookCityProvider itemProvider) {
        com.b.a.a.a.a_2.c_2 onItemClickListener = s();
        com.b.a.a.a.a_2.d_2 onItemLongClickListener = r();

        // Provider handlers are attached only where s() or r() returns null. When both are set,
        // nothing is attached.
        if (onItemClickListener != null && onItemLongClickListener != null) {
            return;
        }
        View itemView = helper.a;

        if (onItemClickListener == null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemProvider.onPostConvert(helper, item, position);
                }
            });
        }
        if (onItemLongClickListener == null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemProvider.onItemLongClick(helper, item, position);
                }
            });
        }
    }
}
