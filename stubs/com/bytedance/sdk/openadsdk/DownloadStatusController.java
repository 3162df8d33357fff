// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): pauses/resumes an ad's app download.
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
}
