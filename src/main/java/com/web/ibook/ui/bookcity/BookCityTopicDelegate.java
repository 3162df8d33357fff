/*
 * Binds a book-city row of item type 16: one topic banner under a heading, which opens a
 * special-topic screen or a book detail screen when tapped. convert takes the heading and banner
 * from the item's own fields. openTopic picks the target screen from the item's is_special flag
 * and logs analytics tagged with sourceTag and the row position along the way.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.Map;

public class BookCityTopicDelegate extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {
    private String sourceTag;

    public BookCityTopicDelegate(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        // Items of other types leave the recycled view as it was.
        if (item.getType() != 16) {
            return;
        }
        View topicLineView = helper.getView(R.id.topic_line);
        // The separator line is hidden only for the row at adapter position 0; both branches set
        // visibility because views are recycled.
        if (position == 0) {
            topicLineView.setVisibility(View.GONE);
        } else {
            topicLineView.setVisibility(View.VISIBLE);
        }
        NavigationLayout navigationLayout = helper.getView(R.id.navigationLayout_page_topic);
        navigationLayout.setLeftText(item.getName());
        ImageView imageView = helper.getView(R.id.topic_imageView);
        // Banner and heading come from the item itself, not from its detail entries as in the
        // type-9 row.
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + item.getBanner()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(imageView);
        imageView.setOnClickListener(v -> onBannerClick(helper, item, position, v));
    }

    @Override
    public int getItemViewType() {
        return 16;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_topic;
    }

    private void onBannerClick(BaseViewHolder helper, BookCityEntity.DataBean data, int position, View view) {
        openTopic(helper, data, position);
    }

    /**
     * The first event fires on every tap. With sourceTag "home" and position 4, its BookFrom is
     * "home—topic-tab-4", while the later events use "home—topic-tab" without the position.
     */
    private void openTopic(BaseViewHolder helper, BookCityEntity.DataBean data, int position) {

        Map<String,String> map =  new HashMap<>();
        map.put("BookName",data.getName());
        map.put("BookFrom",sourceTag+"—topic-tab-"+position);
        Analytics.from(helper.itemView.getContext()).track("stat_to_book_detail_position",map);

        Map<String,String> map2 = new HashMap<>();
        map2.put("BookName",data.getName());
        map2.put("BookFrom",sourceTag+"—topic-tab");
        // An is_special of exactly 1 opens SpecialDetailActivity with the item id and a fixed
        // title; any other value treats the item id as a book id.
        if (data.getIs_special() == 1) {
            Analytics.from(helper.itemView.getContext()).track("to_special_detail",map2);
            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            intent.putExtra("specail_id", data.getId());
            intent.putExtra("specail_title", "专题详情");
            helper.itemView.getContext().startActivity(intent);
        } else {
            Analytics.from(helper.itemView.getContext()).track("to_book_detail",map2);

            Analytics.from(helper.itemView.getContext()).track("book_city_to_book_detail",sourceTag+"—topic-tab");

            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", data.getId());
            intent.putExtra("book_from", sourceTag+"—topic-tab"+"-"+position);
            helper.itemView.getContext().startActivity(intent);
        }
    }
}
