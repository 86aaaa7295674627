/*
 * A lazily built singleton that owns a Crashlytics object and reuses AnalyticsHub's Analytics
 * instance; its logEvent forwards to AnalyticsHub.
 */
package com.calmenex.analytis;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

/**
 * Firebase for the game's calls: Crashlytics, and the Analytics instance that AnalyticsHub logs to.
 */
public final class FirebasePlugin {
    static FirebasePlugin instance;
    public final Object crashlytics = new FirebaseCrashlytics();
    /**
     * This initializer calls AnalyticsHub.getInstance, so creating the plugin also creates the hub
     * when it does not exist yet.
     */
    public final Object firebaseAnalytics = AnalyticsHub.getInstance().firebaseAnalytics;

    public static synchronized FirebasePlugin getInstance() {
        if (instance == null)
            instance = new FirebasePlugin();
        return instance;
    }

    public void logEvent(HashMap<String, Object> params, String eventName) {
        AnalyticsHub.getInstance().logEvent(params, eventName);
    }
}
