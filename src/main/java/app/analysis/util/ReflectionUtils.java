/*
 * Wraps Method.invoke so that a missing method or a reflective failure comes back as null instead
 * of an exception.
 */
package app.analysis.util;

import java.lang.reflect.Method;

/**
 * Reflective calls into the billing library; a missing method or a failed call gives null.
 */
public final class ReflectionUtils {
    public static Object invokeMethod(Method method, Class<?> owner, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            // A null receiver passes through as null, which suits static methods; a non-null
            // receiver is cast to owner first.
            return method.invoke(receiver == null ? null : owner.cast(receiver), args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
