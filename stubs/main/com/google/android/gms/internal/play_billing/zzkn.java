// Stand-in for Play Billing's log flags message.
package com.google.android.gms.internal.play_billing;

public final class zzkn {
    public int flags;

    public static zzkk zza() {
        return new zzkk();
    }
}
