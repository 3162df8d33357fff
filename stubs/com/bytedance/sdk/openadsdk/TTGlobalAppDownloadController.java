// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): runs the download tasks of download ads. Nothing is
// downloaded: a task reports growing bytes step by step on the main thread, then finished, then installed,
// to its ad's own listener and to the app-wide one; the controller pauses, resumes and removes tasks, and a
// removed task's ad is idle again.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TTGlobalAppDownloadController {

    static final int STATUS_ACTIVE = 1;
    static final int STATUS_PAUSED = 2;
    static final int STATUS_FINISHED = 3;
    static final long STEP_MILLIS = 1000;
    /**
     * Every task has this one fixed size of 8 MiB, where the SDK reports the size of the app file
     * it actually downloads.
     */
    private static final long TOTAL_BYTES = 8 << 20;

    private final TTGlobalAppDownloadListener globalListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Task> tasks = new HashMap<>();
    // Notification ids of the app's own stay below this
    private long nextId = 100;

    TTGlobalAppDownloadController(TTGlobalAppDownloadListener globalListener) {
        this.globalListener = globalListener;
    }

    /** Starts the task of a download ad unless it has one that is not removed. */
    void start(TTNativeAd ad) {
        if (ad.task == null || !tasks.containsKey(ad.task.id)) {
            ad.task = new Task(nextId++, ad);
            tasks.put(ad.task.id, ad.task);
            ad.task.report();
            handler.postDelayed(ad.task, STEP_MILLIS);
        }
    }

    /** status is the one the task had when it was reported: active pauses it, paused resumes it. */
    public void changeDownloadStatus(int status, long id) {
        Task task = tasks.get(id);
        if (task == null || task.status != status || status == STATUS_FINISHED) {
            return;
        }
        task.status = status == STATUS_ACTIVE ? STATUS_PAUSED : STATUS_ACTIVE;
        task.report();
        if (task.status == STATUS_PAUSED) {
            handler.removeCallbacks(task);
        } else {
            handler.postDelayed(task, STEP_MILLIS);
        }
    }

    /** Removes a task; its ad's own listener hears that the ad is idle again. */
    public void removeDownloadTask(long id) {
        Task task = tasks.remove(id);
        if (task != null) {
            handler.removeCallbacks(task);
            if (task.ad.downloadListener != null) {
                task.ad.downloadListener.onIdle();
            }
        }
    }

    final class Task implements Runnable {
        final long id;
        final TTNativeAd ad;
        int status = STATUS_ACTIVE;
        long currBytes;
        boolean installed;

        Task(long id, TTNativeAd ad) {
            this.id = id;
            this.ad = ad;
        }

        /** One step: a quarter more bytes, then finished, then installed. */
        @Override
        public void run() {
            if (status == STATUS_FINISHED) {
                installed = true;
            } else {
                currBytes = Math.min(TOTAL_BYTES, currBytes + TOTAL_BYTES / 4);
                if (currBytes == TOTAL_BYTES) {
                    status = STATUS_FINISHED;
                }
            }
            report();
            if (!installed) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }

        /**
         * No step here ever reports a failure, so neither listener's onDownloadFailed is ever
         * called, where a real SDK download can fail.
         */
        void report() {
            TTAppDownloadListener listener = ad.downloadListener;
            String appName = ad.appName;
            String fileName = appName + ".apk";
            TTAppDownloadInfo info = new TTAppDownloadInfo(id, status, TOTAL_BYTES, currBytes, appName);
            if (installed) {
                if (listener != null) {
                    listener.onInstalled(fileName, appName);
                }
                globalListener.onInstalled(info);
            } else if (status == STATUS_FINISHED) {
                if (listener != null) {
                    listener.onDownloadFinished(TOTAL_BYTES, fileName, appName);
                }
                globalListener.onDownloadFinished(info);
            } else if (status == STATUS_PAUSED) {
                if (listener != null) {
                    listener.onDownloadPaused(TOTAL_BYTES, currBytes, fileName, appName);
                }
                globalListener.onDownloadPaused(info);
            } else {
                if (listener != null) {
                    listener.onDownloadActive(TOTAL_BYTES, currBytes, fileName, appName);
                }
                globalListener.onDownloadActive(info);
            }
        }
    }
}
