/*
 * Writes a single 16-bit big-endian value after a 4-byte type. The body is 6 bytes, so the written
 * length is 2, and an unset value is written as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;

public class ShortValueChunk extends FixedChunk {
    private int value;

    public ShortValueChunk() {
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected byte[] getData() {
        
        byte[] data = new byte[6];
        BigEndianConverter.writeUInt32(0x624B4744, data, 0);
        // the value follows the 4-byte chunk type
        BigEndianConverter.writeInt16(value, data, 4);
        return data;
    }
}
