/*
 * Gives code that has no Context of its own access to the application through a static weak
 * reference, which yields null when the application is unset or has been collected.
 */
package common;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the application weakly; AppApplication.onCreate sets it before anything else starts.
 */
public final class ContextHolder {

    public static WeakReference<Application> reference;

    // Null until the application has been created.
    public static Context getContext() {
        return reference == null ? null : reference.get();
    }
}
