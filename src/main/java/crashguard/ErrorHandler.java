/*
 * Keeps a process-wide set of classes that have thrown, shared across threads through a concurrent
 * key set.
 */
package crashguard;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The crash guard around SDK code: a throwable handled for a key is logged and marks the key as
 * crashing, and guarded code skips crashing keys from then on. A key is a Class, or the class of
 * any other object.
 */
public final class ErrorHandler {
    private static final Set<Class<?>> crashing = ConcurrentHashMap.newKeySet();

    private static Class<?> key(Object owner) {
        // A Class argument is used as the key directly, so isCrashing(Foo.class) and
        // isCrashing(new Foo()) share one entry.
        return owner instanceof Class<?> type ? type : owner.getClass();
    }

    public static boolean isCrashing(Object owner) {
        return crashing.contains(key(owner));
    }

    public static void handleThrowable(Object owner, Throwable error) {
        Log.w("ErrorHandler", "disabled after a crash: " + key(owner).getName(), error);
        // Adding the same class twice leaves one entry, and this class never removes entries.
        crashing.add(key(owner));
    }
}
