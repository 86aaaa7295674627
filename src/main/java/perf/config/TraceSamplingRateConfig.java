/*
 * A w.c subclass whose f() supplies the TraceSamplingRate key, with a static instance slot.
 */
package perf.config;

public final class TraceSamplingRateConfig extends w.c {
    public static TraceSamplingRateConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }
}
