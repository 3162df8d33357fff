/*
 * Binds cash records to rows. The source label is taken from a string array by record type. The
 * amount is shown as cash when setType(3) was called, and as a whole coin count otherwise.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.db.entity.CashRecord;

import java.util.List;

/**
 * 现金记录：来源（按 type）、时间和金额。setType(3) 表示按现金（元）显示金额，否则按金币。
 */
public class CoinAdapter extends BaseQuickAdapter<CashRecord, BaseViewHolder> {

    private final Context context;
    /**
     * Defaults to 0, so amounts use the coin format until setType(3) is called.
     */
    private int type;

    public CoinAdapter(Context context, int layoutResId, List<CashRecord> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashRecord record) {
        String[] types = context.getResources().getStringArray(R.array.widgets_cash_types);
        // An out-of-range type, such as -1 or one equal to the array length, falls back to the
        // first label instead of throwing.
        int recordType = record.getType() >= 0 && record.getType() < types.length ? record.getType() : 0;
        String amount = type == 3 ? context.getString(R.string.widgets_cash_amount, record.getAmount())
                : context.getString(R.string.widgets_coin_amount, (long) record.getAmount());
        helper.setText(R.id.item_coin_title, types[recordType])
                .setText(R.id.item_coin_time, record.getTime())
                .setText(R.id.item_coin_amount, amount);
    }
}
