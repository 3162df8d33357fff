/*
 * Callbacks through which the reading timer reports its start, its daily progress and reaching the
 * 30-minute goal.
 */
package com.web.ibook.contract;

/**
 * 阅读计时（ReadTimeTracker）的回调。
 */
public interface ReadTimeContract {

    interface Listener {
        /** 今天的阅读时长到了 30 分钟。 */
        void onTimesUp();

        void onTimerStart();

        /** 今天朝 30 分钟走到的百分比，0 到 100。 */
        void onProgress(int progress);
    }
}
