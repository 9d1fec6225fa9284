/*
 * Hands each element to a shared ValueTypeCopier, which writes it into the page on save and fills
 * it from the page on load.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import com.belvovio.signature.internal.shaded.lib.core.system.valuetypes.ValueTypeCopier;

import java.nio.ByteBuffer;

class ValueTypeArrayCodec<T> extends ArrayCodec {

    /**
     * Supplied by the caller. MappedPageStore passes in the pool that it also resets and disposes.
     */
    private final ValueTypeCopier copier;

    ValueTypeArrayCodec(ValueTypeCopier pool) {
        if (pool == null) {
            throw new NullPointerException("ValueTypeCopier must not be null!");
        }
        this.copier = pool;
    }

    @Override
    public void save(Object array, ByteBuffer page) {
        @SuppressWarnings("unchecked")
        T[] values = (T[]) array;
        for (T value : values) {
            copier.write(value, page);
        }
    }

    @Override
    public void load(Object array, ByteBuffer page) {
        @SuppressWarnings("unchecked")
        T[] values = (T[]) array;
        // Reads into the objects already held in the array; the slots themselves are not
        // reassigned.
        for (T value : values) {
            copier.read(value, page);
        }
    }
}
