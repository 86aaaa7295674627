// Stand-in for a Kotlin runtime intrinsic called with no owner: records its arguments.
package kotlin.jvm.internal;

import java.util.ArrayList;
import java.util.List;

public class z_2 {
    public static final List<Object> received = new ArrayList<>();

    public static void d(int kind, Object value) {
        received.add(kind);
        received.add(value);
    }
}
