/*
 * Writes a physical pixel dimensions chunk: the chunk type, X and Y pixels per unit, and a unit
 * byte.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;

public class PhysChunk extends PngChunk
{
    private int pixelsPerUnitX;
    private int pixelsPerUnitY;
    private int unitSpecifier;

    public int getPixelsPerUnitX()
    {
        return pixelsPerUnitX;
    }

    public void setPixelsPerUnitX(int value)
    {
        this.pixelsPerUnitX = value;
    }

    public int getPixelsPerUnitY()
    {
        return pixelsPerUnitY;
    }

    public void setPixelsPerUnitY(int value)
    {
        this.pixelsPerUnitY = value;
    }

    public int getUnitSpecifier()
    {
        return unitSpecifier;
    }

    public void setUnitSpecifier(int value)
    {
        this.unitSpecifier = value;
    }

    @Override
    protected byte[] toBytes()
    {
        // 13 bytes in all. The masks keep a negative int's 32-bit pattern, and only the low 8 bits
        // of unitSpecifier are written.
        byte[] result = new byte[13];
        y.d(ChunkType.PHYS, result, 0);
        y.d(pixelsPerUnitX & 0xffff_ffffL, result, 4);
        y.d(pixelsPerUnitY & 0xffff_ffffL, result, 8);
        result[12] = (byte)unitSpecifier;
        return result;
    }
}
