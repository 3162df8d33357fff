/*
 * Loads one book city page through BookApi and drives the page's loading and error layouts around
 * the request. loadData cancels any request still running before subscribing a new ApiCallback, so
 * only the latest answer reaches the view. The callback hides the loading layout and calls
 * onRequestComplete when the request finishes. detach cancels the request and clears view, and
 * every callback checks view first, so nothing is drawn after the page is gone.
 */
package com.web.ibook.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.web.ibook.api.BookApi;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;
import com.web.ibook.view.BookCityView;

import java.util.List;

/**
 * 书城页面的P层：按地址请求卡片列表，管理加载中和出错两个视图，结果回调给 BookCityView
 */
public class BookCityPresenter {

    private BookCityView view;
    private RelativeLayout errorLayout;
    private FrameLayout loadingLayout;
    private ApiCallback<BookCityEntity> call;

    public BookCityPresenter(BookCityView view, RelativeLayout errorLayout, FrameLayout loadingLayout) {
        this.view = view;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
    }

    /**
     * @param showLoading 首次加载为true，显示加载中；下拉刷新为false
     * @param url         卡片接口地址
     */
    public void loadData(boolean showLoading, String url) {
        if (showLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // Hidden at the start of every load, so a retry clears an earlier error.
        errorLayout.setVisibility(View.GONE);
        // Cancelling first keeps a slower, older answer from overwriting a newer page.
        if (call != null) {
            call.cancel();
        }
        call = new ApiCallback<BookCityEntity>() {
            @Override
            protected void onSuccess(BookCityEntity entity) {
                List<BookCityEntity.DataBean> data = entity.getData();
                if (view == null) {
                    return;
                }
                // A code of 0 with no rows is shown as an error, the same as a failed request.
                if (entity.getCode() == 0 && data != null && !data.isEmpty()) {
                    view.showBookCity(data);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (view != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFinish() {
                if (view != null) {
                    loadingLayout.setVisibility(View.GONE);
                    view.onRequestComplete();
                }
            }
        };
        ApiClient.getInstance().create(BookApi.class)
                .getBookCity(url)
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(call);
    }

    /**
     * 页面销毁时取消请求并断开视图
     */
    public void detach() {
        if (call != null) {
            call.cancel();
        }
        view = null;
    }
}
