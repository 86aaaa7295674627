// Stand-in for the SDK's AccessTokenManager (obfuscated g_2): holds the current token (c) in memory; d is set while a refresh runs.
package com.facebook;

import java.util.concurrent.atomic.AtomicBoolean;

public final class g_2 {
    public static final g_2 f_3 = new g_2();
    public volatile AccessToken c;
    public final AtomicBoolean d = new AtomicBoolean();

    public g_2 A() {
        return this;
    }

    public g_2 getTokenManager() {
        return this;
    }

    public void c(AccessToken token, boolean saveToCache) {
        c = token;
    }
}
