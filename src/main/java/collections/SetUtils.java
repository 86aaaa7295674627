/*
 * Copies the items into a HashSet, dropping duplicates and order, and wraps it read-only; for
 * example, [a, b, a] becomes {a, b}.
 */
package collections;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Set helpers.
 */
public final class SetUtils {
    // An unmodifiable copy, so later changes to the source do not reach the request.
    public static <T> Set<T> toSet(Collection<T> items) {
        return Collections.unmodifiableSet(new HashSet<>(items));
    }
}
