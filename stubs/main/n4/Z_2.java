// Stand-in for kotlinx.serialization's platform lookups: a class serializer built from its type-argument serializers, or the "not found" error.
package n4;

public class Z_2 {
    public static j4.b_2 d(U3.c kClass, j4.b_2... typeArgs) {
        return new j4.b_2(kClass.a.getSimpleName(), typeArgs);
    }

    public static j4.b_2 f(U3.c kClass) {
        throw new IllegalArgumentException("Serializer for class '" + kClass.c() + "' is not found.");
    }
}
