// Stand-in for Vungle's analytics client: counts its flushes and records the errors logged to it.
package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk;
import com.vungle.ads.internal.util.LogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsClient {
    public static int calls;
    public static final List<Object> received = new ArrayList<>();

    public static void b() {
        calls++;
    }

    public static void c(Sdk.SDKError.Reason reason, String message, LogEntry entry) {
        Collections.addAll(received, reason, message, entry);
    }
}
