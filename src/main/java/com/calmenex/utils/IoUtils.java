/*
 * Holds two eight-byte scratch arrays, zeroed when the class loads, and a close helper that logs
 * an IOException instead of throwing it.
 */
package com.calmenex.utils;

import java.io.Closeable;
import java.io.IOException;

public abstract class IoUtils {
    public static final byte[] scratch1 = new byte[Long.BYTES];
    public static final byte[] scratch2 = new byte[Long.BYTES];

    static {
        new Y1.f(scratch1);
        new Y1.f(scratch2);
        for (int i = 0; i < Long.BYTES ; i++) {
            scratch1[i] = 0;
            scratch2[i] = 0;
        }
    }


    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught here, so a runtime exception from close still
                // propagates.
                H.f.h(e, "Failed to close IO %s", closeable);
            }
        }
    }
}
