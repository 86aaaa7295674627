/*
 * Reads purchases from the Play billing service object through reflection, so the code needs no
 * compile-time link to the service interface. invokeMethod resolves the interface by name in the
 * app's class loader, picks a method by name and calls it on the service. dataList pulls the
 * purchase JSON strings out of the returned Bundle. getInAppPurchases chains getPurchases with
 * filterPurchases to keep only the last day's in-app purchases.
 */
package app.analysis.util;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Reflection over the legacy IInAppBillingService. Where the service class is absent, every
 * lookup finds nothing and the purchase lists come back empty.
 */
public final class BillingHelper {
    private static final String SERVICE = "com.android.vending.billing.IInAppBillingService";

    public static Class<?> findClass(Context context, String className) {
        try {
            return context.getClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Matches by name only, so the arguments passed must fit whichever public method of that name
     * comes first.
     */
    public static Method findMethod(Class<?> owner, String name) {
        for (Method m : owner.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public static Object invokeMethod(Context context, String className, String methodName, Object receiver, Object... args) {
        Class<?> owner = findClass(context, className);
        // A missing class, missing method or failed call gives null, which dataList turns into an
        // empty list.
        return owner == null ? null : ReflectionUtils.invokeMethod(findMethod(owner, methodName), owner, receiver, args);
    }

    public static ArrayList<String> getInAppPurchases(Context context, Object service) {
        return filterPurchases(getPurchases(context, "inapp", service));
    }

    public static ArrayList<String> getPurchases(Context context, String type, Object service) {
        if (service == null) {
            return new ArrayList<>();
        }
        // The arguments follow the service's getPurchases order: API version 3, this app's
        // package, the product type and no continuation token.
        return dataList(invokeMethod(context, SERVICE, "getPurchases", service, 3, context.getPackageName(), type, null));
    }

    public static ArrayList<String> getPurchaseHistory(Context context, Object service) {
        // This is a version 6 call with an empty extras Bundle; unlike getInAppPurchases, its
        // result is not filtered by age.
        return dataList(invokeMethod(context, SERVICE, "getPurchaseHistory", service, 6, context.getPackageName(), "inapp", null, new Bundle()));
    }

    private static ArrayList<String> dataList(Object response) {
        // A non-Bundle answer (including null from a failed call) and a Bundle without the key
        // both give a new empty list, so callers never receive null.
        ArrayList<String> list = response instanceof Bundle ? ((Bundle) response).getStringArrayList("INAPP_PURCHASE_DATA_LIST") : null;
        return list == null ? new ArrayList<>() : list;
    }

    /** Keeps the purchases made within the last 24 hours; unreadable entries are dropped. */
    public static ArrayList<String> filterPurchases(ArrayList<String> purchases) {
        ArrayList<String> recent = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String purchase : purchases) {
            try {
                // 86,400,000 ms is 24 hours. A purchase made 23 hours ago (82,800,000 ms) is kept
                // and one 25 hours old is dropped. A future purchaseTime gives a negative
                // difference and is kept. A missing purchaseTime throws JSONException and the
                // entry is dropped.
                if (now - new JSONObject(purchase).getLong("purchaseTime") <= 86_400_000L) {
                    recent.add(purchase);
                }
            } catch (JSONException e) {
                // dropped
            }
        }
        return recent;
    }
}
