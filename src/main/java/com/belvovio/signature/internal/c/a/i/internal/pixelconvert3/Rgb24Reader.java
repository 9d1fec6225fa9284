/*
 * Packs three-byte R, G, B groups into opaque ARGB ints, one int per group.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;

/**
 * Used to write output data from 3 byte RGB format into ARGB32 data.
 */
public class Rgb24Reader extends PixelReader
{
    public Rgb24Reader(ImageSink sink, PngImageInfo colorInfo)
    {
        super(sink, colorInfo);
    }

    /**
     * Alpha is forced to 0xFF because the input carries none, so bytes 1, 2, 3 give 0xFF010203;
     * the byte count must be a multiple of three.
     */
    @Override
    protected int[] toInts(byte[] data)
    {
        int[] output = new int[data.length / 3];
        for (int index = 0, i = 0; i < data.length; i += 3, index++)
            output[index] =
                (0xff << 24) | ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
        return output;
    }
}
