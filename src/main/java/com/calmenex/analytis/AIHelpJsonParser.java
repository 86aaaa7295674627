/*
 * Turns AIHelp event payloads into JSONObject values for the event listener, logging and returning
 * null on empty or malformed text so callers need only a null check; a lazily created shared
 * instance is also offered.
 */
package com.calmenex.analytis;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//Utility class for parsing JSON data from AIHelp events
public final class AIHelpJsonParser {
    private static final String LOG_TAG = "PluginAIHelp";
    public static AIHelpJsonParser instance;

    /**
     * Double-checked creation: the second null test inside the lock keeps two racing threads from
     * each building an instance.
     */
    public static AIHelpJsonParser getInstance() {
        if (instance == null) {
            synchronized (AIHelpJsonParser.class) {
                if (instance == null) {
                    instance = new AIHelpJsonParser();
                }
            }
        }
        return instance;
    }

    // Safely parse JSON string into JSONObject
    // Returns null if parsing fails
    public static JSONObject parseJson(String eventData) {
        if (eventData == null || eventData.isEmpty()) {
            Log.e(LOG_TAG, "AIHelp event data is empty");
            return null;
        }
        try {
            return new JSONObject(eventData);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Invalid AIHelp event data", e);
            return null;
        }
    }
}
