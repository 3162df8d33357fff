/*
 * Shows one banner ad row in a book-city list page and makes sure the ad is requested only once
 * per provider. Two paths can start the load: convert, when the row is bound, and
 * onBookCityPageChange, when a page-change event arrives. Both share currentPage, adContainer and
 * the loaded flags. The constructor registers with the default EventBus, so unregister must be
 * called when the page is torn down. The context passed in must be an Activity, because loadAd
 * casts it.
 */
package com.web.ibook.ui.bookcity;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.momo.free.R;
import com.web.ibook.ad.toutiao.BannerAdLoader;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.event.BookCityPageEvent;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State is per instance, so each page's list needs its own provider.
 */
public class AdProvider extends BookCityProvider<BookCityEntity.DataBean, BaseViewHolder> {


    /**
     * AD容器
     */
    private ViewGroup adContainer;

    private String pageName;

    /**
     * 已经加载广告的页面
     */
    private List<String> loadedPages = new ArrayList<>();

    /**
     * This is set only when the page name contains the first name checked below; otherwise it
     * stays null.
     */
    private String pidName;
    /**
     * 缓存页面的位置
     */
    private int currentPage = 0;

    /**
     * 广告已经加载了
     */
    private boolean adLoaded = false;

    private Context activityContext;

    /**
     * pageName must be non-null, because it is read immediately below.
     */
    public AdProvider(Context context, String pageName) {
        this.activityContext = context;
        this.pageName = pageName;
        EventBus.getDefault().register(this);

        if (this.pageName.contains("精选")) {
            pidName = "book_B_Handpick";
        }

        LogUtils.debug("ADTypeProvider", "pidName---->" + pidName);
    }

    @Override
    public int getItemViewType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_ad_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, BookCityEntity.DataBean data, int position) {

        // The container is kept so a later page-change event can load into it after binding.
        adContainer = holder.getView(R.id.hard_pick_ad_layout);


        loadedPages.size();

        if (adLoaded) {
            // 广告已经加载了，则不用重新加载
            return;
        }

        // 第一次显示
        if (pageName.contains("精选") && currentPage == 0) {
            LogUtils.debug("ADTypeProvider", "convert/loadAD---->" + currentPage);
            loadAd(adContainer);
        } else if (pageName.equals("男频") && currentPage == 2) {
            LogUtils.debug("ADTypeProvider", "convert/loadAD---->" + currentPage);
            loadAd(adContainer);
        } else if (pageName.equals("女频") && currentPage == 1) {
            LogUtils.debug("ADTypeProvider", "convert/loadAD---->" + currentPage);
            loadAd(adContainer);
        }
    }

    /**
     * 拉取广告
     */
    private void loadAd(ViewGroup adContainer) {
        AdFreeManager adFreeManager = AdFreeManager.getInstance();
        // When ad-free mode is active, nothing is marked loaded, so a later bind or page change
        // checks again.
        if (adFreeManager.isFreeActive()){ // 免广告激活，则不拉去广告
            return;
        }
        // The flags are set before the request starts, so rebinding the row during the load does
        // not start a second request.
        adLoaded = true;
        loadedPages.add(pageName);

        new BannerAdLoader().load(activityContext, (Activity) activityContext, (FrameLayout) adContainer, "YOUR_AD_CODE_ID");

    }

    /**
     * 获取当前显示的页面，记录当前的位置，然后判断是否要展示广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookCityPageChange(BookCityPageEvent bookCityPageEvent) {
        try {
            // 当前显示的页面
            currentPage = bookCityPageEvent.getPage();

            // 已经加载了相同的数据；行还没绑定时没有容器，convert 绑定时再加载
            if (loadedPages.size() > 0 || adContainer == null) {
                return;
            }
            // 第一次显示
            if (pageName.contains("精选") && currentPage == 0) {
                LogUtils.debug("ADTypeProvider", "onBookCityPageChange/loadAD---->" + currentPage);
                loadAd(adContainer);
            } else if (pageName.equals("男频") && currentPage == 2) {
                LogUtils.debug("ADTypeProvider", "onBookCityPageChange/loadAD---->" + currentPage);
                loadAd(adContainer);
            } else if (pageName.equals("女频") && currentPage == 1) {
                LogUtils.debug("ADTypeProvider", "onBookCityPageChange/loadAD---->" + currentPage);
                loadAd(adContainer);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

}
