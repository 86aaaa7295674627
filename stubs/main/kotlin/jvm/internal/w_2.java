// Stand-in for Kotlin's Reflection: the KClass of a Java class.
package kotlin.jvm.internal;

public class w_2 {
    public static U3.c a(Class<?> cls) {
        return new U3.c(cls);
    }
}
