package com.calmenex.analytis;

import android.util.Log;

import com.calmenex.utils.JNIBridge;

import net.aihelp.event.Acknowledgment;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

// Event listener for AIHelp SDK events like initialization, login, new message count, etc.
public final class AIHelpEventListener implements AsyncEventListener {
    private static final String LOG_TAG = "PluginAIHelp";

    public final int eventType; // 0: init, 1: new message count, 2: login.

    public AIHelpEventListener(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void onAsyncEventReceived(String eventData, Acknowledgment acknowledgment) {
        // Each instance handles the one event type fixed at construction.
        switch (this.eventType) {
            case 0: { // AIHelp init event
                JSONObject eventJson = AIHelpJsonParser.parseJson(eventData);
                // Only log error if isSuccess is false
                if (eventJson != null && !eventJson.optBoolean("isSuccess")) {
                    Log.e(LOG_TAG, "AIHelp initialization failed: " + eventJson.optString("message"));
                }
                break;
            }
            case 1: { // New message count event
                JSONObject eventJson = AIHelpJsonParser.parseJson(eventData);
                // The has() check keeps a reply without msgCount from pushing 0 to native code. A
                // non-numeric msgCount still reaches it as 0.
                if (eventJson != null && eventJson.has("msgCount")) {
                    JNIBridge.nativeSetAIHelpUnreadMessageCount(eventJson.optInt("msgCount"));
                }
                break;
            }
            case 2: { // Login event
                JSONObject eventJson = AIHelpJsonParser.parseJson(eventData);
                if (eventJson != null) {
                    // Check if login is successful
                    if (eventJson.optInt("code") == 1) // 1: login success
                        AIHelpSupport.fetchUnreadMessageCount();
                    else {
                        Log.e(LOG_TAG, "AIHelp login failed: " + eventJson.optString("message"));
                    }
                }
                break;
            }
            default: { // For any other event types, just fetch the unread message count
                AIHelpSupport.fetchUnreadMessageCount();
                break;
            }
        }
    }
}
