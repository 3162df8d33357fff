/*
 * Lists coin records in the coin layout. The source label is looked up by record type, with the
 * first label as the fallback, and the coin value is shown through the coin amount format.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.db.entity.CoinRecord;

import java.util.List;

/**
 * 金币记录：来源（按 type）、时间和数额（收入带 +，兑换为负）
 */
public class CoinListAdapter extends BaseListAdapter<CoinRecord> {

    public void setData(List<CoinRecord> records) {
        // Clearing first makes setData a full replace of the shown records.
        items.clear();
        items.addAll(records);
        notifyDataSetChanged();
    }

    public void addData(List<CoinRecord> records) {
        items.addAll(records);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_coin_layout;
    }

    @Override
    protected void bind(View itemView, CoinRecord record) {
        // The label array is read from resources on every bind.
        String[] types = itemView.getResources().getStringArray(R.array.widgets_coin_types);
        // A type of -1, or one equal to the array length, maps to index 0, so an unknown source
        // still gets a label.
        int type = record.getType() >= 0 && record.getType() < types.length ? record.getType() : 0;
        ((TextView) itemView.findViewById(R.id.item_coin_title)).setText(types[type]);
        ((TextView) itemView.findViewById(R.id.item_coin_time)).setText(record.getTime());
        ((TextView) itemView.findViewById(R.id.item_coin_amount))
                .setText(itemView.getContext().getString(R.string.widgets_coin_amount, record.getCoin()));
    }
}
