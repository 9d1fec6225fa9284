/*
 * Counts and collects the items of the project's enumerable types. filterToArray walks the source
 * once and keeps the items the predicate accepts in a List. It then hands that list to toArray,
 * which counts it with countItems to size a typed array and walks it a second time to fill it.
 * Both array builders dispose the iterator in a finally block when it is IDisposable, so it is
 * released even if the predicate or the iteration throws.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.IEnumerable;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class EnumerableUtils {
    public static int countItems(IEnumerable enumerable) {
        int count = 0;
        // A null enumerable counts as zero, and any other is consumed fully, so each count costs
        // one pass over all items.
        if (enumerable == null) return count;
        IEnumerator enumerator = enumerable.iterator();
        while (enumerator.hasNext()) {
            enumerator.next();
            count++;
        }
        return count;
    }

    /**
     * Filters items of type T and stores them into an array.
     */
    public static <T> T[] filterToArray(Class<T> itemType, IGenericEnumerable<T> sourceItems, RegionPredicate<T> predicate) {
        List<T> localSubset = new List<>();
        Iterator<T> enumerator = sourceItems.iterator();
        try {
            while (enumerator.hasNext()) {
                final T item = enumerator.next();
                // The predicate decides which items are kept
                if (predicate.accept(item)) {
                    localSubset.addItem(item);
                }
            }
        } finally {
            if (TypeHelper.cast(enumerator, IDisposable.class) != null)
                ((IDisposable) enumerator).dispose();
        }
        return toArray(itemType, localSubset);
    }

    public static <T> T[] toArray(Class<T> itemType, IGenericEnumerable<T> enumerable) {
        // The length comes from a separate counting pass, so the enumerable must yield the same
        // number of items on the second pass: more items overflow the index i, and fewer leave
        // null slots at the end.
        T[] array = (T[]) TypeHelper.newArray(itemType, new int[]{countItems(enumerable)});
        int i = 0;
        Iterator<T> enumerator = enumerable.iterator();
        try {
            while (enumerator.hasNext()) {
                final T item = enumerator.next();
                array[i++] = item;
            }
        } finally {
            if (TypeHelper.cast(enumerator, IDisposable.class) != null)
                ((IDisposable) enumerator).dispose();
        }
        return array;
    }
}
