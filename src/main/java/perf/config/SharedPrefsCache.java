/*
 * A lazily created singleton that writes typed values into SharedPreferences. getInstance builds
 * it once with a single-thread executor, and initPrefs queues the load task on that executor using
 * a context from getAppContext. Each put method first requests a load if prefs is unset. Because
 * the load runs on another thread, prefs may still be null right after the request, in which case
 * that write is dropped.
 */
package perf.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SharedPrefsCache {
    public static SharedPrefsCache instance;
    public static final n2.a_2 logger = n2.a_2.d();
    /**
     * Volatile, so a value set from another thread is seen by the put methods without locking.
     */
    public volatile SharedPreferences prefs;
    public final ExecutorService executor;

    public SharedPrefsCache(ExecutorService executor) {
        this.executor = executor;
    }

    public static Context getAppContext() {
        try {
            // This first call only tests whether s1.f.c() succeeds. A failure yields a null
            // context, which initPrefs then ignores.
            s1.f.c();
        } catch (final IllegalStateException e) {
            return null;
        }

        s1.f app = s1.f.c();
        app.a();
        return app.a;
    }

    /**
     * Synchronized so concurrent first calls create only one cache and one executor.
     */
    public static synchronized SharedPrefsCache getInstance() {
        SharedPrefsCache cache;
        if ((cache = instance) == null) {
            cache = instance = new SharedPrefsCache(Executors.newSingleThreadExecutor());
        }

        return cache;
    }

    // Loads the preferences asynchronously on the executor.
    public final synchronized void initPrefs(Context context) {
        if (this.prefs == null) {
            // A null context leaves prefs null, so the calling put method returns without writing.
            if (context == null) {
                return;
            }

            this.executor.execute(new g.a_2(9, this, context));
        }

    }

    /**
     * Value comes before key here, unlike the other put methods.
     */
    public final void putLong(long value, String key) {
        if (this.prefs == null) {
            this.initPrefs(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        // apply() writes asynchronously and reports no failure.
        this.prefs.edit().putLong(key, value).apply();
    }

    public final void putDouble(String key, double value) {
        if (this.prefs == null) {
            this.initPrefs(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        // Stored as the raw IEEE 754 bits in a long. For example, 1.0 becomes 4607182418800017408,
        // so a reader needs Double.longBitsToDouble to get it back.
        this.prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public final void putString(String key, String value) {
        if (this.prefs == null) {
            this.initPrefs(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        // A null value removes the key rather than storing null.
        if (value == null) {
            this.prefs.edit().remove(key).apply();
        } else {
            this.prefs.edit().putString(key, value).apply();
        }

    }

    public final void putBoolean(String key, boolean value) {
        if (this.prefs == null) {
            this.initPrefs(getAppContext());
            if (this.prefs == null) {
                return;
            }
        }

        this.prefs.edit().putBoolean(key, value).apply();
    }
}
