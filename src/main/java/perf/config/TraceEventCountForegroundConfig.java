/*
 * A w.c subclass whose f() supplies the TraceEventCountForeground key, with a static instance
 * slot.
 */
package perf.config;

public final class TraceEventCountForegroundConfig extends w.c {
    public static TraceEventCountForegroundConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }
}
