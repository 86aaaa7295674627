/*
 * Turns each event into one JSON row in AppContextHolder's data_cache table, then posts an
 * UploadTrigger so the uploader sends pending rows. logEvent is static and reads the shared device
 * info and user id at call time, so values set later never reach rows already stored.
 */
package com.calmenex.analytis;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.sync.AppContextHolder;
import app.sync.UploadTrigger;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The studio's own event log ("es"). Each event becomes one row of data_cache: a JSON object with
 * the event name, its parameters, the device info and the game's user id. The uploader is then
 * asked to send. new EventLogger(kind) is the pending-purchases setting given to the billing
 * builder.
 */
public final class EventLogger {
    /**
     * Gson instances are thread-safe, so one serves every call.
     */
    private static final Gson GSON = new Gson();
    private static EventLogger instance;
    /** Set by TextTask kind 2 once the game knows its user. */
    public static volatile String userId;

    public final int kind;

    public EventLogger(int kind) {
        this.kind = kind;
    }

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger(0);
        }
        return instance;
    }

    /**
     * Dropped when the event log is not set up yet (AppContextHolder.database is null).
     */
    public static void logEvent(HashMap<String, Object> params, String eventName) {
        SQLiteOpenHelper database = AppContextHolder.database;
        if (database == null) {
            return;
        }
        HashMap<String, Object> row = new HashMap<>();
        row.put("event", eventName);
        row.put("params", params);
        row.put("device", AppContextHolder.deviceInfo);
        // device and uid may still be null if the device info or the user id has not been set yet.
        row.put("uid", userId);
        // The time is taken when the row is stored, in milliseconds since the epoch, not when it
        // is uploaded.
        row.put("time", System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("data", GSON.toJson(row));
        // Every new row starts with try_times at 0.
        values.put("try_times", 0);
        try {
            database.getWritableDatabase().insert("data_cache", null, values);
        } catch (Exception e) {
            Log.e("EventLogger", "fail to save event " + eventName, e);
            // On failure the method returns before the trigger, so nothing is posted for this
            // event.
            return;
        }
        // Posting makes logEvent return at once; the upload then runs on the main thread, and each
        // event queues its own trigger.
        AppContextHolder.handler.post(new UploadTrigger(0));
    }
}
