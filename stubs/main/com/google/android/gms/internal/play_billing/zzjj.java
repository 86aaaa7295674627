// Stand-in for Play Billing's error event builder.
package com.google.android.gms.internal.play_billing;

public final class zzjj {
    final zzjl m = new zzjl();

    public void zzb(zzjq response) {
        m.response = response;
    }

    public void zzp(int type) {
        m.type = type;
    }

    public void zzc(zzkn flags) {
        m.flags = flags;
    }

    public zzjl zzi() {
        return m;
    }
}
