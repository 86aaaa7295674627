/*
 * Holds the shared tag for the logging wrappers; error formats the message only when args are
 * given and always attaches the throwable.
 */
package logging;

import android.util.Log;

public final class Log2 {

    public static final String TAG = "Log2";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    // The message is a format string only when args are given, so a bare '%' in it is safe.
    public static void error(Throwable t, String message, Object... args) {
        // Example: error(t, "%d items", 3) logs "3 items".
        Log.e(TAG, args.length == 0 ? message : String.format(message, args), t);
    }
}
