// Stand-in for Cocos2d-x's Cocos2dxHelper: current activity, user defaults in SharedPreferences "Cocos2dxPrefsFile", activity-result listeners.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {

    static final Set<PreferenceManager.OnActivityResultListener> listeners = new LinkedHashSet<>();

    private static Context sContext;

    public static Activity getActivity() {
        return Cocos2dxActivity.sContext;
    }

    // Gives the user defaults a context before any activity exists.
    public static void initUserDefault(Context context) {
        sContext = context;
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    private static SharedPreferences prefs() {
        return (sContext != null ? sContext : getActivity()).getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }
}
