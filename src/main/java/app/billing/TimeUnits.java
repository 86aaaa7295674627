package app.billing;

import java.util.concurrent.TimeUnit;

import time.TimeUnit2;

/**
 * Conversions between duration units.
 */
public final class TimeUnits {
    /** value in from, expressed in to; e.g. 1 MILLISECONDS is 1000000 NANOSECONDS. */
    public static long convert(long value, TimeUnit2 from, TimeUnit2 to) {
        return TimeUnit.valueOf(to.name()).convert(value, TimeUnit.valueOf(from.name()));
    }
}
