// Stand-in for Kotlin's TypeReference: a classifier with its type arguments.
package kotlin.jvm.internal;

import java.util.List;

public class A_2 implements U3.m_2 {
    public final U3.c b;
    public final List<U3.m_2> c;

    public A_2(U3.c b, List<U3.m_2> c) {
        this.b = b;
        this.c = c;
    }
}
