/*
 * Paged store of longs. Every access bounds-checks the index, maps it to a page and an offset, and
 * holds the chunk's lock while the pool loads the page and the element is read or written.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.buffered;

import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

public class LongArray extends PagedArray<Long> {
    public LongArray(long arraySize, RenderSettings settings, Long defaultValue) {
        super(arraySize, settings, long.class, defaultValue);
    }

    public final long getLong(long itemIndex){
        checkIndex(itemIndex);

        // Example: with 512 items per page, index 1300 is page 2 at offset 276.
        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadIfNeeded(chunk, index1);
            Object arr = chunk.getArray();
            // A page left without an array reads as the pool tag.
            return (arr != null) ? ((long[])arr)[index2] : (long)pool.getTag();
        }
    }

    public final void setLong(long itemIndex, long value) {
        checkIndex(itemIndex);

        int index1 = (int) (itemIndex / pageSize);
        int index2 = (int) (itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadBuffer(chunk, index1);
            ((long[]) chunk.getArray())[index2] = value;
        }
    }
}
