/*
 * Contract for short buffers with element get and set by both int and long index, over
 * ArrayAccess.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.flatarrays.ArrayAccess;

public interface ShortBuffer extends ArrayAccess<Short> {
    short getShort(int index);

    void setShort(int index, short value);

    short getShortAt(long index);

    void setShortAt(long index, short value);
}
