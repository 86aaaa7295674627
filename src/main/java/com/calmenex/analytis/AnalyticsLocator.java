/*
 * Abstract base for the Adjust plugin with a lazily built singleton. Subclasses supply config
 * loading, start-up and event tracking, while the base fixes the order in which they run. It also
 * keeps a static slot, current, which setCurrent fills.
 */
package com.calmenex.analytis;

import com.quaviro.wild.AppApplication;

import java.util.HashMap;

/**
 * Entry point of the Adjust plugin: one PluginAdjustImpl for the process, reached through
 * getInstance().
 */
public abstract class AnalyticsLocator {
    static AnalyticsLocator instance;
    /**
     * The sign-in token set as current; R8 merged FBManager.logout's setter into this class.
     */
    public static Object current;

    public static synchronized AnalyticsLocator getInstance() {
        // The concrete type is fixed here, so getInstance always returns a PluginAdjustImpl.
        if (instance == null)
            instance = new PluginAdjustImpl();
        return instance;
    }

    public static void setCurrent(Object token) {
        current = token;
    }

    public abstract void initAdjust(AppApplication application);

    public abstract void loadConfig();

    public abstract void trackEvent(HashMap params, String eventName);

    // Adjust is started from the config that loadConfig has just read.
    public void init(AppApplication application) {
        loadConfig();
        initAdjust(application);
    }

    public void logEvent(HashMap params, String eventName) {
        // Passes straight to the subclass's trackEvent with the same arguments.
        trackEvent(params, eventName);
    }
}
