/*
 * Binds a book-city row of item type 9: a topic banner taken from the first entry of the item's
 * detail list. It shares the topic layout and view ids with the type-16 row. The heading, banner,
 * id and is_special flag all come from that first entry. Tapping the banner runs openTopic, which
 * logs analytics tagged with sourceTag and the row position, then opens a special-topic screen or
 * a book detail screen.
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

public class BookCityTopicListDelegate extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {

    private String sourceTag;

    public BookCityTopicListDelegate(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
        // Items of other types leave the recycled view as it was.
        if (item.getType() != 9) {
            return;
        }
        View topicLineView = helper.getView(R.id.topic_line);
        // Hides the separator only for the row at position 0; both branches are set because views
        // are recycled.
        if (position == 0) {
            topicLineView.setVisibility(View.GONE);
        } else {
            topicLineView.setVisibility(View.VISIBLE);
        }
        NavigationLayout navigationLayout = helper.getView(R.id.navigationLayout_page_topic);
        // The detail list must hold at least one entry: index 0 is read here, again for the
        // banner, and again on click, and an empty list throws IndexOutOfBoundsException.
        navigationLayout.setLeftText(item.getDetail().get(0).getName());
        ImageView imageView = helper.getView(R.id.topic_imageView);
        // Unlike the type-16 row, centerCrop scales the banner to fill the image view and crops
        // whatever overflows.
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + item.getDetail().get(0).getBanner()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading).centerCrop()).into(imageView);
        imageView.setOnClickListener(v -> onBannerClick(helper, item, position, v));
    }

    @Override
    public int getItemViewType() {
        return 9;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_topic;
    }

    private void onBannerClick(BaseViewHolder helper, BookCityEntity.DataBean data, int position, View view) {
        openTopic(helper, data, position);

    }

    /**
     * With sourceTag "home" and position 2, the first event's BookFrom is "home—topic-2", the
     * later events use "home—topic", and book_from is "home—topic-2".
     */
    private void openTopic(BaseViewHolder helper, BookCityEntity.DataBean data, int position) {
        Map<String,String> map =  new HashMap<>();
        map.put("BookName",data.getDetail().get(0).getName());
        map.put("BookFrom",sourceTag+"—topic-"+position);
        Analytics.from(helper.itemView.getContext()).track("stat_to_book_detail_position",map);

        Map<String,String> map2 = new HashMap<>();
        map2.put("BookName",data.getDetail().get(0).getName());
        map2.put("BookFrom",sourceTag+"—topic");
        // Exactly 1 opens SpecialDetailActivity titled with the entry's own name; any other value
        // opens the book detail screen with the entry id.
        if (data.getDetail().get(0).getIs_special() == 1) {
            Analytics.from(helper.itemView.getContext()).track("to_special_detail",map2);

            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            intent.putExtra("specail_id", data.getDetail().get(0).getId());
            intent.putExtra("specail_title", data.getDetail().get(0).getName());
            helper.itemView.getContext().startActivity(intent);
        } else {
            Analytics.from(helper.itemView.getContext()).track("to_book_detail",map2);
            Analytics.from(helper.itemView.getContext()).track("book_city_to_book_detail",sourceTag+"—topic");


            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", data.getDetail().get(0).getId());
            intent.putExtra("book_from", sourceTag+"—topic"+"-"+position);
            helper.itemView.getContext().startActivity(intent);
        }
    }
}
