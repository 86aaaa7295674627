// Stand-in for Firebase Performance's RemoteConfigManager: its fetch-result handlers record what arrived.
package com.google.firebase.perf.config;

import java.util.ArrayList;
import java.util.List;

public class RemoteConfigManager {
    public final List<Object> received = new ArrayList<>();

    public static void a(RemoteConfigManager manager, Exception e) {
        if (manager != null) {
            manager.received.add(e);
        }
    }

    public static void b(RemoteConfigManager manager, Boolean activated) {
        if (manager != null) {
            manager.received.add(activated);
        }
    }
}
