// Stand-in for the SDK's login-logger holder (obfuscated t_2): one login logger for the app, and the bundle each login event starts from.
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

public final class t_2 {
    public static final t_2 a = new t_2();
    private p_2 logger;

    public synchronized p_2 c(Activity activity) {
        if (activity == null) return null;
        if (logger == null) logger = new p_2(activity.getApplicationContext(), com.facebook.q_2.b());
        return logger;
    }

    public static Bundle b(String authId) {
        Bundle bundle = new Bundle();
        bundle.putString("0_auth_logger_id", authId);
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        return bundle;
    }
}
