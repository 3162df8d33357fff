package com.web.ibook.view;

import com.web.ibook.entity.BookCityEntity;

import java.util.List;

/**
 * 书城页面视图，BookCityPresenter 回调
 */
public interface BookCityView {

    /**
     * P层回调过来的数据，刷新当前数据
     */
    void showBookCity(List<BookCityEntity.DataBean> list);

    /**
     * p层请求结束的回调
     */
    void onRequestComplete();
}
