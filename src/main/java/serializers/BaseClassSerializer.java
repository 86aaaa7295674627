/*
 * Holds the Kotlin base class named in the class comment, set once by the constructor and readable
 * by callers and subclasses.
 */
package serializers;

import kotlin.reflect.KClass;

/**
 * A polymorphic serializer: values must be registered subclasses of baseClass.
 */
public class BaseClassSerializer {
    public final KClass<?> baseClass;

    public BaseClassSerializer(KClass<?> baseClass) {
        this.baseClass = baseClass;
    }
}
