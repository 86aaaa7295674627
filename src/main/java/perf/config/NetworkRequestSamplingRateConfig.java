/*
 * A w.c subclass whose f() supplies the NetworkRequestSamplingRate key, with a static instance
 * slot.
 */
package perf.config;

public final class NetworkRequestSamplingRateConfig extends w.c {
    public static NetworkRequestSamplingRateConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.NetworkRequestSamplingRate";
    }
}
