// Stand-in for the SDK's LoginLogger (obfuscated p_2): logs login events through its app-events logger (b); c is the installed Facebook app's version.
package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.appevents.k_2;

public final class p_2 {
    public static final String d = "fb_mobile_login_complete";
    public final k_2 b;
    public final String c;

    public p_2(Context context, String applicationId) {
        b = new k_2(context, applicationId);
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the Facebook app is not installed
        }
        c = version;
    }
}
