/*
 * A Runnable that acts only for kind 21, passing params before eventName to EventLogger.logEvent;
 * every other kind does nothing. The params map is held by reference, so changes made to it before
 * run are logged.
 */
package handlers;

import com.calmenex.analytis.EventLogger;

import java.util.HashMap;

/**
 * Kind 21 logs the named event with its parameters to the event log (SdkTask 26 posts "101").
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final String eventName;
    public final HashMap<String, Object> params;

    public TaskRunnable(int kind, String eventName, HashMap<String, Object> params) {
        this.kind = kind;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public void run() {
        if (kind == 21) {
            EventLogger.logEvent(params, eventName);
        }
    }
}
