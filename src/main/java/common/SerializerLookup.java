package common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.A_2;

/**
 * Finds the serializer for a type: a class without type arguments takes a built-in serializer,
 * else the module's one; a generic type is built from its arguments' serializers.
 */
public final class SerializerLookup {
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
    public static j4.b_2 serializerByType(Y1.f module, U3.m_2 type, boolean failOnMissing) {
        A_2 ref = (A_2) type;
        if (ref.c.isEmpty()) {
            j4.b_2 serializer = BUILT_IN.get(ref.b.a);
            return serializer != null ? serializer : module.serializers.get(ref.b.a);
        }
        List<j4.b_2> args = OneDimensionalWriter.serializersFor(module, ref.c, failOnMissing);
        return args == null ? null : OneDimensionalWriter.createSerializer(ref.b, ref.c, new ArrayList<>(args));
    }
}
