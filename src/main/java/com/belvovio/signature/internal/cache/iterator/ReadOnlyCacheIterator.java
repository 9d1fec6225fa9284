package com.belvovio.signature.internal.cache.iterator;

import com.belvovio.signature.internal.c.a.a.g.chunks2.ObjectBuffer;

/**
 * Provides Enumerator interface implementation for fast iteration over cached array
 * <p>
 * <p>This iterator supports only reading of iteration values.</p>
 *
 * @param <T> : Type of array element
 */
public final class ReadOnlyCacheIterator<T> extends GenericCacheIterator<T> {

    /**
     * @param buffer buffer object to iterate through
     */
    public ReadOnlyCacheIterator(final ObjectBuffer<T> buffer, final boolean writeBack) {
        // Always iterates forward. writeBack only chooses between ensureLoaded and loadBuffer for
        // each chunk.
        super(buffer, writeBack, false);
    }
}
