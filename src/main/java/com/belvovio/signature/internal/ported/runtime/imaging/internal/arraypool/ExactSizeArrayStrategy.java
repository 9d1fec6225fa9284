/*
 * Hands out arrays of exactly the requested length and caches each one by size, so repeated
 * requests for the same size return the same array instance until reset. When a default factory
 * exists, one shared buffer is grown to the largest size seen, and each new array is copied from
 * its prefix. The factory therefore runs once per buffer slot rather than once per array, e.g.
 * get(3) then get(5) fills slots 0 to 2 and then slots 3 and 4.
 */
package com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.functional.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.lang.reflect.Array;

class ExactSizeArrayStrategy<T> extends ArrayGrowthStrategy<T> {

    private final IntKeyDictionary<Object> cache = new IntKeyDictionary<Object>();
    private Object buffer;

    public ExactSizeArrayStrategy(Class<T> elementType, Delegates.LazyValue<T> defaultFactory) {
        super(elementType, defaultFactory);
    }

    // Arrays are cached per size; with a default factory they are copied from a shared, pre-filled buffer.
    @Override
    public <RetT> RetT get(int size) {
        if (size < 0) {
            throw new OutOfMemoryError();
        }

        if (cache.containsKey(size)) {
            return (RetT) cache.getValue(size);
        }

        Object array;
        if (defaultFactory != null) {
            buffer = ensureCapacity(buffer, size);

            array = Array.newInstance(elementType, size);
            BaseArray.copy(buffer, 0,array, 0, size);
        }
        else {
            array = TypeHelper.newArray(elementType, new int[]{size});
        }

        cache.add(size, array);
        return (RetT) array;
    }

    @Override
    public void reset() {
        // Dropping the buffer too means later requests call the factory again for every slot.
        cache.clear();
        buffer = null;
    }
}
