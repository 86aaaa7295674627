// Stand-in for an ironSource internal (obfuscated w6): records the calls made on it.
package com.ironsource;

import java.util.ArrayList;
import java.util.List;

public class w6 {
    public final List<Object> received = new ArrayList<>();
}
