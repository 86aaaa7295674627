// Stand-in for Play Billing's event logger factory; clientId counts the clients created.
package playbilling;

import com.google.android.gms.internal.play_billing.zzjn;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjz;

public final class BillingLogger {
    public static int clientId;

    public static zzjp buildEvent(int type, zzjz action) {
        zzjn builder = zzjp.zza();
        builder.zze(type);
        zzjp event = builder.zzi();
        event.action = action;
        return event;
    }
}
