// Stand-in for Play Billing's BillingClient.Builder.
package playbilling;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.billing2.BillingClientWrapper;
import com.calmenex.analytis.EventLogger;

public final class BillingClientBuilder {
    final Activity activity;
    public EventLogger eventLogger;
    public boolean pendingPurchasesEnabled;
    public BillingClientWrapper listener;

    public BillingClientBuilder(Activity activity) {
        this.activity = activity;
    }

    /** True when the app's manifest turns on billing overrides testing, as the library decides. */
    public boolean useExtendedClient() {
        try {
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null && meta.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
