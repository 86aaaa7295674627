/*
 * Always throws IllegalArgumentException naming the subclass and the base class's simple name, so
 * the method never returns normally.
 */
package errors;

import kotlin.reflect.KClass;

public final class SerializationErrors {
    public static void throwSubtypeNotRegistered(String subClassName, KClass<?> baseClass) {
        throw new IllegalArgumentException("Serializer for subclass '" + subClassName
                + "' is not found in the polymorphic scope of '" + baseClass.getSimpleName() + "'.");
    }
}
