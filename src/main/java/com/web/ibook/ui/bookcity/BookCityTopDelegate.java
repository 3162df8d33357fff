/*
 * Binds a book-city list row of item type 2. It shows one featured book with its cover, name,
 * whitespace-free description, author, word count and a finished/serializing tag, then four more
 * books as cover and name only. convert fills these views from the first five entries of the
 * item's detail list and puts a click listener on each of the five slots. Every listener ends in
 * openBookDetail, which records analytics events tagged with sourceTag and the row position, then
 * starts BookDetailActivity with the book id. getItemViewType returns the same type that convert
 * checks at its top, and getLayoutId names the layout these views come from.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityTopDelegate extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {
    /**
     * Prefix for every analytics "BookFrom" value and for the "book_from" extra; it is fixed at
     * construction.
     */
    private String sourceTag;
    /**
     * Reassigned from resources on every convert call before use, so it always holds the format
     * loaded during the current bind.
     */
    String wordCountFormat;

    public BookCityTopDelegate(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void convert(final BaseViewHolder helper, final BookCityEntity.DataBean item, final int position) {
        // Items of any other type are left unbound, so the views keep whatever an earlier bind
        // set.
        if (item.getType() != 2) {
            return;
        }
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        List<BookCityEntity.DataBean.DetailBean> detail = item.getDetail();
        // Entries at indices 0 to 4 are read below; with fewer than five, the row is left unbound
        // instead of throwing IndexOutOfBoundsException.
        if (detail.size() < 5) {
            return;
        }
        NavigationLayout navigationLayout = helper.getView(R.id.navigationLayout_page_top);
        navigationLayout.setLeftText(item.getLabel());

        /*首个*/
        final BookCityEntity.DataBean.DetailBean child0 = detail.get(0);
        ImageView imageView = helper.getView(R.id.extract_child_main_imageView);
        // The cover URL is IMAGE_BASE_URL with the entry's cover path appended; the placeholder
        // shows until Glide finishes loading.
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + child0.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(imageView);
        // Every whitespace character is stripped from the description, so "a b\n c" shows as
        // "abc". The word count is divided by 10000 as a float, so 123456 words reaches the format
        // as 12.3456.
        helper.setText(R.id.extract_child_bookName_textView, child0.getName().trim())
                .setText(R.id.extract_child_about_textView, child0.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView, child0.getAuthor().trim()).setText(R.id.extract_child_wordCount_textView, String.format(wordCountFormat, (float) child0.getWord_count() / 10000));
        bindStatusTag(helper.getView(R.id.extract_child_stats_textView), child0);
        // Tapping anywhere in the featured block opens the first entry; the listener keeps the
        // position value from bind time.
        helper.getView(R.id.list_root_layout).setOnClickListener(v -> onRootClick(helper, child0, position, v));

        /*第二个*/
        ImageView imageView1 = helper.getView(R.id.extract_horizontal_first_imageView);
        TextView textView1 = helper.getView(R.id.extract_horizontal_first_textView);
        final BookCityEntity.DataBean.DetailBean child1 = detail.get(1);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + child1.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(imageView1);
        textView1.setText(child1.getName());
        // Only the cover image is clickable here, not the name text; the same holds for the three
        // slots below.
        imageView1.setOnClickListener(v -> onFirstBookClick(helper, child1, position, v));

        /*第三个*/
        ImageView imageView2 = helper.getView(R.id.extract_horizontal_second_imageView);
        TextView textView2 = helper.getView(R.id.extract_horizontal_second_textView);
        final BookCityEntity.DataBean.DetailBean child2 = detail.get(2);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + child2.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(imageView2);
        textView2.setText(child2.getName());
        imageView2.setOnClickListener(v -> onSecondBookClick(helper, child2,position, v));

        /*第四个*/
        ImageView imageView3 = helper.getView(R.id.extract_horizontal_third_imageView);
        TextView textView3 = helper.getView(R.id.extract_horizontal_third_textView);
        final BookCityEntity.DataBean.DetailBean child3 = detail.get(3);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + child3.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(imageView3);
        textView3.setText(child3.getName());
        imageView3.setOnClickListener(v -> onThirdBookClick(helper, child3,position, v));

        /*第五个*/
        ImageView imageView4 = helper.getView(R.id.extract_horizontal_fourth_imageView);
        TextView textView4 = helper.getView(R.id.extract_horizontal_fourth_textView);
        final BookCityEntity.DataBean.DetailBean child4 = detail.get(4);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + child4.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(imageView4);
        textView4.setText(child4.getName());
        imageView4.setOnClickListener(v -> onFourthBookClick(helper, child4,position, v));
    }

    @Override
    public int getItemViewType() {
        // Matches the check at the top of convert, so rows of this type are the only ones this
        // delegate fills.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_top;
    }

    private void onRootClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View view) {
        openBookDetail(helper, data.getId(), data.getName(), position);
    }

    private void onFirstBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View view) {
        openBookDetail(helper, data.getId(), data.getName(), position);
    }

    private void onSecondBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View view) {
        openBookDetail(helper, data.getId(), data.getName(), position);
    }

    private void onThirdBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View view) {
        openBookDetail(helper, data.getId(), data.getName(), position);
    }

    private void onFourthBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean data, int position, View view) {
        openBookDetail(helper, data.getId(), data.getName(), position);
    }

    /**
     * Fires three analytics events, then opens the detail screen. With sourceTag "home" and
     * position 3, the first event gets BookFrom "home—top-3", the second and third get "home—top"
     * without the position, and book_from is "home—top-3". The separator is an em dash, not a
     * hyphen, so anything matching these values must use the same character.
     */
    private void openBookDetail(BaseViewHolder helper, String bookId, String bookName, int position) {

        Map<String,String> map = new HashMap<>();
        map.put("BookName",bookName);
        map.put("BookFrom",sourceTag+"—top-"+position);
        Analytics.from(helper.itemView.getContext()).track("stat_to_book_detail_position",map);

        Map<String,String> map2 = new HashMap<>();
        map2.put("BookName",bookName);
        map2.put("BookFrom",sourceTag+"—top");
        Analytics.from(helper.itemView.getContext()).track("to_book_detail_new",map2);

        Analytics.from(helper.itemView.getContext()).track("book_city_to_book_detail",sourceTag+"—top");

        // Only the id and the source string reach the detail screen; the book name is used only
        // for analytics.
        Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", sourceTag+"—top"+"-"+position);
        helper.itemView.getContext().startActivity(intent);
    }

    /**
     * A finished value of exactly 1 gives the finished text, colour and background; any other
     * value, including 0, gives the serializing style. Both branches set all three properties, so
     * a recycled view never keeps the other style.
     */
    private void bindStatusTag(TextView textView, BookCityEntity.DataBean.DetailBean data) {
        if (data.getFinished() == 1) {
            textView.setText(R.string.finish);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.common_h2));
            textView.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {
            textView.setText(R.string.serialize);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.serial_tag_bg));
            textView.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }
}
