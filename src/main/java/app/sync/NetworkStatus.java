/*
 * Volatile statics shared between the network watchers and the uploader; the state stays -1 until
 * a watcher reports.
 */
package app.sync;

import android.net.ConnectivityManager;

/**
 * Network state as the uploader sees it: -1 unknown, 0 none, 1 unmetered or Wi-Fi, 2 metered or
 * mobile. Kept by NetworkChangeReceiver and NetworkStateCallback.
 */
public final class NetworkStatus {
    public static volatile int networkState = -1;
    public static volatile ConnectivityManager connectivityManager;
}
