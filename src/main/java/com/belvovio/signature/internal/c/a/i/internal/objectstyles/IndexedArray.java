/*
 * Keeps a fixed-length array addressed by 1-based indexes. The constructor sizes it once through
 * TypeHelper.newArray; getItem falls back to the type's default for any index outside 1..length,
 * while setItem rejects such an index with ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Indexed array stores indexes from beginning, starting with 1.
 *
 * @param <T> type
 */
public class IndexedArray<T> {

    private final Class<T> type;
    private final T[] items;

    public IndexedArray(Class type, int length) {
        this.type = type;
        this.items = (T[]) TypeHelper.newArray(type, new int[]{length});
    }

    public final int getLength() {
        return this.items.length;
    }

    public final T getItem(int index) {
        if (!isValidIndex(index)) {
            // out-of-range indexes yield the type's default value
            return (T) TypeHelper.getDefaultValue(type);
        } else {
            return items[index - 1];
        }
    }

    public final void setItem(int index, T value) {
        if (!isValidIndex(index)) {
            throw new ArgumentOutOfRangeException();
        }
        items[index - 1] = value;
    }

    /**
     * With length 3, indexes 1 to 3 map to slots 0 to 2, while 0, negatives and 4 all fail this
     * check.
     */
    private boolean isValidIndex(int index) {
        return (index > 0 && index <= items.length);
    }
}
