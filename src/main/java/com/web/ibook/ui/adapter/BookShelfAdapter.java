/*
 * Draws the bookshelf grid from Book entities. A placeholder entry (no book id and not local)
 * shows the add-to-shelf image, a blank name and a hidden update badge. Real books load their
 * cover, and the update badge is shown only when hasUpdate is true.
 */
package com.web.ibook.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.db.entity.Book;
import com.web.ibook.util.config.ApiConfig;

import java.util.List;

/**
 * 书架格子。没有书籍 id 的非本地书是末尾的占位条目，显示“加入书架”图。
 */
public class BookShelfAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    public BookShelfAdapter(List<Book> data) {
        super(R.layout.item_book_shelf_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book book) {
        ImageView cover = helper.getView(R.id.item_shelf_cover);
        if (book.getBookId() == null && !book.isLocal()) {
            cover.setImageResource(R.mipmap.join_bookshelf);
            // The name and badge are reset because this holder may have shown a real book before.
            helper.setText(R.id.item_shelf_name, "");
            helper.getView(R.id.item_shelf_update).setVisibility(View.GONE);
            return;
        }
        String url = book.getCover();
        if (url != null && !url.contains("http://")) {
            url = ApiConfig.IMAGE_BASE_URL + url;
        }
        Glide.with(cover.getContext()).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(cover);
        helper.setText(R.id.item_shelf_name, book.getBookName());
        helper.getView(R.id.item_shelf_update).setVisibility(book.hasUpdate() ? View.VISIBLE : View.GONE);
    }
}
