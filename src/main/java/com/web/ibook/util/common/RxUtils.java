/*
 * Uses the same io-subscribe, main-thread-observe pairing as RxSchedulers, but applies it by
 * wrapping an Observable instead of through compose.
 */
package com.web.ibook.util.common;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * 在io线程订阅，在主线程接收
     */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
