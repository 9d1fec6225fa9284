/*
 * Paged store of doubles addressed by item index. The index is checked and divided by the page
 * size into page and offset, and the page's chunk is locked while the pool brings it in and the
 * value is read or written.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.buffered;

import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

public class DoubleArray extends PagedArray<Double> {
    public DoubleArray(long arraySize, RenderSettings settings, Double defaultValue) {
        super(arraySize, settings, double.class, defaultValue);
    }

    public final double getDouble(long itemIndex){
        checkIndex(itemIndex);

        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadIfNeeded(chunk, index1);
            Object arr = chunk.getArray();
            // A page the pool leaves without an array reads as the default held in the pool tag.
            return (arr != null) ? ((double[])arr)[index2] : (double)pool.getTag();
        }
    }

    public final void setDouble(long itemIndex, double value){
        checkIndex(itemIndex);

        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadBuffer(chunk, index1);
            ((double[])chunk.getArray())[index2] = value;
        }
    }
}
