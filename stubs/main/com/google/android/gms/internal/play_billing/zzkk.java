// Stand-in for Play Billing's log flags builder.
package com.google.android.gms.internal.play_billing;

public final class zzkk {
    final zzkn m = new zzkn();

    public void zza(int flags) {
        m.flags = flags;
    }

    public zzkn zzi() {
        return m;
    }
}
