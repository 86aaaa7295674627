/*
 * Copies the result's response code and debug message, together with the reason, into the object
 * that zzju.zza returns. It then passes that object to the builder from zzjl.zza along with type,
 * and returns the builder's zzi.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.zzjj;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjq;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzju;
import com.google.android.gms.internal.play_billing.zzjz;

import playbilling.BillingResult;

/**
 * Builds the failure event that the billing logger records.
 */
public final class BillingEvents {
    public static zzjl createFailure(zzjs reason, int type, BillingResult result, Object details, zzjz action) {
        zzjq info = zzju.zza();
        info.zzp(result.responseCode);
        info.zzb(result.debugMessage);
        info.zze(reason);
        zzjj builder = zzjl.zza();
        builder.zzb(info);
        builder.zzp(type);
        return builder.zzi();
    }
}
