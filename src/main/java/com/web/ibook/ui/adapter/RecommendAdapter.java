/*
 * Fills the detail page's recommendation strip. Each cell loads a cover through Glide from the
 * image base URL plus the cover path, sets the book name, and registers both views as child click
 * targets.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.util.config.ApiConfig;

import java.util.List;

/**
 * 书籍详情页的推荐书：封面和书名
 */
public class RecommendAdapter extends BaseQuickAdapter<BookDetailEntity.DataBean.RecommendationBean, BaseViewHolder> {

    /**
     * Glide.with uses this context to scope the cover loads.
     */
    private final Context context;

    public RecommendAdapter(Context context, int layoutResId, List<BookDetailEntity.DataBean.RecommendationBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookDetailEntity.DataBean.RecommendationBean book) {
        ImageView cover = helper.getView(R.id.item_book_cover);
        // The cover value is appended to the base URL unchanged, and the loading placeholder shows
        // until the image arrives.
        Glide.with(context).load(ApiConfig.IMAGE_BASE_URL + book.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(cover);
        helper.setText(R.id.item_book_name, book.getName());
        // 点封面或书名打开这本书（调用方用 setOnItemChildClickListener）
        helper.addOnClickListener(R.id.item_book_cover).addOnClickListener(R.id.item_book_name);
    }
}
