/*
 * Static helpers: running a three-step algorithm over a list, filtering and finding by a
 * condition, binary search over the library's generic list, joining, zero-testing and resizing
 * byte arrays, and copying an Iterable into the library's own List type. None of them keeps state;
 * resize works through a one-element array so the caller sees the replaced array.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.t.private_.runtime.Operators;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ListUtils {
    private ListUtils() {
    }

    /**
     * Calls preAlg, alg and postAlg on each item before moving to the next; a start at or past the
     * size does nothing, and the size is read again on each pass.
     */
    public static <T> void apply(List<T> list, IAlgorithm<T> algorithm, int startIndex) {
        for (int index = startIndex; index < list.size(); index++) {
            T item = list.get(index);
            algorithm.preAlg(item, index);
            algorithm.alg(item, index);
            algorithm.postAlg(item, index);
        }
    }

    static <T> int binarySearch(IGenericList<T> list, int index, int count, T value, Comparator<T> comparator) {
        // Example: searching 25 in 10, 20, 30, 40 with index 0 and count 4 probes 20, then 30, and
        // returns ~2, which is -3; callers recover the insertion point 2 with ~result. The range
        // must be sorted by the same comparator.
        int high = (index + count) - 1;
        while (index <= high) {
            // Halving the distance rather than the sum of the bounds keeps large indexes from
            // overflowing.
            int half = (high - index) >> 1;
            int compare = comparator.compare(list.getItem(index + half), value);
            if (compare == 0) {
                return index + half;
            }
            if (compare < 0) {
                index += half + 1;
            } else {
                high = (index + half) - 1;
            }
        }
        // Not found: complement of the insertion point
        return ~index;
    }

    static byte[] concat(byte[] first, byte[] second) {
        // When one side is null or empty the other array itself is returned, not a copy, so the
        // caller may end up sharing it.
        if (first == null && second == null) {
            return new byte[0];
        }
        if (first == null || first.length == 0) {
            return second;
        }
        if (second == null || second.length == 0) {
            return first;
        }
        byte[] combined = new byte[(first.length + second.length)];
        SystemArray.copyRange(SystemArray.wrap(first), 0, SystemArray.wrap(combined), 0, first.length);
        SystemArray.copyRange(SystemArray.wrap(second), 0, SystemArray.wrap(combined), first.length, second.length);
        return combined;
    }

    public static <T> List<T> filter(List<T> list, ICondition<T> condition) {
        List<T> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (condition.check(list.get(i))) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }

    public static <T> T find(List<T> list, ICondition<T> condition, Class type) {
        // The first item that passes is returned and later items are not checked.
        for (int i = 0; i < list.size(); i++) {
            if (condition.check(list.get(i))) {
                return list.get(i);
            }
        }
        return (T) Operators.defaultValue(type);
    }

    static <T> T findTyped(Class<T> type, List<T> list, ICondition<T> condition) {
        return find(list, condition, type);
    }

    static boolean isAllZero(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            if ((bytes[i] & 255) != 0) {
                return false;
            }
        }
        return true;
    }

    static void resize(byte[][] buffer, int newSize) {
        if (newSize < 0) {
            throw new ArgumentOutOfRangeException(EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}));
        }
        // Example: 5 bytes resized to 3 keep the first 3; resized to 8 they keep all 5 followed by
        // 3 zero bytes; an equal length leaves the array untouched.
        if (buffer[0] == null) {
            buffer[0] = new byte[newSize];
        } else if (newSize != buffer[0].length) {
            byte[] resized = new byte[newSize];
            SystemArray.copy(SystemArray.wrap(buffer[0]), SystemArray.wrap(resized), newSize > buffer[0].length ? buffer[0].length : newSize);
            buffer[0] = resized;
        }
    }

    static <T> com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<T> toList(Iterable<T> iterable) {
        com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<T> list = new com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List<>();
        Iterator<T> iterator = iterable.iterator();
        try {
            while (iterator.hasNext()) {
                list.addItem(iterator.next());
            }
        } finally {
            // Runs even when iteration throws, disposing the iterator if it implements
            // IDisposable.
            if (Operators.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return list;
    }
}
