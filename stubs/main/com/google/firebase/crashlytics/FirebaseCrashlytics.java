// Stand-in for Firebase Crashlytics: keeps the user id that reports would carry.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    public volatile String userId;

    public void setUserId(String id) {
        userId = id;
    }
}
