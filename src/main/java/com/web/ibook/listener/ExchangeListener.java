/*
 * FreeAdManager calls showLoading first, then one result, then hideLoading when the request ends.
 */
package com.web.ibook.listener;

/**
 * 金币兑换免广告权益的回调
 */
public interface ExchangeListener {

    void showLoading();

    void hideLoading();

    void onExchangeSuccess();

    void onExchangeFailed();
}
