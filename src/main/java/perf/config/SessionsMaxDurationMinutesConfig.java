/*
 * A w.c subclass supplying two keys for the maximum session length, a dotted name from f() and a
 * snake_case name from h(), plus a static instance slot.
 */
package perf.config;

public final class SessionsMaxDurationMinutesConfig extends w.c {
    public static SessionsMaxDurationMinutesConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.SessionsMaxDurationMinutes";
    }

    @Override
    public final String h() {
        return "sessions_max_length_minutes";
    }
}
