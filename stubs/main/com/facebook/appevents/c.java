// Stand-in for an obfuscated SDK app-events start-up call (c.a()): counts its calls.
package com.facebook.appevents;

public final class c {
    public static int calls;

    public static void a() {
        calls++;
    }
}
