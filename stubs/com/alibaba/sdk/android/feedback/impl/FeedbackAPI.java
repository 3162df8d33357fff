// A plain stand-in of the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl): the
// feedback service is not rebuilt here, so there is no feedback screen to open and never an
// unread reply.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public final class FeedbackAPI {

    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
