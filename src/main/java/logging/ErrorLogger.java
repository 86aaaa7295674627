/*
 * Both methods forward to Log2.error; only logErrorFormat's message is treated as a format string.
 */
package logging;

public final class ErrorLogger {

    public static void logError(Throwable t, String message) {
        Log2.error(t, message);
    }

    public static void logErrorFormat(Throwable t, String format, Object... args) {
        Log2.error(t, format, args);
    }
}
