// Stand-in for Firebase Analytics: keeps (and prints) every logged event with a copy of its parameters.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    public final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public void logEvent(String name, Bundle params) {
        Pair<String, Bundle> event = new Pair<>(name, params == null ? new Bundle() : new Bundle(params));
        // Kept and printed here; Firebase Analytics uploads events instead.
        events.add(event);
        System.out.println("firebase " + name + " " + event.second);
    }
}
