/*
 * A w.c subclass whose f() supplies the SdkEnabled key, with a static instance slot.
 */
package perf.config;

public final class SdkEnabledConfig extends w.c {
    public static SdkEnabledConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SdkEnabled";
    }
}
