// Stand-in for Play Billing's response-info log builder: response code, message and failure reason.
package com.google.android.gms.internal.play_billing;

public final class zzjq {
    public int code;
    public String message;
    public zzjs reason;

    public void zzp(int code) {
        this.code = code;
    }

    public void zzb(String message) {
        this.message = message;
    }

    public void zze(zzjs reason) {
        this.reason = reason;
    }
}
