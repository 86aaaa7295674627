/*
 * Adds and negates Kotlin Duration raw values without boxing. plus settles the infinities first,
 * adds values in the same unit directly and mixed ones through mixed, and then nanos and millis
 * encode the sum again, switching to milliseconds once it leaves the nanosecond range.
 */
package time;

/**
 * Kotlin's Duration as its raw long: the value shifted left one bit, the low bit 0 for
 * nanoseconds and 1 for milliseconds (used past +-MAX_NANOS).
 */
public final class Duration {
    public static final long INFINITE = Long.MAX_VALUE;
    public static final long NEG_INFINITE = -Long.MAX_VALUE + 2;

    private static final long MAX_NANOS = 4611686018426999999L;
    private static final long MAX_MILLIS = Long.MAX_VALUE / 2;
    private static final long MAX_NANOS_IN_MILLIS = MAX_NANOS / 1_000_000;

    /** a + b; infinite wins, and +inf plus -inf is undefined. */
    public static long plus(long a, long b) {
        if (a == INFINITE || a == NEG_INFINITE) {
            // a == b lets +inf plus +inf stay +inf; only opposite signs throw.
            if ((b == INFINITE || b == NEG_INFINITE) && a != b) {
                throw new IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.");
            }
            return a;
        }
        if (b == INFINITE || b == NEG_INFINITE) {
            return b;
        }
        // Shifting right drops the unit bit, and each half lies within ±2^62, so va + vb can never
        // overflow a long.
        long va = a >> 1, vb = b >> 1;
        if ((a & 1) == (b & 1)) {
            return (a & 1) == 0 ? nanos(va + vb) : millis(va + vb);
        }
        return (a & 1) == 1 ? mixed(va, vb) : mixed(vb, va);
    }

    /** -raw, in the same unit. */
    public static long negate(long raw) {
        // Example: raw 2001 (1000 ms) becomes -1999, which is -1000 ms with the unit bit kept.
        return ((-(raw >> 1)) << 1) + (raw & 1);
    }

    private static long mixed(long ms, long ns) {
        long nsInMs = ns / 1_000_000;
        long sum = ms + nsInMs;
        if (-MAX_NANOS_IN_MILLIS <= sum && sum <= MAX_NANOS_IN_MILLIS) {
            // Example: 2 ms plus 1_500_000 ns gives nsInMs 1 and sum 3, stored as (3_500_000) <<
            // 1, which is 3.5 ms kept in nanoseconds.
            return (sum * 1_000_000 + (ns - nsInMs * 1_000_000)) << 1;
        }
        return millis(sum);
    }

    private static long nanos(long ns) {
        // Integer division truncates, so up to 999_999 ns are lost when a sum leaves the
        // nanosecond range.
        return -MAX_NANOS <= ns && ns <= MAX_NANOS ? ns << 1 : millis(ns / 1_000_000);
    }

    private static long millis(long ms) {
        if (-MAX_NANOS_IN_MILLIS <= ms && ms <= MAX_NANOS_IN_MILLIS) {
            return (ms * 1_000_000) << 1;
        }
        // Out of range, the value is clamped to ±MAX_MILLIS, so an overlarge sum becomes exactly
        // INFINITE or NEG_INFINITE.
        return (Math.max(-MAX_MILLIS, Math.min(MAX_MILLIS, ms)) << 1) + 1;
    }
}
