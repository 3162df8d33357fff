/*
 * Binds the book-city row of type 5, which shows two entries side by side. Each half loads a
 * cover, a name and either a subtitle or a description, depending on the entry's special flag. A
 * tap on either half goes through openBookDetail. That method logs analytics and opens the
 * special-detail screen for special entries, or the book detail screen otherwise.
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
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.analytics.Analytics;
import com.web.ibook.widget.NavigationLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoublePageProvider extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {

    /**
     * This prefixes the "BookFrom" analytics values and the book_from extra.
     */
    private String fromSource;

    /**
     * 双页 显示样式
     */
    public DoublePageProvider(String fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_page_double;
    }

    @Override
    public void convert(BaseViewHolder holder, BookCityEntity.DataBean data, int position) {

        // The row binds only when the type is 5 and there are exactly two entries. Otherwise
        // convert returns and sets nothing.
        if (data.getType() != 5) {
            return;
        }
        List<BookCityEntity.DataBean.DetailBean> detail = data.getDetail();

        if (detail.size() != 2){
            return;
        }
        NavigationLayout navigationLayout = holder.getView(R.id.navigationLayout_page_double);


        navigationLayout.setLeftText(data.getLabel());

        //左边
        BookCityEntity.DataBean.DetailBean leftDetailBeans = detail.get(0);
        ImageView leftCover = holder.getView(R.id.left_bookImage_imageView);
        Glide.with(holder.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + leftDetailBeans.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading)).into(leftCover);
        // Only an is_special value of 1 uses the subtitle. Any other value uses the description
        // with all whitespace removed.
        if (leftDetailBeans.getIs_special()==1){
            holder.setText(R.id.left_bookName_textView, leftDetailBeans.getName().trim())
                    .setText(R.id.left_about_textView, leftDetailBeans.getSubtitle().trim());
        }else {
            holder.setText(R.id.left_bookName_textView, leftDetailBeans.getName().trim())
                    .setText(R.id.left_about_textView, leftDetailBeans.getDescription().replaceAll("\\s*", ""));
        }


        //点击封面或者标题监听事件
        holder.getView(R.id.left_bookImage_layout).setOnClickListener(view -> {
            onLeftBookClick(holder, leftDetailBeans, position, view);
        });


        //右边
        BookCityEntity.DataBean.DetailBean rightDetailBeans = detail.get(1);

        ImageView rightCover = holder.getView(R.id.right_bookImage_imageView);
        Glide.with(holder.itemView.getContext()).load(ApiConfig.IMAGE_BASE_URL + rightDetailBeans.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_h_loading)).into(rightCover);
        if (rightDetailBeans.getIs_special()==1){
            holder.setText(R.id.right_bookName_textView, rightDetailBeans.getName().trim())
                    .setText(R.id.right_about_textView, rightDetailBeans.getSubtitle().trim());
        }else {
            holder.setText(R.id.right_bookName_textView, rightDetailBeans.getName().trim())
                    .setText(R.id.right_about_textView, rightDetailBeans.getDescription().replaceAll("\\s*", ""));
        }

        //点击封面或者标题监听事件
        holder.getView(R.id.right_bookImage_layout).setOnClickListener(view -> {
            onRightBookClick(holder, rightDetailBeans, position, view);
        });

    }

    /**
     * The left and right handlers both forward to openBookDetail; the view argument is not used.
     */
    private void onLeftBookClick(BaseViewHolder holder, BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {

        openBookDetail(holder, detailBean,position);
    }

    private void onRightBookClick(BaseViewHolder holder, BookCityEntity.DataBean.DetailBean detailBean, int position, View view) {

        openBookDetail(holder, detailBean,position);
    }

    private void openBookDetail(BaseViewHolder holder, BookCityEntity.DataBean.DetailBean detailBean, int position) {
        //数据点检测：书籍推荐位置
        Map<String, String> params = new HashMap<>();
        params.put("BookName", detailBean.getName());
        // The position-tracking event includes the row position, while toDetail does not. For
        // example, with fromSource "A" and position 3, this event sends "A—Double-3" and toDetail
        // sends "A—Double".
        params.put("BookFrom", fromSource + "—Double-" + position);
        Analytics.getInstance(holder.itemView.getContext()).logEvent("stat_to_book_detail_position", params);

        Map<String, String> toDetail = new HashMap<>();
        toDetail.put("BookName", detailBean.getName());
        toDetail.put("BookFrom", fromSource + "—Double");
        if (detailBean.getIs_special() == 1) {
            // 数据点：转化路径
            Analytics.getInstance(holder.itemView.getContext()).logEvent("to_special_detail", toDetail);
            Intent intent = new Intent(holder.itemView.getContext(), SpecialDetailActivity.class);

            // The receiving screen reads these extra keys spelled exactly as written here, so the
            // spelling must not change on only one side.
            intent.putExtra("specail_id", detailBean.getId());
            intent.putExtra("specail_title", detailBean.getName());
            holder.itemView.getContext().startActivity(intent);
        } else {

            // 数据点：转化路径
            Analytics.getInstance(holder.itemView.getContext()).logEvent("to_book_detail_new", toDetail);
            // 数据点：从书城首页进到书籍详情页的入口
            Analytics.getInstance(holder.itemView.getContext()).logEventValue("book_city_to_book_detail", fromSource + "—Double");

            Intent intent = new Intent(holder.itemView.getContext(), BookDetailActivity.class);
            intent.putExtra("book_id", detailBean.getId());
            // Unlike the analytics value above, this extra includes the row position.
            intent.putExtra("book_from", fromSource + "—Double-" +position );
            holder.itemView.getContext().startActivity(intent);
        }
    }


}
