/*
 * Writes a histogram chunk: the chunk type, then each frequency as a 2-byte field in array order.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;

public class HistChunk extends PngChunk
{
    private int[] frequencies;

    public int[] getFrequencies()
    {
        return frequencies;
    }

    public void setFrequencies(int[] value)
    {
        // Stores the array reference, so later edits to the array change what toBytes writes.
        this.frequencies = value;
    }

    @Override
    protected byte[] toBytes()
    {
        // Two bytes per frequency after the 4-byte type: 3 entries give 4 + 6 = 10 bytes. A null
        // array throws NullPointerException.
        int len = 4 + (frequencies.length * 2);
        byte[] result = new byte[len];
        y.d(ChunkType.HIST, result, 0);
        int index = 4;
        for (int frequence : frequencies)
        {
            y.c(frequence, result, index);
            index += 2;
        }

        return result;
    }
}
