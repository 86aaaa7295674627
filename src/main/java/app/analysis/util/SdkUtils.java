/*
 * refresh only increments the static counter calls, which starts at zero.
 */
package app.analysis.util;

/**
 * Counts refresh requests.
 */
public final class SdkUtils {
    public static int calls;

    public static void refresh() {
        calls++;
    }
}
