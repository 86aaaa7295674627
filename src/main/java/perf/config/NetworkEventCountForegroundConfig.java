/*
 * A w.c subclass whose f() supplies the NetworkEventCountForeground key, with a static instance
 * slot.
 */
package perf.config;

public final class NetworkEventCountForegroundConfig extends w.c {
    public static NetworkEventCountForegroundConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.NetworkEventCountForeground";
    }
}
