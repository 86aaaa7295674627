/*
 * A w.c subclass whose f() supplies the TimeLimitSec key, with a static instance slot.
 */
package perf.config;

public final class TimeLimitSecConfig extends w.c {
    public static TimeLimitSecConfig instance;

    @Override
    public final String f() {
        return "com.google.firebase.perf.TimeLimitSec";
    }
}
