// Stand-in for Unity Ads' load operation state: records the calls made on it.
package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadOperationState {
    public final List<Object> received = new ArrayList<>();

    public static void b(LoadOperationState owner, UnityAds.UnityAdsLoadError error, String message) {
        if (owner != null) Collections.addAll(owner.received, error, message);
    }
}
