/*
 * Copies a collection into a set that drops duplicates and keeps first-seen order.
 */
package app.collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {
    public static <T> Set<T> toSet(Collection<T> collection) {
        return new LinkedHashSet<>(collection);
    }
}
