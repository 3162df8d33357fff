/*
 * Binds a book-city row of item type 6 as a grid of up to eight book covers in two rows of four.
 * Each cover is loaded by Glide from ApiConfig.IMAGE_BASE_URL plus the book's cover path, with a
 * loading placeholder, and is labeled with the book's name. A click on any cover goes through a
 * per-slot handler into navigateToBookDetail. That method logs three analytics events tagged with
 * fromTag and the row position, then starts BookDetailActivity for that book. The position comes
 * from the adapter's convert call.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityGridProvider extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Source label set at construction. It is prefixed to every BookFrom analytics value and to
     * the book_from extra, with "—Grid" appended; for example, a tag of X becomes "X—Grid" or
     * "X—Grid-2".
     */
    private String fromTag;

    public BookCityGridProvider(String from) {
        this.fromTag = from;
    }

    @Override
    public int getItemViewType() {
        // ProviderRegistry stores this provider under this value, and the adapter looks providers
        // up by the holder's view type, so it must equal what the adapter's getItemType returns
        // for grid rows.
        return 6;
    }

    @Override
    public int getLayoutId() {
        // Layout that setupProviders registers for view type 6. It must contain every view id that
        // convert looks up, including both rows' _1 and _2 ids.
        return R.layout.book_city_page_grid;
    }

    @Override
    public void convert(final BaseViewHolder helper, final BookCityEntity.DataBean data, int position) {
        // Rows whose data type is not 6 are skipped, and the holder's views keep whatever they
        // last showed.
        if (data.getType() != 6) {
            return;
        }

        // Entries are read by fixed index, so their order in this list decides which slot each
        // book fills, left to right and then row by row.
        final List<BookCityEntity.DataBean.DetailBean> detailBeanList = data.getDetail();

        // With fewer than four books nothing is bound, not even the label. This keeps the get(0)
        // to get(3) calls below in range.
        if (detailBeanList.size() < 4) {
            return;
        }

        ((NavigationLayout) helper.getView(R.id.navigationLayout_page_grid)).setLeftText(data.getLabel());

        // This shows the second row for five or more books. The size-below-eight branch hides it
        // again for five to seven, so the row stays visible only with eight or more. Both branches
        // set visibility because a recycled holder keeps the previous row's state.
        if (detailBeanList.size() > 4) {
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
        }

        // Each slot builds its cover URL as IMAGE_BASE_URL plus the cover path and shows
        // ic_book_loading until the image arrives. Each slot holds its own bean in a final local,
        // so its click lambda opens that book.
        final BookCityEntity.DataBean.DetailBean detailBeanFirst = detailBeanList.get(0);
        ImageView bookCoverFirst = helper.getView(R.id.extract_horizontal_first_imageView_1);
        TextView bookNameFirst = helper.getView(R.id.extract_horizontal_first_textView_1);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanFirst.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverFirst);
        bookNameFirst.setText(detailBeanFirst.getName());
        // position is the row's adapter position, not the slot index, so all covers in one row
        // report the same number in analytics.
        bookCoverFirst.setOnClickListener((v) -> openFirstGridBook(helper, detailBeanFirst, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanSecond = detailBeanList.get(1);
        ImageView bookCoverSecond = helper.getView(R.id.extract_horizontal_second_imageView_1);
        TextView bookNameSecond = helper.getView(R.id.extract_horizontal_second_textView_1);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanSecond.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverSecond);
        bookNameSecond.setText(detailBeanSecond.getName());
        bookCoverSecond.setOnClickListener((v) -> openSecondGridBook(helper, detailBeanSecond, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanThird = detailBeanList.get(2);
        ImageView bookCoverThird = helper.getView(R.id.extract_horizontal_third_imageView_1);
        TextView bookNameThird = helper.getView(R.id.extract_horizontal_third_textView_1);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanThird.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverThird);
        bookNameThird.setText(detailBeanThird.getName());
        bookCoverThird.setOnClickListener((v) -> openThirdGridBook(helper, detailBeanThird, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanFourth = detailBeanList.get(3);
        ImageView bookCoverFourth = helper.getView(R.id.extract_horizontal_fourth_imageView_1);
        TextView bookNameFourth = helper.getView(R.id.extract_horizontal_fourth_textView_1);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanFourth.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverFourth);
        bookNameFourth.setText(detailBeanFourth.getName());
        bookCoverFourth.setOnClickListener((v) -> openFourthGridBook(helper, detailBeanFourth, position, v));

        // With four to seven books the second row is hidden and its slots are skipped, so indexes
        // 4 to 7 are read only when at least eight exist. Example: six books shows the first four
        // covers and no second row.
        if (detailBeanList.size() < 8) {
            helper.getView(R.id.extract_horizontal_root_layout_2).setVisibility(View.GONE);
            return;
        }

        // The second row mirrors the first, using the _2 view ids for books five to eight; books
        // after the eighth are never shown.
        final BookCityEntity.DataBean.DetailBean detailBeanFifth = detailBeanList.get(4);
        ImageView bookCoverFifth = helper.getView(R.id.extract_horizontal_first_imageView_2);
        TextView bookNameFifth = helper.getView(R.id.extract_horizontal_first_textView_2);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanFifth.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverFifth);
        bookNameFifth.setText(detailBeanFifth.getName());
        bookCoverFifth.setOnClickListener((v) -> openFifthGridBook(helper, detailBeanFifth, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanSixth = detailBeanList.get(5);
        ImageView bookCoverSix = helper.getView(R.id.extract_horizontal_second_imageView_2);
        TextView bookNameSix = helper.getView(R.id.extract_horizontal_second_textView_2);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanSixth.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverSix);
        bookNameSix.setText(detailBeanSixth.getName());
        bookCoverSix.setOnClickListener((v) -> openSixthGridBook(helper, detailBeanSixth, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanSeventh = detailBeanList.get(6);
        ImageView bookCoverSeventh = helper.getView(R.id.extract_horizontal_third_imageView_2);
        TextView bookNameSeventh = helper.getView(R.id.extract_horizontal_third_textView_2);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanSeventh.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverSeventh);
        bookNameSeventh.setText(detailBeanSeventh.getName());
        bookCoverSeventh.setOnClickListener((v) -> openSeventhGridBook(helper, detailBeanSeventh, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanEighth = detailBeanList.get(7);
        ImageView bookCoverEighth = helper.getView(R.id.extract_horizontal_fourth_imageView_2);
        TextView bookNameEighth = helper.getView(R.id.extract_horizontal_fourth_textView_2);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanEighth.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverEighth);
        bookNameEighth.setText(detailBeanEighth.getName());
        bookCoverEighth.setOnClickListener((v) -> openEighthGridBook(helper, detailBeanEighth, position, v));

    }

    /**
     * The eight handlers differ only in which slot binds them. Each one passes the book's id, its
     * name and the row position to navigateToBookDetail.
     */
    private void openFirstGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void openSecondGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void openThirdGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void openFourthGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void openFifthGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void openSixthGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void openSeventhGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    private void openEighthGridBook(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean detailBean, int position, View v) {
        navigateToBookDetail(helper, detailBean.getId(), detailBean.getName(), position);
    }

    /**
     * Logs three events before navigating. The first is stat_to_book_detail_position, with
     * BookName and BookFrom "fromTag—Grid-position". The second is to_book_detail_new, with
     * BookFrom "fromTag—Grid". The third is book_city_to_book_detail, with the bare string
     * "fromTag—Grid". For fromTag "home" and position 2, the positioned value is "home—Grid-2".
     */
    private void navigateToBookDetail(BaseViewHolder helper, String bookId, String bookName, int position) {
        Map<String, String> positionBookEventMap = new HashMap<>();
        positionBookEventMap.put("BookName", bookName);
        positionBookEventMap.put("BookFrom", fromTag + "—Grid" + "-" + position);
        Analytics.getInstance(helper.itemView.getContext()).onEvent("stat_to_book_detail_position", positionBookEventMap);

        Map<String, String> bookEventMap = new HashMap<>();
        bookEventMap.put("BookName", bookName);
        bookEventMap.put("BookFrom", fromTag + "—Grid");
        Analytics.getInstance(helper.itemView.getContext()).onEvent("to_book_detail_new", bookEventMap);
        Analytics.getInstance(helper.itemView.getContext()).onEvent("book_city_to_book_detail", fromTag + "—Grid");

        // The activity starts from the item view's context. It receives the book id under book_id
        // and the positioned source tag, the same string as the first event's BookFrom, under
        // book_from.
        Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", fromTag + "—Grid" + "-" + position);
        helper.itemView.getContext().startActivity(intent);
    }
}
