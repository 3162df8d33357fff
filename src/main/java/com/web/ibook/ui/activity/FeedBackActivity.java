/*
 * Shows the feedback_layout screen. Every setup hook is empty, so only the layout's static content
 * appears.
 */
package com.web.ibook.ui.activity;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;

public class FeedBackActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.feedback_layout;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {

    }
}
