/*
 * Paged store of bytes. Each get or set checks the index, splits it into page and offset, and
 * works on that page's chunk while holding the chunk's lock, so loading the page and touching it
 * happen as one step.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.buffered;

import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

public class ByteArray extends PagedArray<Byte> {
    public ByteArray(long arraySize, RenderSettings settings, Byte defaultValue) {
        super(arraySize, settings, byte.class, defaultValue);
    }

    public final byte getByte(long itemIndex){
        checkIndex(itemIndex);

        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadIfNeeded(chunk, index1);
            Object arr = chunk.getArray();
            // When loadIfNeeded leaves the page without an array, the default kept as the pool tag
            // is returned instead.
            return (arr != null) ? ((byte[])arr)[index2] : (byte)pool.getTag();
        }
    }
    public final void setByte(long itemIndex, byte value){
        checkIndex(itemIndex);

        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadBuffer(chunk, index1);
            ((byte[])chunk.getArray())[index2] = value;
        }
    }
}
