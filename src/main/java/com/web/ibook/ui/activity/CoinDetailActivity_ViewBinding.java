/*
 * Binds the coin list, its empty view, the back-to-top button and the refresh layout to fields of
 * CoinDetailActivity, and unbind() nulls them again. Each lookup by id throws if the view is
 * missing or is of another class.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CoinDetailActivity_ViewBinding implements Unbinder {

	private CoinDetailActivity target;

	public CoinDetailActivity_ViewBinding(CoinDetailActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.coin_recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
		target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
		target.coinSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.coin_SmartRefreshLayout, "field 'coinSmartRefreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	public void unbind() {
		CoinDetailActivity target = this.target;
		// A second unbind() throws because the first one cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The views are cleared, but the target's adapter and other state are left as they are.
		target.recyclerView = null;
		target.emptyRootLayout = null;
		target.backTopImageView = null;
		target.coinSmartRefreshLayout = null;
	}
}
