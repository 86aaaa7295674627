// Stand-in for an obfuscated helper R8 placed in androidx.collection (a_2.B): the Facebook SDK's check that a callback manager came from its factory.
package androidx.collection;

import com.facebook.internal.j_2;

public final class a_2 {
    public static boolean B(Object callbackManager) {
        return callbackManager instanceof j_2;
    }
}
