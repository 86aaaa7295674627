/*
 * Returning false marks every activity result as not handled, which leaves it to any other
 * listener.
 */
package app.billing2;

import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * The store's activity-result hook. Play Billing reports purchases through onPurchasesUpdated, not through
 * activity results, so this flavor consumes none.
 */
public final class BillingResultListener implements PreferenceManager.OnActivityResultListener {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
