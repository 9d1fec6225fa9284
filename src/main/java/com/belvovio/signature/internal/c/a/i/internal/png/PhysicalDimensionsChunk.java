/*
 * Holds horizontal and vertical pixels-per-unit values plus a unit code and writes them as a
 * payload for PngChunk.writeTo. After the type code equal to PngChunkType.PHYSICAL_DIMENSIONS,
 * each density takes four bytes and the unit takes one.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PhysicalDimensionsChunk extends PngChunk {
    private int pixelsPerUnitX;
    private int pixelsPerUnitY;
    private int unit;

    public int getPixelsPerUnitX() {
        return this.pixelsPerUnitX;
    }

    public void setPixelsPerUnitX(int value) {
        this.pixelsPerUnitX = value;
    }

    public int getPixelsPerUnitY() {
        return this.pixelsPerUnitY;
    }

    public void setPixelsPerUnitY(int value) {
        this.pixelsPerUnitY = value;
    }

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int value) {
        this.unit = value;
    }

    @Override
    protected byte[] buildPayload() {
        // Offsets: type code at 0, X density at 4, Y density at 8, unit at 12, so 4 + 4 + 4 + 1 =
        // 13 bytes.
        byte[] data = new byte[13];
        ByteOrderUtils.writeUInt32(1883789683L, data, 0);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.pixelsPerUnitX), 9), data, 4);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.pixelsPerUnitY), 9), data, 8);
        data[12] = TypeHelper.toByte(Integer.valueOf(this.unit), 9);
        return data;
    }
}
