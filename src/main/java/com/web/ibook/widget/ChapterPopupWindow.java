/*
 * Shows a book's chapter list in a popup two thirds of the screen tall, headed by the chapter
 * count, with an order label that flips the rows between the given order and its reverse. The
 * adapter is bound to a private copy of the chapters, and the toggle reverses that copy in place
 * before redrawing, so the caller's list keeps its order. Tapping a row closes the popup and
 * forwards the row's position, counted in the order currently shown.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.db.entity.BookChapterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 书籍详情页的目录弹窗。可在正序和倒序之间切换；倒序时点击的位置是倒序列表里的位置，
 * 调用方用 isDescending() 换算回章节序号。
 */
public class ChapterPopupWindow extends PopupWindow {

    /**
     * Flipped on each tap of the order label and never reset, so it always matches the current
     * order of shown. It starts false because shown starts in the caller's order.
     */
    private boolean descending = false;

    public ChapterPopupWindow(Context context, List<BookChapterBean> chapters, int screenHeight,
                              BaseQuickAdapter.OnItemClickListener itemClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_chapter_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division: a screenHeight of 1920 gives 1280, and 1000 gives 666.
        setHeight(screenHeight * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        ((TextView) view.findViewById(R.id.chapter_popup_title))
                .setText(context.getString(R.string.widgets_chapter_count, chapters.size()));

        // The copy lets Collections.reverse below reorder only what the adapter displays.
        final List<BookChapterBean> shown = new ArrayList<>(chapters);
        final BaseQuickAdapter<BookChapterBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<BookChapterBean, BaseViewHolder>(R.layout.item_chapter_layout, shown) {
                    @Override
                    protected void convert(BaseViewHolder helper, BookChapterBean item) {
                        helper.setText(R.id.chapter_title, item.getTitle());
                    }
                };
        // Dismisses first, then passes the adapter, view and position on unchanged. With 10
        // chapters shown descending, position 0 is chapter index 9 (size - 1 - position), while
        // quickAdapter's items already follow the reversed order.
        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            dismiss();
            itemClickListener.onItemClick(quickAdapter, v, position);
        });
        RecyclerView list = view.findViewById(R.id.chapter_popup_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        final TextView orderView = view.findViewById(R.id.chapter_popup_order);
        orderView.setOnClickListener(v -> {
            descending = !descending;
            orderView.setText(descending ? R.string.desc : R.string.order);
            // Reversing the same copy, instead of sorting, works because shown is always in one of
            // the two orders at each tap. notifyDataSetChanged rebinds every row, since all
            // positions move.
            Collections.reverse(shown);
            adapter.notifyDataSetChanged();
        });
    }

    public boolean isDescending() {
        return descending;
    }
}
