/*
 * Writes two 32-bit big-endian values and a unit byte after a 4-byte type. The values come from
 * setX, setY and setUnit, and unset fields are written as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.imaging.BigEndianConverter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PhysicalDimensionsChunk extends ChunkWriter {
    private int x;
    private int y;
    private int unit;

    public PhysicalDimensionsChunk() {
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    protected byte[] getData() {
        // The 4 type bytes are followed by x at offset 4, y at 8 and the unit at 12. That makes 13
        // bytes, so the written length is 9.
        byte[] data = new byte[13];
        BigEndianConverter.writeUInt32(0x70485973, data, 0);
        BigEndianConverter.writeUInt32(TypeHelper.toInt(Integer.valueOf(x), 9), data, 4);
        BigEndianConverter.writeUInt32(TypeHelper.toInt(Integer.valueOf(y), 9), data, 8);
        data[12] = TypeHelper.toByte(Integer.valueOf(unit), 9);
        return data;
    }
}
