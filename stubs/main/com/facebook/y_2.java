// Stand-in for the SDK's GraphRequestBatch (obfuscated y_2): g holds the batch's refresh states.
package com.facebook;

import java.util.ArrayList;

public final class y_2 {
    public final ArrayList<Object> g = new ArrayList<>();
}
