/*
 * A w.c subclass supplying two keys for the foreground memory capture interval, a dotted name from
 * f() and a snake_case name from h(), plus a static instance slot.
 */
package perf.config;

public final class SessionsMemoryCaptureFrequencyForegroundConfig extends w.c {
    public static SessionsMemoryCaptureFrequencyForegroundConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyForegroundMs";
    }

    @Override
    public final String h() {
        return "sessions_memory_capture_frequency_fg_ms";
    }
}
