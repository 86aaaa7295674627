// Stand-in for Kotlin's KClass: wraps a Java class and equals Kotlin class literals of the same class.
package U3;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public class c {
    public final Class<?> a;

    public c(Class<?> a) {
        this.a = a;
    }

    // simpleName: null for anonymous classes
    public String c() {
        String name = a.getSimpleName();
        return name.isEmpty() ? null : name;
    }

    @Override
    public boolean equals(Object o) {
        Class<?> other = o instanceof c ? ((c) o).a : o instanceof KClass ? JvmClassMappingKt.getJavaClass((KClass<?>) o) : null;
        return other == a;
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
