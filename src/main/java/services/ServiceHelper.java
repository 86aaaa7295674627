/*
 * Keeps one process-wide default instance: initialize must run before any getDefault call, which
 * otherwise throws IllegalStateException. Both methods lock the class, so concurrent first calls
 * still build a single instance.
 */
package services;

import android.content.Context;

/**
 * The default Firebase app: set up once with the application context, then handed to the
 * Firebase services.
 */
public final class ServiceHelper {
    static ServiceHelper defaultApp;
    public final Context context;

    ServiceHelper(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        // Later calls are ignored, even with another context; the application context is stored,
        // so no activity is held by the static.
        if (defaultApp == null)
            defaultApp = new ServiceHelper(context.getApplicationContext());
    }

    public static synchronized ServiceHelper getDefault() {
        if (defaultApp == null)
            throw new IllegalStateException("Default app is not initialized; call ServiceHelper.initialize first");
        return defaultApp;
    }
}
