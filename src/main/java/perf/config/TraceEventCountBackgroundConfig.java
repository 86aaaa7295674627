/*
 * A w.c subclass whose f() supplies the TraceEventCountBackground key, with a static instance
 * slot.
 */
package perf.config;

public final class TraceEventCountBackgroundConfig extends w.c {
    public static TraceEventCountBackgroundConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }
}
