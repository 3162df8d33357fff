/*
 * Shared base for the book-city feed pages. It holds the presenter, adapter, scroll offset, tag
 * list and feed items that subclasses fill in, and it builds the common header and banner views.
 * Registration with the default EventBus follows the fragment lifecycle: on in onCreate and off in
 * onDestroy. The header wires four entry tiles to their activities and logs an analytics event
 * before each launch. createBanner hands back a detached banner for view type 1 only.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;

import com.novel.momo.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.presenter.BookCityPresenter;
import com.web.ibook.ui.activity.BookFinishActivity;
import com.web.ibook.ui.activity.BookNewActivity;
import com.web.ibook.ui.activity.BookRankActivity;
import com.web.ibook.ui.activity.ClassifyActivity;
import com.web.ibook.ui.adapter.BookCityAdapter;
import com.web.ibook.util.analytics.Analytics;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：精选基础类</p>
 * 主要用来在精选里面做一些必要的封装<br>
 * <p>
 */
public abstract class BaseBookCityFragment extends BaseFragment {

    /**
     * 页面中默认存在一个公共的presenter
     */
    public BookCityPresenter presenter;
    public BookCityAdapter adapter;
    public int scrollOffset;

    /**
     * Both lists start empty rather than null, so subclasses can call add or clear before any data
     * arrives.
     */
    public List<String> pickedTags = new ArrayList<>();
    public List<BookCityEntity.DataBean> bookCityItems = new ArrayList<>();

    /**
     * 卡片接口地址格式，依次填入gender和picked
     */
    public String cardUrlFormat = "v2/card/gender/%s/picked/%s";

    /**
     * Set from resources by BaseBookCityFragment_ViewBinding, not by any code in this class.
     */
    @BindString(R.string.word_count_format)
    String wordCountFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register an object whose class hierarchy has no @Subscribe method,
        // so every concrete subclass needs one; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 创建精选页的header：分类、排行、新书、完本入口
     */
    protected View createHeaderView() {
        // Inflating with a null root drops the layout root's layout params, so the caller decides
        // how the header is attached.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.extract_item_list_layout, null);
        view.findViewById(R.id.book_city_classify_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile logs its own event name before startActivity, so one tap records one
                // event and then opens one screen.
                Analytics.getInstance(getActivity()).logEvent("click_classify_by_choiceness");
                startActivity(new Intent(getActivity(), ClassifyActivity.class));
            }
        });
        view.findViewById(R.id.book_city_rank_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getActivity()).logEvent("click_rank_by_choiceness");
                startActivity(new Intent(getActivity(), BookRankActivity.class));
            }
        });
        view.findViewById(R.id.book_city_new_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getActivity()).logEvent("click_new_by_choiceness");
                startActivity(new Intent(getActivity(), BookNewActivity.class));
            }
        });
        view.findViewById(R.id.book_city_finish_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(getActivity()).logEvent("click_finish_by_choiceness");
                startActivity(new Intent(getActivity(), BookFinishActivity.class));
            }
        });
        return view;
    }

    /**
     * 按type创建banner，只有type为1时才有banner，其他返回null
     */
    protected Banner createBanner(int viewType) {
        Banner banner = null;
        switch (viewType) {
            case 1:
                // Inflated from the application context rather than the activity, so the banner's
                // context is not the hosting activity.
                ViewGroup bannerParent = (ViewGroup) LayoutInflater.from(BaseApplication.getAppContext())
                        .inflate(R.layout.extract_banner_view_layout, null);
                banner = bannerParent.findViewById(R.id.book_city_banner);
                // Removing every child frees the banner from its temporary parent; otherwise
                // adding it to another ViewGroup throws, because a view can have only one parent.
                bannerParent.removeAllViews();
                break;
            default:
                break;
        }
        // For example, createBanner(1) returns the detached banner, while createBanner(2) or any
        // other value returns null, which callers must check.
        return banner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus keeps a reference to the
        // destroyed fragment and would keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
