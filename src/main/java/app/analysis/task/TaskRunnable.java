/*
 * Start-up job that does anything only for kind 28. It prepares the event log state in
 * AppContextHolder, hooks up the network change watchers, and finally runs SdkTask to collect
 * device info. The holder is initialised first, so any upload a watcher triggers finds the
 * database and uploader already set.
 */
package app.analysis.task;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import app.analysis.util.SdkTask;
import app.sync.AppContextHolder;
import app.sync.NetworkChangeReceiver;
import app.sync.NetworkStateCallback;
import app.sync.NetworkStatus;

/**
 * Kind 28, started on its own thread at launch: sets up the event log (context, database,
 * uploader), registers the network watchers that trigger uploads, then collects the device info.
 */
public final class TaskRunnable implements Runnable {
    public final Application app;
    public final int kind;

    public TaskRunnable(Application app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind returns at once and does nothing.
        if (kind != 28) {
            return;
        }
        AppContextHolder.init(app);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the callback is registered: NetworkStateCallback reads it.
        NetworkStatus.connectivityManager = manager;
        app.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // registerDefaultNetworkCallback exists only from API 24, so older devices depend on the
        // broadcast receiver registered above.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(new NetworkStateCallback());
        }
        // Any id SdkTask does not list collects the device info.
        new SdkTask(-1).run();
    }
}
