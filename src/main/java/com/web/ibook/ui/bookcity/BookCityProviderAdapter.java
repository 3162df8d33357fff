/*
 * Routes each list row to a BookCityProvider chosen by view type. setupProviders builds a
 * ProviderRegistry and installs a MultiTypeDelegate that defers to the subclass's getItemType. It
 * then lets the subclass register providers, gives each one the adapter's data list and registers
 * its layout under its view type. convert looks up the provider for the holder's view type, gives
 * it the context and a header-adjusted position, and then attaches provider click handlers where
 * no adapter-level listener exists. setupProviders must run before any row binds, because convert
 * reads itemProviders.
 */
package com.web.ibook.ui.bookcity;

import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public abstract class BookCityProviderAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    /**
     * A fresh instance is created in each setupProviders call; subclasses call register on it
     * inside registerProviders.
     */
    protected ProviderRegistry providerRegistry;

    /**
     * Filled from the registry after registerProviders returns; convert reads it for every bind.
     */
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
     * Subclasses register their providers in registerProviders. Each provider then receives mData, and
     * its layout is registered under its view type.
     */
    public void setupProviders() {
        providerRegistry = new ProviderRegistry();

        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T entity) {
                return BookCityProviderAdapter.this.getItemType(entity);
            }
        });

        // 由使用者调用register进行item布局注册提供者
        registerProviders();

        itemProviders = providerRegistry.getProviders();
        for (int i = 0; i < itemProviders.size(); i++) {
            int key = itemProviders.keyAt(i);
            BookCityProvider provider = itemProviders.get(key);
            provider.items = mData;
            getMultiTypeDelegate().registerItemType(key, provider.getLayoutId());
        }
    }

    @Override
    protected void convert(V helper, T item) {
        int viewType = helper.getItemViewType();
        // Each view type the delegate can return needs a registered provider.
        BookCityProvider itemProvider = itemProviders.get(viewType);
        itemProvider.context = helper.itemView.getContext();
        // Header rows are subtracted so that providers see a data index: layout position 3 with
        // one header gives position 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        itemProvider.convert(helper, item, position);
        bindItemListeners(helper, item, position, itemProvider);
    }

    private void bindItemListeners(final V helper, final T item, final int position, final BookCityProvider itemProvider) {
        BaseQuickAdapter.OnItemClickListener onItemClickListener = getOnItemClickListener();
        BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = getOnItemLongClickListener();

        // Provider handlers are attached only where getOnItemClickListener() or getOnItemLongClickListener() returns null. When both are set,
        // nothing is attached.
        if (onItemClickListener != null && onItemLongClickListener != null) {
            return;
        }
        View itemView = helper.itemView;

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
