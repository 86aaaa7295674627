// Stand-in for a Vungle metadata fetch callback internal: records the answer on the loader.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;

import java.util.Collections;

public class DefaultAdLoader$fetchAdMetadata$1 {
    public static void a(DefaultAdLoader owner, Throwable error) {
        if (owner != null) owner.received.add(error);
    }

    public static void b(DefaultAdLoader owner, Placement placement, Response response) {
        if (owner != null) Collections.addAll(owner.received, placement, response);
    }
}
