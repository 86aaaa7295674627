// Stand-in for Play Billing's API event builder.
package com.google.android.gms.internal.play_billing;

public final class zzjn {
    final zzjp m = new zzjp();

    public void zze(int type) {
        m.type = type;
    }

    public void zzb(zzkn flags) {
        m.flags = flags;
    }

    public zzjp zzi() {
        return m;
    }
}
