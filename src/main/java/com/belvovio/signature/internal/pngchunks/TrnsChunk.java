/*
 * Writes a transparency chunk as the 4-byte type followed by the transparency bytes unchanged.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;

public class TrnsChunk extends PngChunk
{
    private byte[] transparency;

    public byte[] getTransparency()
    {
        return transparency;
    }

    public void setTransparency(byte[] value)
    {
        // Stores the array reference, so later edits to the array change what toBytes writes.
        this.transparency = value;
    }

    public TrnsChunk()
    {
        transparency = com.belvovio.signature.internal.c.a.i.internal.lp.a.a;
    }

    public TrnsChunk(byte[] transparency)
    {
        this.transparency = transparency;
    }

    @Override
    protected byte[] toBytes()
    {
        // Length is 4 plus the array length, so 3 bytes give 7. A null array throws
        // NullPointerException.
        byte[] result = new byte[4 + transparency.length];
        y.d(ChunkType.TRNS, result, 0);
        System.arraycopy(transparency, 0, result, 4, transparency.length);
        return result;
    }
}
