/*
 * Binds BookCityFragment's four views from the inflated layout, then reads its tab-title array and
 * its two indicator colors from resources. unbind clears the view fields and may run only once.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookCityFragment_ViewBinding implements Unbinder {

    private BookCityFragment target;

    public BookCityFragment_ViewBinding(BookCityFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing or the view has another type, so a layout change fails here rather than
        // with a later NullPointerException.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.book_city_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookClassify, "field 'viewPager'", ViewPager.class);
        target.mClassify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'mClassify'", ImageView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // These values are not views, so unbind leaves them in place.
        target.bookCityTitle = res.getStringArray(R.array.book_city_title);
        // ContextCompat.getColor resolves the color against the context's theme on every API
        // level.
        target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
        target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
    }

    @Override
    public void unbind() {
        BookCityFragment target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only view references are cleared; the titles and colors stay on the fragment.
        target.magicIndicator = null;
        target.viewPager = null;
        target.mClassify = null;
        target.search = null;
    }
}
