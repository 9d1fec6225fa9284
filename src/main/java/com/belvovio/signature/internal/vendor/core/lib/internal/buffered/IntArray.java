/*
 * Paged store of ints. Reads and writes validate the index, split it into page and offset, and
 * lock the page's chunk around both the pool's load step and the element access.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.buffered;

import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

public class IntArray extends PagedArray<Integer> {
    public IntArray(long arraySize, RenderSettings settings, Integer defaultValue) {
        super(arraySize, settings, int.class, defaultValue);
    }

    public final int getInt(long itemIndex){
        checkIndex(itemIndex);

        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadIfNeeded(chunk, index1);
            Object arr = chunk.getArray();
            // If loadIfNeeded leaves the chunk without an array, the pool tag is returned as the
            // element's value.
            return (arr != null) ? ((int[])arr)[index2] : (int)pool.getTag();
        }
    }

    public final void setInt(long itemIndex, int value) {
        checkIndex(itemIndex);

        int index1 = (int) (itemIndex / pageSize);
        int index2 = (int) (itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            // Writes call loadBuffer rather than loadIfNeeded, and the store that follows casts
            // the chunk's array to int[].
            pool.loadBuffer(chunk, index1);
            ((int[]) chunk.getArray())[index2] = value;
        }
    }
}
