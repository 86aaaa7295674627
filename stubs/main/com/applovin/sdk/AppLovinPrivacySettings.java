// Stand-in for AppLovin's privacy settings: keeps the user's consent answer in SharedPreferences.
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lacks AppLovin's hasUserConsent reader; only isUserConsentSet is here.
 */
public final class AppLovinPrivacySettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE);
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        prefs(context).edit().putBoolean("has_user_consent", consent).apply();
    }

    public static boolean isUserConsentSet(Context context) {
        return prefs(context).contains("has_user_consent");
    }
}
