/*
 * Fills a byte array of fixed capacity from the front in successive appends and reports when it is
 * exactly full.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;

public final class FixedByteBuffer {
    private final byte[] data;
    private int position;

    /**
     * A negative capacity makes the array allocation throw NegativeArraySizeException.
     */
    public FixedByteBuffer(int capacity) {
        data = new byte[capacity];
        position = 0;
    }

    /**
     * Returns the backing array itself, so writes through it change the buffer's contents.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Both checks run before anything is copied, so a rejected call leaves position unchanged. For
     * example, with capacity 8, appending 5 bytes returns false, appending 3 more returns true,
     * and any later append throws. Appending 4 bytes at position 5 throws "Too much data." An
     * empty array copies nothing and returns false.
     */
    public final boolean appendBytes(byte[] buffer) {
        if (position >= data.length) {
            throw new MetafileException("Buffer is filled yet.");
        }

        if (position + buffer.length > data.length) {
            throw new MetafileException("Too much data.");
        }

        ArrayCopy.copy(buffer, 0, data, position, buffer.length);
        position += buffer.length;
        return position == data.length;
    }
}
