/*
 * Bridges Kotlin DurationUnit to java.util.concurrent.TimeUnit by constant name, which the two
 * enums share.
 */
package app.billing;

import java.util.concurrent.TimeUnit;

import kotlin.time.DurationUnit;

/**
 * Conversions between duration units.
 */
public final class TimeUnits {
    /** value in from, expressed in to; e.g. 1 MILLISECONDS is 1000000 NANOSECONDS. */
    public static long convert(long value, DurationUnit from, DurationUnit to) {
        // TimeUnit.convert truncates toward zero and saturates at the Long limits; for example,
        // 1500 MICROSECONDS becomes 1 MILLISECONDS.
        return TimeUnit.valueOf(to.name()).convert(value, TimeUnit.valueOf(from.name()));
    }
}
