/*
 * A w.c subclass supplying two keys, a dotted name from f() and a snake_case name from h(), plus a
 * static instance slot.
 */
package perf.config;

public final class SessionSamplingRateConfig extends w.c {
    public static SessionSamplingRateConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SessionSamplingRate";
    }

    @Override
    public final String h() {
        return "sessions_sampling_percentage";
    }
}
