// Stand-in for AndroidX fragment strict mode's violation (missing from fragment 1.3.6).
package androidx.fragment.app.strictmode;

public class Violation extends RuntimeException {
}
