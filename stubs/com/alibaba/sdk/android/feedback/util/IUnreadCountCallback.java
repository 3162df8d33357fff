// A plain stand-in of the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.util).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int code, String info);
}
