// Stand-in for the SDK's ProfileManager (obfuscated l_2): holds the current profile.
package com.facebook;

import org.json.JSONObject;

public final class l_2 {
    public static final l_2 f = new l_2();
    public volatile JSONObject current;

    public l_2 s() {
        return this;
    }

    public void a(JSONObject profile, boolean saveToCache) {
        // This stub ignores saveToCache and only swaps the field, while the SDK's ProfileManager
        // also caches the profile and broadcasts the change.
        current = profile;
    }
}
