/*
 * Adapts an RxJava Observer into success and failure callbacks, and keeps the subscription so
 * callers can cancel it.
 */
package com.web.ibook.util.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求回调：成功走 onSuccess，失败走 onFailure，两者之后都走 onFinish；cancel 取消请求
 */
public abstract class ApiCallback<T> implements Observer<T> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The throwable's message may be null and is passed on unchanged.
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void cancel() {
        // Does nothing before subscription or after disposal; once disposed, no further callbacks
        // arrive, onFinish included.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String message);

    protected void onFinish() {
    }
}
