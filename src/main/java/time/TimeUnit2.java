package time;

/**
 * Duration units, finest first (compareTo follows this order).
 */
public enum TimeUnit2 {
    NANOSECONDS, MICROSECONDS, MILLISECONDS, SECONDS, MINUTES, HOURS, DAYS
}
