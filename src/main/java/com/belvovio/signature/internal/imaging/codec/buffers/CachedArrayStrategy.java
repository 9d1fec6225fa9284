/*
 * Keeps one array per requested length, so repeated requests for the same length return the same
 * instance until release.
 */
package com.belvovio.signature.internal.imaging.codec.buffers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.imaging.codec.maps.IndexedMap;

import java.lang.reflect.Array;

class CachedArrayStrategy<T> extends BufferStrategy<T> {
    /**
     * Maps each length already served to its array.
     */
    private final IndexedMap<Object> bufferBySize;
    private Class<T> elementClass;
    /**
     * Grows to the largest length served so far and holds the factory-made values that
     * SystemArray.copyRaw draws new buffers from.
     */
    private Object backingArray;

    public CachedArrayStrategy(Class<T> type, Functions.Func0<T> valueFactory) {
        super(type, valueFactory);
        this.elementClass = type;
        this.bufferBySize = new IndexedMap<Object>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <RetT> RetT getBuffer(int length) {
        if (this.bufferBySize.containsKey(length)) {
            return (RetT) this.bufferBySize.get(length);
        }

        Object buffer;
        if (this.valueFactory != null) {
            this.backingArray = this.ensureCapacity(this.backingArray, length);
            // The new buffer has exactly the requested length, unlike the backing array, which may
            // be longer.
            buffer = Array.newInstance(this.elementClass, length);
            SystemArray.copyRaw(this.backingArray, 0, buffer, 0, length);
        } else {
            buffer = TypeUtils.createArray(this.elementClass, new int[] { length });
        }

        bufferBySize.put(length, buffer);

        return (RetT) buffer;
    }

    @Override
    public void release() {
        // Drops every cached buffer and the backing array, so later requests build new ones.
        bufferBySize.clear();
        backingArray = null;
    }
}
