/*
 * Lists book summaries in one shared row layout. setItems replaces the backing items, and addItems
 * appends the next batch. bind forwards each summary's fields to bindBook, which other adapters
 * reuse to fill the same layout from their own book types.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.web.ibook.entity.BookList;
import com.web.ibook.util.config.ApiConfig;

import java.util.List;

/**
 * 书单列表（排行、新书、完结、分类、搜索结果）
 */
public class BookListAdapter extends BaseListAdapter<BookList.BookSummary> {

    /**
     * 换成这一批书
     */
    public void setItems(List<BookList.BookSummary> books) {
        // Clearing first makes this a full replace; addItems keeps the old rows and appends after
        // them.
        items.clear();
        items.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一批书
     */
    public void addItems(List<BookList.BookSummary> books) {
        items.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    protected void bind(View itemView, BookList.BookSummary book) {
        bindBook(itemView, book.getCover(), book.getName(), book.getAuthor(), book.getDescription(),
                book.getWord_count(), book.getFinished());
    }

    /**
     * 填 item_book_list_layout 的一行；字数以万字显示，finished 为 1 是完结
     */
    static void bindBook(View itemView, String cover, String name, String author, String description,
                         int wordCount, int finished) {
        // Package-private and static, so SpecialDetailAdapter can fill the same layout. Views are
        // looked up by id on every call. The word count is divided by 10000f, so 125000 is passed
        // to word_count_format as 12.5.
        ImageView coverView = itemView.findViewById(R.id.item_book_list_cover);
        Glide.with(itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + cover)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(coverView);
        ((TextView) itemView.findViewById(R.id.item_book_list_name)).setText(name);
        ((TextView) itemView.findViewById(R.id.item_book_list_author)).setText(author);
        ((TextView) itemView.findViewById(R.id.item_book_list_desc)).setText(description);
        ((TextView) itemView.findViewById(R.id.item_book_list_word_count))
                .setText(itemView.getContext().getString(R.string.word_count_format, wordCount / 10000f));
        TextView statusView = itemView.findViewById(R.id.item_book_list_status);
        // Any value other than 1, including 0 or an unexpected code, gets the serializing tag.
        if (finished == 1) {
            statusView.setText(R.string.finish);
            // Text color and background are set in both branches, because a recycled row may still
            // carry the other state's style.
            statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.common_h2));
            statusView.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {
            statusView.setText(R.string.serialize);
            statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.serial_tag_bg));
            statusView.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }
}
