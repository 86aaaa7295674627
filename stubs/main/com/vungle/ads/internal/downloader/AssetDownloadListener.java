// Stand-in for Vungle's asset download listener.
package com.vungle.ads.internal.downloader;

public interface AssetDownloadListener {
    void onSuccess(DownloadRequest request);

    class DownloadError {
    }
}
