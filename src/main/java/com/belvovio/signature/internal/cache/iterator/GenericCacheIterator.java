package com.belvovio.signature.internal.cache.iterator;

import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

/**
 * Provides Enumerator interface implementation for fast iteration over cached array of reference types.
 *
 * @param <T> : Type of array element
 */
public abstract class GenericCacheIterator<T> extends CacheIteratorBase implements Enumerator<T> {
    /**
     * Initializes
     *
     * @param buffer buffer object with chunks to iterate through
     */
    protected GenericCacheIterator(final ChunkedBuffer<T> buffer, final boolean writeBack,
                                   final boolean reverse) {
        super(buffer, writeBack, reverse);
    }

    /**
     * This does not advance; call it only after hasNext returned true.
     */
    @Override
    public final T next() {
        @SuppressWarnings("unchecked")
        final T[] values = (T[]) this.getCurrent();
        // No chunk data means the buffer default is returned, not an element.
        if (values == null) {
            return (T) this.buffer.getDefaultValue();
        }
        // For example, position 10 with chunkLength 4 reads slot 2 of chunk 2.
        return values[(int) (this.position % this.buffer.chunkLength)];
    }

    /**
     * Holds no resources of its own.
     */
    @Override
    public void dispose() {
    }
}
