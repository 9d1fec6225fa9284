/*
 * Writes one value as a single byte after a 4-byte type, giving a 5-byte body and a written length
 * of 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ValueChunk extends FixedChunk {
    private int value;

    public ValueChunk() {
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected byte[] getData() {
        
        byte[] data = new byte[5];
        BigEndianConverter.writeUInt32(0x624B4744, data, 0);
        // One byte holds the value, so whatever TypeHelper.toByte makes of a larger int is what
        // gets written. An unset value writes 0.
        data[4] = TypeHelper.toByte(Integer.valueOf(value), 9);
        return data;
    }
}
