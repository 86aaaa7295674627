// Stand-in for a Vungle loader download callback internal: records the failed download on the loader.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.DownloadRequest;

import java.util.Collections;

public class BaseAdLoader$assetDownloadListener$1 {
    public static void b(BaseAdLoader owner, DownloadRequest request, AssetDownloadListener.DownloadError error) {
        if (owner != null) Collections.addAll(owner.received, request, error);
    }
}
