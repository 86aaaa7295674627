// Stand-in for an AppLovin internal (obfuscated yp): counts the calls.
package com.applovin.impl;

public class yp {
    public static int calls;

    public static void c() {
        calls++;
    }
}
