/*
 * Connects SearchActivity to its layout by finding each required view by id and storing it in the
 * activity's matching field, from the back button down to the recommendation grid. No click
 * listeners are set here, because the activity attaches its own in initData. unbind clears all
 * thirteen fields and can run only once.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.momo.free.R;
import com.web.ibook.widget.RefreshLayout;
import com.web.ibook.widget.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;


  /**
   * Each lookup checks both that the id exists and that the view has the expected type, so a wrong
   * layout fails at bind time and not later when a field is used; the error names the field
   * involved.
   */
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mIvBack'", ImageView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mEtInput'", EditText.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.search_iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mIvSearch'", TextView.class);
    target.mTvRefreshHot = Utils.findRequiredViewAsType(source, R.id.search_book_tv_refresh_hot, "field 'mTvRefreshHot'", TextView.class);
    target.mTgHot = Utils.findRequiredViewAsType(source, R.id.search_tg_hot, "field 'mTgHot'", TagGroup.class);
    target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRlRefresh'", RefreshLayout.class);
    target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvSearch'", RecyclerView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", TextView.class);
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lvSearchHistory, "field 'lvSearchHistory'", RecyclerView.class);
    target.rlNoDataSearch = Utils.findRequiredViewAsType(source, R.id.rl_no_data_search, "field 'rlNoDataSearch'", LinearLayout.class);
    target.tvSearchHistory = Utils.findRequiredViewAsType(source, R.id.tvSearchHistory, "field 'tvSearchHistory'", TextView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_RecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
  }



  /**
   * Throws on a second call because target was cleared the first time; after this, any use of the
   * activity's bound fields sees null.
   */
  @Override
public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mIvBack = null;
    target.mEtInput = null;
    target.mIvDelete = null;
    target.mIvSearch = null;
    target.mTvRefreshHot = null;
    target.mTgHot = null;
    target.mRlRefresh = null;
    target.mRvSearch = null;
    target.tvClear = null;
    target.lvSearchHistory = null;
    target.rlNoDataSearch = null;
    target.tvSearchHistory = null;
    target.searchRecyclerView = null;
  }
}
