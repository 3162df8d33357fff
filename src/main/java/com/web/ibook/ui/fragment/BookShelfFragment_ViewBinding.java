/*
 * Binds BookShelfFragment's search and sign buttons, tab strip and pager from the inflated layout.
 * It then reads the tab titles and the selected and unselected indicator colors from resources.
 * unbind clears only the four view fields and may run only once.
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

/**
 * <p>描述：书架Fragment的控件绑定</p>
 */
public class BookShelfFragment_ViewBinding implements Unbinder {

    private BookShelfFragment target;

    public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException with the quoted field name if the id is absent
        // or the view has another class.
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", ImageView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.book_shelf_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookShelf, "field 'viewPager'", ViewPager.class);
        // Titles and colors come from the source view's context, the same one the layout was
        // inflated with.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.bookShelfTitle = res.getStringArray(R.array.book_shelf_title);
        target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
        target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
    }

    @Override
    public void unbind() {
        BookShelfFragment target = this.target;
        if (target == null) {
            // A second call throws, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The resource fields stay set; only view references are released.
        target.search = null;
        target.sign = null;
        target.magicIndicator = null;
        target.viewPager = null;
    }
}
