/*
 * A w.c subclass supplying two keys for the background memory capture interval, a dotted name from
 * f() and a snake_case name from h(), plus a static instance slot.
 */
package perf.config;

public final class SessionsMemoryCaptureFrequencyBackgroundConfig extends w.c {
    public static SessionsMemoryCaptureFrequencyBackgroundConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
    }

    @Override
    public final String h() {
        return "sessions_memory_capture_frequency_bg_ms";
    }
}
