/*
 * Binds the category detail screen's tab indicator, pager, title bar views and ad container to
 * ClassifyDetailActivity. It also fills the tab-title array and the two indicator colors from
 * resources. unbind() clears the view fields and the target, so a second call throws.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ClassifyDetailActivity_ViewBinding implements Unbinder {

	private ClassifyDetailActivity target;

	public ClassifyDetailActivity_ViewBinding(ClassifyDetailActivity target, View source) {
		this.target = target;

		// Each lookup throws if its id is missing or the view is of another class.
		target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.ClassifyDetail_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookClassify, "field 'viewPager'", ViewPager.class);
		target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
		target.classifyAdAction = Utils.findRequiredViewAsType(source, R.id.classify_ad_action, "field 'classifyAdAction'", FrameLayout.class);

		// Resources are read once, through the root view's context, at bind time, so the activity
		// holds plain values rather than resource ids.
		Context context = source.getContext();
		target.bookClassifyTitle = context.getResources().getStringArray(R.array.book_classify_title);
		target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
		target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
	}

	@Override
	public void unbind() {
		ClassifyDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only view fields are cleared; the title array and the color values stay on the activity.
		target.magicIndicator = null;
		target.viewPager = null;
		target.mBack = null;
		target.mTitle = null;
		target.mSearch = null;
		target.classifyAdAction = null;
	}
}
