/*
 * Base for screens: onCreate fixes the order of setup, so subclasses only fill in the hooks. It
 * optionally makes the status bar transparent, sets the layout, binds views and finds the toolbar.
 * It then calls initParams, initToolbar and initData, making the toolbar the action bar between
 * the last two. It also owns one lazily made progress dialog, shown and hidden through showLoading
 * and hideLoading.
 */
package com.web.ibook.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.novel.momo.free.R;

import butterknife.ButterKnife;

/**
 * 页面基类：setContentView(getLayoutId())、绑定视图后依次调用initParams、initToolbar、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 布局中id为toolbar的Toolbar，没有则为null；有则作为ActionBar，返回键走onOptionsItemSelected(android.R.id.home)
     */
    protected Toolbar toolbar;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useTransparentStatusBar()) {
            // 内容延伸到状态栏下，状态栏透明
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(getLayoutId());
        // Binding needs the content view in place, so it follows setContentView; the bound views
        // are then ready for every init hook.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        // initParams runs first so that initToolbar and initData can use the values read from the
        // Intent.
        initParams();
        initToolbar();
        // initToolbar设的标题在前，ActionBar才不会用页面的label盖掉它
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        initData();
    }

    public abstract int getLayoutId();

    /**
     * 读取Intent参数
     */
    public abstract void initParams();

    public abstract void initToolbar();

    public abstract void initData();

    /**
     * 返回true时状态栏透明，内容从屏幕顶端开始
     */
    protected boolean useTransparentStatusBar() {
        return false;
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // isFinishing keeps the dialog off a window that is going away; isShowing makes repeat
        // calls a no-op.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down, so the dialog's window does not outlive it.
        dismissProgressDialog();
        super.onDestroy();
    }
}
