/*
 * Spends coins on ad-free days in one asynchronous step. extendFreeDays asks the server for its
 * current time. The success callback checks the answer and the coin balance, records the spend
 * through CoinDao, and passes the days and the server time to AdFreeManager. The listener hears
 * showLoading first, then success or failure, then hideLoading when the request ends; release
 * cancels the pending request.
 */
package com.web.ibook.presenter;

import com.web.ibook.api.BookApi;
import com.web.ibook.db.dao.CoinDao;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.listener.ExchangeListener;
import com.web.ibook.manager.AdFreeManager;
import com.web.ibook.util.DateUtil;
import com.web.ibook.util.net.ApiCallback;
import com.web.ibook.util.net.ApiClient;
import com.web.ibook.util.net.RxSchedulers;

/**
 * 用金币兑换免广告天数：先取服务器时间，扣除金币后由 AdFreeManager 延长免广告期
 */
public class FreeAdManager {

    private ExchangeListener listener;
    private ApiCallback<TsEntity> call;

    public FreeAdManager(ExchangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param cost 消耗的金币
     * @param days 兑换的免广告天数
     */
    public void extendFreeDays(final long cost, final int days) {
        listener.showLoading();
        call = new ApiCallback<TsEntity>() {
            @Override
            protected void onSuccess(TsEntity entity) {
                // The balance is checked only after the answer arrives, so coins spent in the
                // meantime are counted. For example, with cost 50 and 40 coins left, the exchange
                // fails and nothing is written.
                if (entity.getCode() != 0 || entity.getData() == null
                        || CoinDao.getInstance().getTotalCoin() < cost) {
                    listener.onExchangeFailed();
                    return;
                }
                CoinRecord coinRecord = new CoinRecord();
                coinRecord.setType(9);
                coinRecord.setCoin(-cost);
                coinRecord.setStatus(1);
                coinRecord.setTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                CoinDao.getInstance().insert(coinRecord);
                // The ad-free period is extended from the server's ts, not from the device clock
                // used for the record's time string.
                AdFreeManager.getInstance().extendFreeDays(days, entity.getData().getTs());
                listener.onExchangeSuccess();
            }

            @Override
            protected void onFailure(String message) {
                listener.onExchangeFailed();
            }

            @Override
            protected void onFinish() {
                listener.hideLoading();
            }
        };
        ApiClient.getInstance().create(BookApi.class)
                .getCurrentTs()
                .compose(RxSchedulers.getInstance().applySchedulers())
                .subscribe(call);
    }

    public void release() {
        if (call != null) {
            call.cancel();
        }
    }
}
