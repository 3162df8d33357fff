// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): the app-wide download listener type; the stand-in
// downloads nothing, so it never calls it.
package com.bytedance.sdk.openadsdk;

public interface TTGlobalAppDownloadListener {
}
