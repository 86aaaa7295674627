// Stand-in for Vungle's asset downloader: has nothing to fetch here, so the request succeeds at once.
package com.vungle.ads.internal.downloader;

public class AssetDownloader {
    public static void a(AssetDownloader owner, DownloadRequest request, AssetDownloadListener listener) {
        if (listener != null) listener.onSuccess(request);
    }
}
