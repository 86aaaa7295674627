// Stand-in for Unity Ads' show operation state: records the calls made on it.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class ShowOperationState {
    public final List<Object> received = new ArrayList<>();

    public static void b(ShowOperationState owner, String value) {
        if (owner != null) owner.received.add(value);
    }

    public static void d(ShowOperationState owner, UnityAds.UnityAdsShowCompletionState state) {
        if (owner != null) owner.received.add(state);
    }
}
