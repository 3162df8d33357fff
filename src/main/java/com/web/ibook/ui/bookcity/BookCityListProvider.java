/*
 * Binds a book-city row of item type 4 as a vertical list of three books. Each book shows its
 * cover, trimmed name, whitespace-stripped description and trimmed author, plus a word count in
 * units of ten thousand and a finished or serializing status tag. Tapping anywhere on a book's
 * root layout goes through a per-slot handler to navigateToBookDetail. That method logs analytics
 * tagged with fromTag and the row position, then opens BookDetailActivity. The word-count format
 * string is read from resources at the start of each convert and kept in a field for the three
 * slots to use.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityListProvider extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Source label combined with "—List" in the analytics BookFrom values and in the book_from
     * extra.
     */
    private String fromTag;
    /**
     * Holds R.string.word_count_format. convert reloads it through the application context for
     * every type-4 row before any slot formats a count.
     */
    private String wordCountFormat;

    public BookCityListProvider(String from) {
        this.fromTag = from;
    }

    @Override
    public int getItemViewType() {
        // ProviderRegistry stores this provider under this key, and it must match the adapter's
        // getItemType for list rows.
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_list;
    }

    @Override
    public void convert(final BaseViewHolder helper, final BookCityEntity.DataBean data, final int position) {
        if (data.getType() != 4) {
            return;
        }
        // This runs before the size check, so the field is refreshed even for rows that return
        // without binding.
        wordCountFormat = BaseApplication.getAppContext().getResources().getString(R.string.word_count_format);
        final List<BookCityEntity.DataBean.DetailBean> detailBeanList = data.getDetail();

        // With fewer than three entries nothing is bound. This keeps the get(0) to get(2) calls in
        // range; entries after the third are ignored.
        if (detailBeanList.size() < 3) {
            return;
        }

        ((NavigationLayout) helper.getView(R.id.navigationLayout_page_list)).setLeftText(data.getLabel());

        final BookCityEntity.DataBean.DetailBean detailBeanFirst = detailBeanList.get(0);
        ImageView bookCoverFirst = helper.getView(R.id.extract_child_main_imageView_1);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanFirst.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverFirst);
        // The word count is divided by 10000f as a float before formatting, so 123456 is passed as
        // 12.3456. The resource format decides the rounding and the unit text.
        helper.setText(R.id.extract_child_bookName_textView_1, detailBeanFirst.getName().trim())
                .setText(R.id.extract_child_about_textView_1, detailBeanFirst.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView_1, detailBeanFirst.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView_1, String.format(wordCountFormat, detailBeanFirst.getWord_count() / 10000f));
        TextView statusTagFirst = helper.getView(R.id.extract_child_stats_textView_1);
        bindStatusTag(statusTagFirst, detailBeanFirst);
        // The click listener is set on the whole slot layout, so a tap on the text opens the book
        // just as a tap on the cover does.
        helper.getView(R.id.list_root_layout_1).setOnClickListener((v) -> onFirstBookClick(helper, detailBeanFirst, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanSecond = detailBeanList.get(1);
        ImageView bookCoverSecond = helper.getView(R.id.extract_child_main_imageView_2);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanSecond.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverSecond);
        helper.setText(R.id.extract_child_bookName_textView_2, detailBeanSecond.getName().trim())
                .setText(R.id.extract_child_about_textView_2, detailBeanSecond.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView_2, detailBeanSecond.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView_2, String.format(wordCountFormat, detailBeanSecond.getWord_count() / 10000f));
        TextView statusTagSecond = helper.getView(R.id.extract_child_stats_textView_2);
        bindStatusTag(statusTagSecond, detailBeanSecond);
        helper.getView(R.id.list_root_layout_2).setOnClickListener((v) -> onSecondBookClick(helper, detailBeanSecond, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanThird = detailBeanList.get(2);
        ImageView bookCoverThird = helper.getView(R.id.extract_child_main_imageView_3);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanThird.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverThird);
        helper.setText(R.id.extract_child_bookName_textView_3, detailBeanThird.getName().trim())
                .setText(R.id.extract_child_about_textView_3, detailBeanThird.getDescription().replaceAll("\\s*", ""))
                .setText(R.id.extract_child_author_textView_3, detailBeanThird.getAuthor().trim())
                .setText(R.id.extract_child_wordCount_textView_3, String.format(wordCountFormat, detailBeanThird.getWord_count() / 10000f));
        TextView statusTagThird = helper.getView(R.id.extract_child_stats_textView_3);
        bindStatusTag(statusTagThird, detailBeanThird);
        helper.getView(R.id.list_root_layout_3).setOnClickListener((v) -> onThirdBookClick(helper, detailBeanThird, position, v));
    }

    /**
     * The three handlers differ only in which slot binds them. Each passes the book's id, its name
     * and the row position to navigateToBookDetail.
     */
    private void onFirstBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void onSecondBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void onThirdBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    /**
     * finished equal to 1 gets the finish text, common_h2 color and the finish background. Any
     * other value, including 0, gets the serialize text, color and background. Both branches set
     * all three, so a recycled view never keeps the other state's look.
     */
    private void bindStatusTag(TextView statusView, BookCityEntity.DataBean.DetailBean detailBean) {
        if (detailBean.getFinished() == 1) {//完结了
            statusView.setText(R.string.finish);
            statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.common_h2));
            statusView.setBackgroundResource(R.drawable.shape_tag_finish_bg);
        } else {//还在连载
            statusView.setText(R.string.serialize);
            statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), R.color.serial_tag_bg));
            statusView.setBackgroundResource(R.drawable.shape_tag_serial_bg);
        }
    }

    /**
     * Logs stat_to_book_detail_position with BookFrom "fromTag—List-position", then
     * to_book_detail_new with BookFrom "fromTag—List". For position 1, the positioned value is
     * "fromTag—List-1".
     */
    private void navigateToBookDetail(BaseViewHolder helper, String bookId, String bookName, int position) {
        Map<String, String> positionBookEventMap = new HashMap<>();
        positionBookEventMap.put("BookName", bookName);
        positionBookEventMap.put("BookFrom", fromTag + "—List" + "-" + position);
        Analytics.getInstance(helper.itemView.getContext()).onEvent("stat_to_book_detail_position", positionBookEventMap);

        Map<String, String> bookEventMap = new HashMap<>();
        bookEventMap.put("BookName", bookName);
        bookEventMap.put("BookFrom", fromTag + "—List");
        Analytics.getInstance(helper.itemView.getContext()).onEvent("to_book_detail_new", bookEventMap);
        Analytics.getInstance(helper.itemView.getContext()).onEvent("book_city_to_book_detail", fromTag + "——List");

        // The book_from extra repeats the positioned tag from the first event, and book_id carries
        // the clicked book's id.
        Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", fromTag + "—List" + "-" + position);
        helper.itemView.getContext().startActivity(intent);
    }
}
