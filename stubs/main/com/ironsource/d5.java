// Stand-in for an ironSource internal (obfuscated d5): hands impression data to its listener.
package com.ironsource;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class d5 {
    public static void b(d5 owner, ImpressionDataListener listener, ImpressionData data) {
        if (listener != null) listener.onImpressionSuccess(data);
    }
}
