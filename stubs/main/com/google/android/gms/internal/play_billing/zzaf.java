// Stand-in for Play Billing's getBillingConfig reply callback: receives the service's reply bundle.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;

public abstract class zzaf {
    public abstract void zza(Bundle bundle);
}
