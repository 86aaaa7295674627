// Stand-in for kotlinx.serialization's platform lookups: a class serializer built from its type-argument serializers, or the "not found" error.
package n4;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public class Z_2 {
    public static j4.b_2 d(KClass<?> kClass, j4.b_2... typeArgs) {
        return new j4.b_2(JvmClassMappingKt.getJavaClass(kClass).getSimpleName(), typeArgs);
    }

    public static j4.b_2 f(KClass<?> kClass) {
        throw new IllegalArgumentException("Serializer for class '" + kClass.getSimpleName() + "' is not found.");
    }
}
