/*
 * Logs under Log2's tag: errors go through Log2.error, and info goes directly to Log.i.
 */
package logging;

import android.util.Log;

public final class GameLog {

    public static void error(Throwable t, String message) {
        Log2.error(t, message);
    }

    public static void info(String message) {
        Log.i(Log2.TAG, message);
    }
}
