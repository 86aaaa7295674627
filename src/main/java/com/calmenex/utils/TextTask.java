/*
 * A one-shot Runnable in which every kind other than 2 does nothing, so only that kind changes
 * shared state, replacing EventLogger.userId.
 */
package com.calmenex.utils;

import com.calmenex.analytis.EventLogger;

/**
 * Kind 2 keeps the game's user id for the event log, which adds it to every row.
 */
public final class TextTask implements Runnable {
    public final String text;
    public final int kind;

    public TextTask(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            EventLogger.userId = text;
        }
    }
}
