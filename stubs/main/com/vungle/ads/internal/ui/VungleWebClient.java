// Stand-in for Vungle's web client: records the calls made on it.
package com.vungle.ads.internal.ui;

import android.os.Handler;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VungleWebClient {
    public final List<Object> received = new ArrayList<>();

    public static void a(VungleWebClient owner, WebView view) {
        if (owner != null) owner.received.add(view);
    }

    public static void c(VungleWebClient owner, Handler handler, WebView view) {
        if (owner != null) Collections.addAll(owner.received, handler, view);
    }

    public static void d(VungleWebClient owner, WebView view, String command) {
        if (owner != null) Collections.addAll(owner.received, view, command);
    }
}
