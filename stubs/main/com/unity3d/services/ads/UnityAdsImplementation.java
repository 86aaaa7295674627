// Stand-in for Unity Ads' implementation: tells the load listener the placement loaded.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsLoadListener;

public class UnityAdsImplementation {
    public static void a(IUnityAdsLoadListener listener, String placementId) {
        if (listener != null) listener.onUnityAdsAdLoaded(placementId);
    }
}
