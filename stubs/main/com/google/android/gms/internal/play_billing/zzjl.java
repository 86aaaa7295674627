// Stand-in for Play Billing's logged error event: response info, event type and flags.
package com.google.android.gms.internal.play_billing;

public final class zzjl {
    public zzjq response;
    public int type;
    public zzkn flags;

    public static zzjj zza() {
        return new zzjj();
    }
}
