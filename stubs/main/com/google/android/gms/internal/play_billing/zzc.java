// Stand-in for Play Billing's internal helpers: reads service reply bundles and logs.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class zzc {
    public static int zzb(Bundle bundle, String tag) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String zzj(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void zzn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void zzo(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
