// Stand-in for Play Billing's logged API event: event type, flags and broadcast action.
package com.google.android.gms.internal.play_billing;

public final class zzjp {
    public int type;
    public zzkn flags;
    public zzjz action;

    public static zzjn zza() {
        return new zzjn();
    }
}
