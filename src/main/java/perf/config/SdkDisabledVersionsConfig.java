/*
 * A w.c subclass whose f() supplies the SdkDisabledVersions key, with a static instance slot.
 */
package perf.config;

public final class SdkDisabledVersionsConfig extends w.c {
    public static SdkDisabledVersionsConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SdkDisabledVersions";
    }
}
