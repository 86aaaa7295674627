// Stand-in for Vungle's default ad loader: records the calls made on it.
package com.vungle.ads.internal.load;

import java.util.ArrayList;
import java.util.List;

public class DefaultAdLoader {
    public final List<Object> received = new ArrayList<>();
}
