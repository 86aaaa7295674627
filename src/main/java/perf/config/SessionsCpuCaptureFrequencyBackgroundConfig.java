/*
 * A w.c subclass supplying two keys for the background CPU capture interval, a dotted name from
 * f() and a snake_case name from h(), plus a static instance slot.
 */
package perf.config;

public final class SessionsCpuCaptureFrequencyBackgroundConfig extends w.c {
    public static SessionsCpuCaptureFrequencyBackgroundConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SessionsCpuCaptureFrequencyBackgroundMs";
    }

    @Override
    public final String h() {
        return "sessions_cpu_capture_frequency_bg_ms";
    }
}
