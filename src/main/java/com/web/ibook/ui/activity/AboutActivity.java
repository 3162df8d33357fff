/*
 * Shows the installed versionName on the about screen, with a back button that finishes the
 * activity.
 */
package com.web.ibook.ui.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;

/**
 * 关于我们：显示应用的版本号
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        try {
            // Flag 0 asks only for basic package info. If the lookup of the app's own package
            // throws, the version text keeps whatever the layout gives it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
