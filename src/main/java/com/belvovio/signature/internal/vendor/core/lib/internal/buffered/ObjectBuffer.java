/*
 * Paged store for items of any type T. It uses the same index split and per-chunk lock as the
 * typed arrays, but every read and write of the page's array goes through an ItemConverter built
 * from the item type and default value.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.buffered;

import com.belvovio.signature.internal.vendor.core.lib.internal.converters.ItemConverter;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;

public final class ObjectBuffer<T> extends PagedArray<T> {
    private final ItemConverter<T> converter;

    public ObjectBuffer(long arraySize, RenderSettings settings, Class<T> type, T defaultValue) {
        super(arraySize, settings, type, defaultValue);
        converter = new ItemConverter<T>(type, defaultValue);
    }
    public T getItem(long itemIndex){
        checkIndex(itemIndex);

        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadIfNeeded(chunk, index1);
            Object arr = chunk.getArray();
            // The chunk's array is passed on as it is, even when loadIfNeeded left it null, so any
            // unloaded-page case is left to the converter.
            return converter.getItem(arr, index2);
        }
    }
    public void setItem(long itemIndex, T value){
        checkIndex(itemIndex);

        int index1 = (int)(itemIndex / pageSize);
        int index2 = (int)(itemIndex % pageSize);
        Chunk chunk = pool.getBuffer(index1);
        synchronized (chunk.getSyncRoot()) {
            pool.loadBuffer(chunk, index1);
            Object arr = chunk.getArray();
            converter.setItem(arr, index2, value);
        }
    }
}
