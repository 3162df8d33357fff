/*
 * Lists every E_HOW_MK_MONEY constant, in declaration order, in a vertical RecyclerView through
 * MoneyTaskAdapter. Tapping a content row opens HowMakeMoneyDetailActivity with the row position
 * as the "index" extra. The toolbar's home button finishes the screen.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.E_HOW_MK_MONEY;
import com.web.ibook.ui.adapter.MoneyTaskAdapter;

import java.util.Arrays;

public class HowMakeMoneyActivity extends BaseActivity {

    @BindView(R.id.recycler) RecyclerView recycler;
    MoneyTaskAdapter adapter;

    @Override public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar navigation icon set in initToolbar; other items fall through
        // to the base handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void initParams() {}

    @Override public void initData() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter list follows values() order, so a row position equals the constant's
        // ordinal, which onItemClick depends on.
        adapter = new MoneyTaskAdapter(this, Arrays.asList(E_HOW_MK_MONEY.values()));
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            onItemClick(baseAdapter,view,position);
        });
        recycler.setAdapter(adapter);
    }

    private void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
        // position indexes values() directly. Taps on entries of any type other than TYPE_CONTENT do nothing.
        if (E_HOW_MK_MONEY.values()[position].getType() == E_HOW_MK_MONEY.TYPE_CONTENT) {
            Intent intent = new Intent(this,HowMakeMoneyDetailActivity.class);
            // The detail screen receives the ordinal; for example, a tap on the third row sends
            // index 2.
            intent.putExtra("index", position);
            startActivity(intent);
        }
    }

    @Override public int getLayoutId() {
        return R.layout.how_make_money_layout;
    }


}
