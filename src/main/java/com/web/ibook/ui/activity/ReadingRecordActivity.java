/*
 * Hosts RecentReadFragment under a fixed title, with a back button that finishes the activity.
 */
package com.web.ibook.ui.activity;

import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.ui.fragment.RecentReadFragment;

/**
 * 最近阅读：承载 RecentReadFragment
 */
public class ReadingRecordActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_record;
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
        ((TextView) findViewById(R.id.title)).setText("最近阅读");
        // replace removes any fragment already in fragment_container before adding the new one.
        // commit schedules the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RecentReadFragment())
                .commit();
    }
}
