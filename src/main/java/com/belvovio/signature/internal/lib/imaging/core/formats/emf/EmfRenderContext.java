/*
 * Holds lookup state for rendering: an indexed map of Entity2 bitmap handles, an indexed map of
 * FixedBuffer data blocks, and a short state value that starts at -1. The maps are final and their
 * getters return the same instances, so callers fill and read them in place.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

import com.belvovio.signature.internal.c.a.a.g.kt.FixedBuffer;
import com.belvovio.signature.internal.lib.imaging.core.formats.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.records4.Entity2;

public class EmfRenderContext {
    private final IndexedMap<Entity2> bitmapHandles = new IndexedMap<Entity2>();
    private final IndexedMap<FixedBuffer> dataBlocks = new IndexedMap<FixedBuffer>();
    private short state = -1;

    public IndexedMap<Entity2> getBitmapHandles() {
        return bitmapHandles;
    }

    public IndexedMap<FixedBuffer> getDataBlocks() {
        return dataBlocks;
    }

    public short getState() {
        return state;
    }

    public void setState(short value) {
        state = value;
    }
}
