/*
 * Base for the book-city row kinds. Each subclass reports a view type number and layout id, and
 * fills a row in convert. The post-bind and long-press hooks default to doing nothing and
 * returning false.
 */
package com.web.ibook.ui.bookcity;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BookCityProvider<T, V extends BaseViewHolder> {

    public Context context;
    public List<T> items;

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(V helper, T data, int position);

    public void onPostConvert(V helper, T data, int position) {
    }

    public boolean onItemLongClick(V baseViewHolder, T data, int position) {
        return false;
    }
}
