// Stand-in for the AppLovin SDK: one instance; initialisation answers with a configuration read from settings.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Settings (Java system properties, read at every call): applovin.geography is the consent
 * geography (UNKNOWN, GDPR or OTHER; default OTHER), applovin.country the country code (default US).
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    // The settings of the last getInstance(settings, context); null until then.
    public AppLovinSdkSettings settings;
    public String mediationProvider;
    public int mediationDebuggerShows;
    public int consentFlowShows;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = getInstance(context);
        sdk.settings = settings;
        return sdk;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    // The listener is called on the main looper, after this call returns.
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(sdk.getConfiguration()));
    }

    public void showMediationDebugger() {
        // This stub only counts the call, while the SDK opens its debugger screen.
        mediationDebuggerShows++;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return new AppLovinSdkConfiguration() {
            public ConsentFlowUserGeography getConsentFlowUserGeography() {
                return ConsentFlowUserGeography.valueOf(System.getProperty("applovin.geography", "OTHER"));
            }

            public String getCountryCode() {
                return System.getProperty("applovin.country", "US");
            }
        };
    }

    public AppLovinCmpService getCmpService() {
        return (activity, listener) -> {
            // Here the consent flow completes at once with no error and shows nothing, where the
            // SDK presents its consent screens before calling back.
            consentFlowShows++;
            listener.onCompleted(null);
        };
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
