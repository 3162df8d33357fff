/*
 * Base fragment: inflates and binds the layout, calls initViews once the view exists, and fires
 * onPageStart whenever the page becomes visible.
 */
package com.web.ibook.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 碎片基类：加载getLayoutId()的布局并绑定视图，视图创建后调用initViews；页面可见时调用onPageStart
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 页面变为可见时调用：ViewPager切换到本页，或本页可见时页面回到前台
     */
    public void onPageStart() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so bound fields are usable here.
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The resume check stops a ViewPager from starting the page before it is resumed; onResume
        // then covers that case.
        if (isVisibleToUser && isResumed()) {
            onPageStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is true by default, so a fragment outside a ViewPager gets onPageStart on every
        // resume.
        if (getUserVisibleHint()) {
            onPageStart();
        }
    }
}
