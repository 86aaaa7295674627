// Stand-in for Vungle's base ad loader: records the calls made on it.
package com.vungle.ads.internal.load;

import java.util.ArrayList;
import java.util.List;

public class BaseAdLoader {
    public final List<Object> received = new ArrayList<>();
}
