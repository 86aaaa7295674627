// Stand-in for Kotlin's JvmClassMapping: the Java class behind a KClass.
package a;

public class a_2 {
    public static Class<?> O(U3.c kClass) {
        return kClass.a;
    }
}
