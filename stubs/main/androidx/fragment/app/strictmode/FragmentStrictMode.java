// Stand-in for AndroidX fragment strict mode (missing from fragment 1.3.6): a policy records the violations reported to it.
package androidx.fragment.app.strictmode;

import java.util.ArrayList;
import java.util.List;

public final class FragmentStrictMode {
    public static void a(Policy policy, Violation violation) {
        if (policy != null) policy.received.add(violation);
    }

    public static final class Policy {
        public final List<Object> received = new ArrayList<>();
    }
}
