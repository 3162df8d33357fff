/*
 * Binds the book-city row of type 7: an optional section label plus one large entry for the first
 * book in the row's detail list. The entry shows cover, name, description, author, word count and
 * a finished or serializing tag. Tapping the row logs three analytics events tagged with the
 * source plus a "—bigList" suffix, then opens the book detail screen for that book.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.Map;

public class BigListProvider extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * 字数显示格式
     */
    private String wordCountFormat;


    /**
     * This is prefixed to every "BookFrom" value and the book_from extra this provider sends.
     */
    private String fromSource;

    /**
     * 大方块
     */
    public BigListProvider(String fromSource) {

        this.fromSource = fromSource;
    }

    @Override
    public int getItemViewType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_big_list_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, BookCityEntity.DataBean data, int position) {

        // Rows of any other type are left as bound before.
        if (data.getType() != 7) {
            return;
        }

        NavigationLayout navigationLayout = holder.getView(R.id.navigationLayout_big_list);
        LinearLayout bigListLayout = holder.getView(R.id.big_list_layout);

        // A null label hides the whole big-list block, not just the heading.
        String label = data.getLabel();
        if (label != null) {
            navigationLayout.setLeftText(label);
            bigListLayout.setVisibility(View.VISIBLE);
        } else {
            bigListLayout.setVisibility(View.GONE);
        }

        // The format is read from resources on each bind.
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);


        // Only the first detail entry is shown. An empty list makes get(0) throw.
        BookCityEntity.DataBean.DetailBean detailBean = data.getDetail().get(0);
        ImageView extractChildMainImageView = holder.getView(R.id.extract_child_main_imageView);
        Glide.with(holder.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBean.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(extractChildMainImageView);
        // The regex removes all whitespace from the description, including spaces between words.
        // The word count is divided by 10000 as a float before formatting; for example, 123456
        // becomes 12.3456.
        holder.setText(R.id.extract_child_bookName_textView, detailBean.getName().trim())
                .setText(R.id.extract_child_about_textView, detailBean.getDescription().replaceAll("\\s*", ""))
                /**
                 * 加载作者
                 */
                .setText(R.id.extract_child_author_textView, detailBean.getAuthor().trim())
                /**
                 * 设置字数
                 */
                .setText(R.id.extract_child_wordCount_textView, String.format(wordCountFormat, (float) detailBean.getWord_count() / 10000));

        bindStats(holder.getView(R.id.extract_child_stats_textView), detailBean);

        // The listener is reset on every bind, so a recycled row opens the book it currently
        // shows.
        holder.getView(R.id.list_root_layout)
                .setOnClickListener(
                        view -> onItemClick(holder, detailBean, position,view)
                );

    }

    private void onItemClick(BaseViewHolder holder, BookCityEntity.DataBean.DetailBean detailBean, int position,View view) {

        openBookDetail(holder, detailBean.getId(), detailBean.getName(), position);

    }


    /**
     * 设置完结或者连载的状态
     */
    private void bindStats(TextView statsTextView, BookCityEntity.DataBean.DetailBean detailBean) {
        // Only 1 counts as finished. Any other value gets the serializing text, color and
        // background.
        if (detailBean.getFinished() == 1) {
            statsTextView.setText(R.string.finish);
            statsTextView.setTextColor(ContextCompat.getColor(statsTextView.getContext(), R.color.common_h2));
            statsTextView.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {
            statsTextView.setText(R.string.serialize);
            statsTextView.setTextColor(ContextCompat.getColor(statsTextView.getContext(), R.color.serial_tag_bg));
            statsTextView.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }

    /**
     * Two events carry the same map contents under different names, and a third logs only the
     * source value. The same source string is then passed as the book_from extra.
     */
    private void openBookDetail(BaseViewHolder holder, String bookId, String bookName, int position) {
        //数据点检测：书籍推荐位置
        Map<String, String> params = new HashMap<>();
        params.put("BookName", bookName);
        params.put("BookFrom", fromSource + "—bigList");
        Analytics.getInstance(holder.itemView.getContext()).logEvent("stat_to_book_detail_position", params);

        // 数据点：转化路径
        Map<String, String> toDetail = new HashMap<>();
        toDetail.put("BookName", bookName);
        toDetail.put("BookFrom", fromSource + "—bigList");
        Analytics.getInstance(holder.itemView.getContext()).logEvent("to_book_detail_new", toDetail);

        //数据点检测：从书城进入书籍详情
        Analytics.getInstance(holder.itemView.getContext()).logEventValue("book_city_to_book_detail", fromSource + "—bigList");
        Intent intent = new Intent(holder.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", fromSource + "—bigList");
        holder.itemView.getContext().startActivity(intent);
    }


}
