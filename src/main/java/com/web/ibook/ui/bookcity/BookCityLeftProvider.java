/*
 * Binds a book-city row of item type 3 as one large book on the left and two smaller books stacked
 * on the right, taken from the first three entries of the row's detail list. Each slot shows the
 * cover and the trimmed name. Below the name it shows the trimmed subtitle when is_special is 1,
 * or else the description with all whitespace removed. A click on any cover goes through
 * openBookOrSpecialDetail, which logs analytics tagged with fromTag and "—Left". It then opens
 * SpecialDetailActivity for special entries and BookDetailActivity for the rest.
 */
package com.web.ibook.ui.bookcity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.momo.free.R;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.SpecialDetailActivity;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityLeftProvider extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * Source label given at construction and combined with "—Left" in every analytics BookFrom
     * value and in the book_from extra.
     */
    private String fromTag;

    public BookCityLeftProvider(String from) {
        this.fromTag = from;
    }

    @Override
    public int getItemViewType() {
        // ProviderRegistry stores this provider under this key, so it must equal the type the
        // adapter's getItemType returns for these rows.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_left;
    }

    @Override
    public void convert(final BaseViewHolder helper, final BookCityEntity.DataBean data, final int position) {
        // Rows whose data type is not 3 are skipped, and the holder keeps its previous content.
        if (data.getType() != 3) {
            return;
        }

        final List<BookCityEntity.DataBean.DetailBean> detailBeanList = data.getDetail();

        // With fewer than three entries the row is left as recycled. This guards the get(0) to
        // get(2) calls below.
        if (detailBeanList.size() < 3) {
            return;
        }

        ((NavigationLayout) helper.getView(R.id.navigationLayout_page_left)).setLeftText(data.getLabel());

        final BookCityEntity.DataBean.DetailBean detailBeanLeft = detailBeanList.get(0);
        ImageView bookCoverImageViewLeft = helper.getView(R.id.left_bookImage_imageView);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanLeft.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(bookCoverImageViewLeft);
        // Special entries show their trimmed subtitle. Ordinary books show the description with
        // every whitespace character removed, so "A  long\ntext" becomes "Alongtext". The strings
        // used on the chosen branch must be non-null, because trim or replaceAll is called on
        // them.
        if (detailBeanLeft.getIs_special() == 1) {
            helper.setText(R.id.left_bookName_textView, detailBeanLeft.getName().trim())
                    .setText(R.id.left_about_textView, detailBeanLeft.getSubtitle().trim());
        } else {
            helper.setText(R.id.left_bookName_textView, detailBeanLeft.getName().trim())
                    .setText(R.id.left_about_textView, detailBeanLeft.getDescription().replaceAll("\\s*", ""));
        }
        bookCoverImageViewLeft.setOnClickListener((v) -> onLeftBookClick(helper, detailBeanLeft, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanRightTop = detailBeanList.get(1);
        ImageView bookCoverImageViewRightTop = helper.getView(R.id.right_bookImage_top_imageView);
        // The two right-side covers use the ic_h_loading placeholder; the left cover uses
        // ic_book_loading.
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanRightTop.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading)).into(bookCoverImageViewRightTop);
        if (detailBeanRightTop.getIs_special() == 1) {
            helper.setText(R.id.right_bookName_top_textView, detailBeanRightTop.getName().trim())
                    .setText(R.id.right_about_top_textView, detailBeanRightTop.getSubtitle().trim());
        } else {
            helper.setText(R.id.right_bookName_top_textView, detailBeanRightTop.getName().trim())
                    .setText(R.id.right_about_top_textView, detailBeanRightTop.getDescription().replaceAll("\\s*", ""));
        }
        bookCoverImageViewRightTop.setOnClickListener((v) -> onRightTopBookClick(helper, detailBeanRightTop, position, v));

        final BookCityEntity.DataBean.DetailBean detailBeanRightdown = detailBeanList.get(2);
        ImageView bookCoverImageViewRightdown = helper.getView(R.id.right_bookImage_down_imageView);
        Glide.with(helper.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + detailBeanRightdown.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading)).into(bookCoverImageViewRightdown);
        if (detailBeanRightdown.getIs_special() == 1) {
            helper.setText(R.id.right_bookName_down_textView, detailBeanRightdown.getName().trim())
                    .setText(R.id.right_about_down_textView, detailBeanRightdown.getSubtitle().trim());
        } else {
            helper.setText(R.id.right_bookName_down_textView, detailBeanRightdown.getName().trim())
                    .setText(R.id.right_about_down_textView, detailBeanRightdown.getDescription().replaceAll("\\s*", ""));
        }
        bookCoverImageViewRightdown.setOnClickListener((v) -> onRightBottomBookClick(helper, detailBeanRightdown, position, v));
    }

    /**
     * All three click handlers pass their own bean and the row position to the same routine; which
     * slot was clicked is not recorded.
     */
    private void onLeftBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bean, int position, View v) {
        openBookOrSpecialDetail(helper, bean, position);
    }

    private void onRightTopBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bean, int position, View v) {
        openBookOrSpecialDetail(helper, bean, position);
    }

    private void onRightBottomBookClick(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bean, int position, View v) {
        openBookOrSpecialDetail(helper, bean, position);
    }

    /**
     * stat_to_book_detail_position, with BookFrom "fromTag—Left-position", is logged for both
     * kinds of entry. Special entries then log to_special_detail and open SpecialDetailActivity
     * with the id and the name as title. Ordinary books log to_book_detail_new and
     * book_city_to_book_detail and open BookDetailActivity with book_id and book_from
     * "fromTag—Left-position".
     */
    private void openBookOrSpecialDetail(BaseViewHolder helper, BookCityEntity.DataBean.DetailBean bean, int position) {
        Map<String, String> positionBookEventMap = new HashMap<>();
        positionBookEventMap.put("BookName", bean.getName());
        positionBookEventMap.put("BookFrom", fromTag + "—Left" + "-" + position);
        Analytics.getInstance(helper.itemView.getContext()).onEvent("stat_to_book_detail_position", positionBookEventMap);

        Map<String, String> bookEventMap = new HashMap<>();
        bookEventMap.put("BookName", bean.getName());
        bookEventMap.put("BookFrom", fromTag + "—Left");
        if (bean.getIs_special() == 1) {
            Analytics.getInstance(helper.itemView.getContext()).onEvent("to_special_detail", bookEventMap);

            Intent intent = new Intent(helper.itemView.getContext(), SpecialDetailActivity.class);
            // The extra keys are spelled specail_id and specail_title exactly as written here.
            intent.putExtra("specail_id", bean.getId());
            intent.putExtra("specail_title", bean.getName());
            helper.itemView.getContext().startActivity(intent);
        } else {
            Analytics.getInstance(helper.itemView.getContext()).onEvent("to_book_detail_new", bookEventMap);
            Analytics.getInstance(helper.itemView.getContext()).onEvent("book_city_to_book_detail", fromTag + "—Left");
            Intent intent = new Intent(helper.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", bean.getId());
            intent.putExtra("book_from", fromTag + "—Left" + "-" + position);
            helper.itemView.getContext().startActivity(intent);
        }
    }
}
