// Stand-in for Vungle's activity manager: records the contexts it is given.
package com.vungle.ads.internal.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    public final List<Object> received = new ArrayList<>();

    public static void a(Context context, ActivityManager owner) {
        if (owner != null) owner.received.add(context);
    }
}
