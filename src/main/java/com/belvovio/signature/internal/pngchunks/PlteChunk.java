/*
 * Writes a palette chunk: the chunk type followed by the red, green and blue bytes of each palette
 * entry in order.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.pixels.y;

public class PlteChunk extends PngChunk
{
    private IColorPalette palette;

    public PlteChunk(IColorPalette palette)
    {
        this.palette = palette;
    }

    public IColorPalette getPalette()
    {
        return palette;
    }

    public void setPalette(IColorPalette value)
    {
        this.palette = value;
    }

    @Override
    protected byte[] toBytes()
    {
        // The loop count comes from getEntriesCount, so getArgb32Entries must return at least that
        // many entries. A null palette throws NullPointerException.
        int entries = palette.getEntriesCount();
        // Three bytes per entry after the type: 16 entries give 4 + 48 = 52 bytes.
        byte[] result = new byte[4 + (entries * 3)];
        y.d(ChunkType.PLTE, result, 0);
        int index = 4;
        int[] entryArr = palette.getArgb32Entries();
        for (int i = 0; i < entries; i++)
        {
            int clrint = entryArr[i];
            // Alpha in bits 24 to 31 is dropped: 0x80FF4020 writes FF 40 20.
            byte red = (byte)((clrint >> 16) & 0xff);
            byte green = (byte)((clrint >> 8) & 0xff);
            byte blue = (byte)(clrint & 0xff);
            result[index++] = red;
            result[index++] = green;
            result[index++] = blue;
        }

        return result;
    }
}
