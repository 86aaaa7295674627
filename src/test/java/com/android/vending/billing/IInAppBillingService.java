// The legacy Play billing service interface, which BillingHelper reaches by reflection.
package com.android.vending.billing;

import android.os.Bundle;

/**
 * Only these two queries are declared; getPurchaseHistory takes the same arguments plus an extra
 * Bundle.
 */
public interface IInAppBillingService {
    Bundle getPurchases(int version, String packageName, String type, String token);

    Bundle getPurchaseHistory(int version, String packageName, String type, String token, Bundle extras);
}
