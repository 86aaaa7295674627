/*
 * A w.c subclass supplying two keys for the foreground CPU capture interval, a dotted name from
 * f() and a snake_case name from h(), plus a static instance slot.
 */
package perf.config;

public final class SessionsCpuCaptureFrequencyForegroundConfig extends w.c {
    public static SessionsCpuCaptureFrequencyForegroundConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyForegroundMs";
    }

    @Override
    public final String h() {
        return "sessions_cpu_capture_frequency_fg_ms";
    }
}
