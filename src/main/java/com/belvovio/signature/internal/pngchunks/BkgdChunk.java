/*
 * Writes a background chunk, treating paletteIndex as a packed 0xRRGGBB color and splitting it
 * into three 16-bit samples after the 4-byte chunk type.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;

public class BkgdChunk extends BkgdChunkBase
{
    private int paletteIndex;

    public int getPaletteIndex()
    {
        return paletteIndex;
    }

    public void setPaletteIndex(int value)
    {
        this.paletteIndex = value;
    }

    @Override
    protected byte[] toBytes()
    {
        byte[] result = new byte[10];
        y.d(ChunkType.BKGD, result, 0);
        int pindex = paletteIndex;
        // paletteIndex 0x00FF8000 gives red 0xFF, green 0x80 and blue 0x00; bits above 23 are
        // ignored.
        int red = (pindex >> 16) & 0xff;
        int green = (pindex >> 8) & 0xff;
        int blue = pindex & 0xff;
        // Each sample is stored as a 16-bit value; only the low byte is set.
        result[5] = (byte)red;
        result[7] = (byte)green;
        result[9] = (byte)blue;
        return result;
    }
}
