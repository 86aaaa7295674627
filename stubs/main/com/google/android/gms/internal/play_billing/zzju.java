// Stand-in for Play Billing's response-info log message: hands out its builder.
package com.google.android.gms.internal.play_billing;

public final class zzju {
    public static zzjq zza() {
        return new zzjq();
    }
}
