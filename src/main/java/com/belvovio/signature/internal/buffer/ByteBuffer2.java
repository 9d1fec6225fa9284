/*
 * Contract for byte buffers that give single-byte access by int or long index and copy ranges to
 * and from a ColorSpace2 stream, with copyFrom returning a byte count.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.flatarrays.ArrayAccess;

public interface ByteBuffer2 extends ArrayAccess<Byte>
{
    byte getByte(int index);

    void setByte(int index, byte value);

    byte getByteAt(long index);

    void setByteAt(long index, byte value);

    void copyTo(ColorSpace2 stream);

    void copyTo(ColorSpace2 stream, long offset, long count);

    int copyFrom(ColorSpace2 stream, long offset, long count);
}
