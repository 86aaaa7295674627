// Stand-in for an ironSource internal (obfuscated yr): counts the calls.
package com.ironsource;

public class yr {
    public static int calls;

    public static void g() {
        calls++;
    }
}
