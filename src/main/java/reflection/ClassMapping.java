package reflection;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ClassMapping {
    public static Class<?> javaClassOf(KClass<?> kotlinClass) {
        return JvmClassMappingKt.getJavaClass(kotlinClass);
    }
}
