// Stand-in for AppLovin's postback service (obfuscated b_2): reports the postback as sent to its listener.
package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

public class b_2 {
    public static void f(b_2 service, d request, AppLovinPostbackListener listener) {
        if (listener != null) listener.onPostbackSuccess(request == null ? null : request.url);
    }
}
