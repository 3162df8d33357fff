/*
 * Keeps at most one BookCityProvider per view type in a SparseArray; the adapter reads the array
 * after registration.
 */
package com.web.ibook.ui.bookcity;

import android.util.SparseArray;

public class ProviderRegistry {

    private SparseArray<BookCityProvider> providers = new SparseArray<>();

    public void register(BookCityProvider provider) {

        if (provider == null) {
            throw new ProviderNullException("ItemProvider can not be null");
        }

        int viewType = provider.getItemViewType();

        // A later provider with a view type already in use is ignored, and the first one stays.
        if (providers.get(viewType) == null) {
            providers.put(viewType, provider);
        }
    }

    public SparseArray<BookCityProvider> getProviders() {
        return providers;
    }
}
