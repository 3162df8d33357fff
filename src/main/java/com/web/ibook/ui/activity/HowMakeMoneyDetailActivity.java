/*
 * Shows one E_HOW_MK_MONEY entry, chosen by the intent's index, as the title and body.
 */
package com.web.ibook.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.widget.LanguageTextView;

/**
 * 赚钱攻略详情：标题为问题，正文为 E_HOW_MK_MONEY.values()[index] 的解答。index 为列表中的位置
 */
public class HowMakeMoneyDetailActivity extends BaseActivity {

    @BindView(R.id.content)
    LanguageTextView content;

    private int index;

    @Override
    public int getLayoutId() {
        return R.layout.activity_how_make_money_detail;
    }

    @Override
    public void initParams() {
        // If the extra is missing, index defaults to 0, the first entry.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        // index must be between 0 and values().length - 1. Any other value throws
        // ArrayIndexOutOfBoundsException before any view is set.
        E_HOW_MK_MONEY item = E_HOW_MK_MONEY.values()[index];
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        content.setText(item.getContent());
    }
}
