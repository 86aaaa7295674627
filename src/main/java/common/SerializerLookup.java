/*
 * Resolves a serializer for a Kotlin type by first collecting its argument types. With no
 * arguments it maps the classifier to its Java class and checks BUILT_IN first, then the module's
 * map. With arguments it asks OneDimensionalWriter for one serializer per argument and builds the
 * generic serializer from them.
 */
package common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

/**
 * Finds the serializer for a type: a class without type arguments takes a built-in serializer,
 * else the module's one; a generic type is built from its arguments' serializers.
 */
public final class SerializerLookup {
    /**
     * Filled once in the static initialiser and only read afterwards. Each kind is stored under
     * both its boxed and its primitive class, so Integer and int find the same serializer.
     */
    private static final Map<Class<?>, j4.b_2> BUILT_IN = new HashMap<>();

    static {
        builtIn("String", String.class, String.class);
        builtIn("Int", Integer.class, int.class);
        builtIn("Long", Long.class, long.class);
        builtIn("Boolean", Boolean.class, boolean.class);
        builtIn("Double", Double.class, double.class);
    }

    private static void builtIn(String kind, Class<?> boxed, Class<?> primitive) {
        j4.b_2 serializer = new j4.b_2(kind);
        BUILT_IN.put(boxed, serializer);
        BUILT_IN.put(primitive, serializer);
    }

    /** Null when no serializer is known; with failOnMissing a missing argument serializer throws instead. */
    public static j4.b_2 serializerByType(Y1.f module, KType type, boolean failOnMissing) {
        // Precondition: the classifier must be a KClass; any other classifier, such as a type
        // parameter, makes this cast throw ClassCastException.
        KClass<?> kClass = (KClass<?>) type.getClassifier();
        List<KType> typeArgs = new ArrayList<>();
        for (KTypeProjection arg : type.getArguments()) {
            // A star projection has a null type, so a null entry is added for it.
            typeArgs.add(arg.getType());
        }
        if (typeArgs.isEmpty()) {
            Class<?> cls = JvmClassMappingKt.getJavaClass(kClass);
            j4.b_2 serializer = BUILT_IN.get(cls);
            return serializer != null ? serializer : module.serializers.get(cls);
        }
        List<j4.b_2> args = OneDimensionalWriter.serializersFor(module, typeArgs, failOnMissing);
        // A null list from serializersFor makes the result null as well; otherwise the argument
        // serializers are copied into a new list before the generic serializer is built.
        return args == null ? null : OneDimensionalWriter.createSerializer(kClass, typeArgs, new ArrayList<>(args));
    }
}
