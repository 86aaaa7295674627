// Stand-in for the SDK's gatekeeper lookup (obfuscated A_2): answers from the app's stored gatekeepers, else the default.
package com.facebook.internal;

import com.facebook.q_2;

public final class A_2 {
    public static boolean b(String name, String applicationId, boolean defaultValue) {
        return q_2.a().getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0)
                .getBoolean(applicationId + "." + name, defaultValue);
    }
}
