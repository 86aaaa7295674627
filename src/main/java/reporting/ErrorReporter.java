/*
 * Writes billing errors to logcat under one tag with the throwable's stack trace, report at error
 * level and log at warning level.
 */
package reporting;

import android.util.Log;

/**
 * Billing errors: report for failures that drop a result, log for recoverable ones.
 */
public final class ErrorReporter {
    public static void report(Throwable e, String msg) {
        Log.e("BillingGoogle", msg, e);
    }

    public static void log(Throwable e, String msg) {
        Log.w("BillingGoogle", msg, e);
    }
}
