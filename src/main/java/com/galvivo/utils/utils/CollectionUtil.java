/*
 * Null-tolerant helpers over collections: a null collection counts as empty, is skipped by
 * forEach, gives null from find and an empty list from groupBy. Callers pass in behaviour through
 * the two small callback interfaces, one run on each item and one pulling out a key to compare.
 */
package com.galvivo.utils.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class CollectionUtil {

    public interface Action<T> {
        void apply(T item);
    }

    public interface KeyGetter<T, K> {
        K getKey(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> void forEach(Collection<T> collection, Action<T> action) {
        if (collection == null) {
            return;
        }
        for (T item : collection) {
            action.apply(item);
        }
    }

    /** The first item whose key equals the given key, or null. */
    public static <T, K> T find(Collection<T> collection, K key, KeyGetter<T, K> getter) {
        if (collection == null) {
            return null;
        }
        for (T item : collection) {
            K itemKey = getter.getKey(item);
            // A null key matches only a null item key, so find(list, null, getter) returns the
            // first item whose getter gives null.
            if (itemKey == null ? key == null : itemKey.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /** Splits a list into runs of neighbours that the comparator finds equal, keeping the order. */
    public static <T> List<List<T>> groupBy(List<T> list, Comparator<T> comparator) {
        List<List<T>> groups = new ArrayList<>();
        if (list == null) {
            return groups;
        }
        List<T> current = null;
        for (T item : list) {
            // Each item is compared with the first item of the current run, not with the item
            // before it; e.g. ints 1,1,2,2,1 in natural order give [[1,1],[2,2],[1]], since equal
            // values that are apart form separate runs.
            if (current == null || comparator.compare(current.get(0), item) != 0) {
                current = new ArrayList<>();
                groups.add(current);
            }
            current.add(item);
        }
        return groups;
    }
}
