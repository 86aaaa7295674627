/*
 * A lazily created singleton that holds one FirebaseAnalytics. The map overload turns params into
 * a Bundle and logs it to Firebase, while the Object overload only writes a warning line to
 * logcat. FirebasePlugin reuses the same analytics object through getInstance.
 */
package com.calmenex.analytis;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase Analytics front (events with their parameters as a Bundle) that R8 merged with the
 * billing client's event logger.
 */
public final class AnalyticsHub {
    static AnalyticsHub instance;
    /**
     * Typed Object, so each use must cast it back to FirebaseAnalytics.
     */
    public final Object firebaseAnalytics = new FirebaseAnalytics();
    public Object billingClient;

    /**
     * synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized AnalyticsHub getInstance() {
        if (instance == null)
            instance = new AnalyticsHub();
        return instance;
    }

    // Whole numbers go in as long, other numbers as double, everything else as text, the three
    // parameter types Firebase takes.
    public void logEvent(HashMap<String, Object> params, String eventName) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // For example, Integer 5 is stored as long 5, Float 1.5 as double 1.5, a Short as
            // double, Boolean true as the text true, and null as the text null.
            if (value instanceof Integer || value instanceof Long)
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            else if (value instanceof Number)
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            else
                bundle.putString(entry.getKey(), String.valueOf(value));
        }
        ((FirebaseAnalytics) firebaseAnalytics).logEvent(eventName, bundle);
    }

    public void logEvent(Object event, int requestId) {
        Log.w("BillingLogger", "billing event for request " + requestId + ": " + event);
    }
}
