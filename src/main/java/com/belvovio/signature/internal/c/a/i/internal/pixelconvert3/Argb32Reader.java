/*
 * Turns scanline bytes laid out as R, G, B, A per pixel into packed ARGB ints, one per four bytes,
 * which the base reader then hands to its image sink.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;

/**
 * Used to write output data from 4 byte RGBA format into ARGB32 data.
 */
public class Argb32Reader extends PixelReader
{
    public Argb32Reader(ImageSink sink, PngImageInfo colorInfo)
    {
        super(sink, colorInfo);
    }

    /**
     * Moves the fourth byte of each group to the top eight bits and the first three to red, green
     * and blue, so bytes 10, 20, 30, 40 give 0x280A141E; the byte count is expected to be a
     * multiple of four.
     */
    @Override
    protected int[] toInts(byte[] data)
    {
        int[] output = new int[data.length / 4];
        for (int index = 0, i = 0; i < data.length; i += 4, index++)
            output[index] =
                ((data[i + 3] & 0xff) << 24) | ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8)
                    | (data[i + 2] & 0xff);
        return output;
    }
}
