/*
 * Binds the back and search icons and the two tag flow layouts of the category screen to fields of
 * ClassifyActivity, and unbind() nulls them again. Each lookup by id throws if the view is missing
 * or has another class.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

public class ClassifyActivity_ViewBinding implements Unbinder {

	private ClassifyActivity target;

	public ClassifyActivity_ViewBinding(ClassifyActivity target, View source) {
		this.target = target;

		target.mFemaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.female_flowlayout, "field 'mFemaleFlowlayout'", TagFlowLayout.class);
		target.mMaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.male_flowlayout, "field 'mMaleFlowlayout'", TagFlowLayout.class);
		target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
		target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
	}

	@Override
	public void unbind() {
		ClassifyActivity target = this.target;
		// Unbinding twice throws, since the first call clears the target and the bound fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mFemaleFlowlayout = null;
		target.mMaleFlowlayout = null;
		target.mBack = null;
		target.mSearch = null;
	}
}
