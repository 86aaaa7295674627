// Stand-in for the SDK's app-settings fetch (obfuscated internal F_2): records each app id whose settings were asked for.
package com.facebook.internal;

import java.util.ArrayList;
import java.util.List;

public final class F_2 {
    public static final List<String> queried = new ArrayList<>();

    public static synchronized void k(String applicationId, boolean force) {
        queried.add(applicationId);
    }
}
