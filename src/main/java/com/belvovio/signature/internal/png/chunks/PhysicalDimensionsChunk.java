/*
 * Holds horizontal and vertical pixel densities plus a unit code. encode writes them as the pHYs
 * type code followed by two four-byte values and one byte.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PhysicalDimensionsChunk extends Chunk {
    private int pixelsPerUnitX;
    private int pixelsPerUnitY;
    private int unitSpecifier;

    public int getPixelsPerUnitX() {
        return pixelsPerUnitX;
    }

    public void setPixelsPerUnitX(int value) {
        pixelsPerUnitX = value;
    }

    public int getPixelsPerUnitY() {
        return pixelsPerUnitY;
    }

    public void setPixelsPerUnitY(int value) {
        pixelsPerUnitY = value;
    }

    public int getUnitSpecifier() {
        return unitSpecifier;
    }

    public void setUnitSpecifier(int value) {
        unitSpecifier = value;
    }

    @Override
    protected byte[] encode() {
        // 13 bytes: type code at 0, X density at 4 and Y density at 8 as big-endian unsigned
        // 32-bit values, unit at 12; writeTo records a length of 9.
        byte[] data = new byte[13];
        BigEndianBytes.writeUInt32(ChunkType.PHYSICAL_DIMENSIONS, data, 0);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (pixelsPerUnitX), 9), data, 4);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (pixelsPerUnitY), 9), data, 8);
        // Only one byte is kept for the unit, converted by TypeHelper.castToByte.
        data[12] = TypeHelper.castToByte((Object) (unitSpecifier), 9);
        return data;
    }
}
