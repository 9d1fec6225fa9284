/*
 * Paged store of floats. Each access checks the index, turns it into a page and an offset within
 * that page, and holds the page chunk's lock while the pool loads it and the value is read or
 * stored.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.buffered;

import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

public class FloatArray extends PagedArray<Float> {
    public FloatArray(long arraySize, RenderSettings settings, Float defaultValue) {
        super(arraySize, settings, float.class, defaultValue);
    }

    public final float getFloat(long itemIndex){
        checkIndex(itemIndex);

        // Example: with 1024 items per page, index 2500 is page 2 at offset 452.
        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadIfNeeded(chunk, index1);
            Object arr = chunk.getArray();
            // An unloaded page with no array yields the pool tag as the value.
            return (arr != null) ? ((float[])arr)[index2] : (float)pool.getTag();
        }
    }

    public final void setFloat(long itemIndex, float value) {
        checkIndex(itemIndex);

        int index1 = (int) (itemIndex / pageSize);
        int index2 = (int) (itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadBuffer(chunk, index1);
            ((float[]) chunk.getArray())[index2] = value;
        }
    }
}
