/*
 * Serializes a pHYs chunk: pixels per unit on each axis as 32-bit values, then a one-byte unit
 * specifier.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngPhysicalChunk extends PngChunk {
    private int pixelsPerUnitX;
    private int pixelsPerUnitY;
    private int unitSpecifier;

    public PngPhysicalChunk() {
    }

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

    public void setUnitSpecifier(int value) {
        this.unitSpecifier = value;
    }

    @Override
    protected byte[] getChunkData() {
        // 13 bytes: type code at 0, X at 4, Y at 8 and the unit byte at 12.
        byte[] numArray = new byte[13];
        ByteConverter.writeUint32(1883789683L, numArray, 0);
        // Masking to 32 bits writes a negative count as its unsigned two's-complement value; the
        // same applies to Y.
        ByteConverter.writeUint32((long) this.pixelsPerUnitX & 4294967295L, numArray, 4);
        ByteConverter.writeUint32((long) this.pixelsPerUnitY & 4294967295L, numArray, 8);
        // Only the low 8 bits of unitSpecifier are kept.
        numArray[12] = (byte) this.unitSpecifier;
        return numArray;
    }
}
