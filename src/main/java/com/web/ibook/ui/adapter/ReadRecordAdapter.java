/*
 * Lists recently read books, showing each record's book name and its chapter. The stored position
 * is turned into a one-based number, so position 0 shows as chapter 1.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.novel.momo.free.R;
import com.web.ibook.db.entity.BookRecordBean;

import java.util.List;

/**
 * 最近阅读记录：书名和读到的章节（章节序号从 0 起，显示时加 1）
 */
public class ReadRecordAdapter extends BaseListAdapter<BookRecordBean> {

    public void addAll(List<BookRecordBean> records) {
        // Appends after any existing records and refreshes the list; nothing here clears it.
        items.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        // Each row shows only the book name and the chapter line.
        return R.layout.item_read_record_layout;
    }

    @Override
    protected void bind(View itemView, BookRecordBean record) {
        ((TextView) itemView.findViewById(R.id.item_read_record_name)).setText(record.getBookName());
        ((TextView) itemView.findViewById(R.id.item_read_record_chapter))
                .setText(itemView.getContext().getString(R.string.widgets_read_record_chapter, record.getChapterPos() + 1));
    }
}
