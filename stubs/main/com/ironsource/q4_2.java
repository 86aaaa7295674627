// Stand-in for an ironSource internal (obfuscated q4_2): records the calls made on it.
package com.ironsource;

import java.util.ArrayList;
import java.util.List;

public class q4_2 {
    public final List<Object> received = new ArrayList<>();

    public static class d {
    }
}
