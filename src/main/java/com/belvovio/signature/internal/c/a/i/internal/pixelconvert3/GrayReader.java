/*
 * Expands one gray byte per pixel into a fully opaque ARGB int with the gray value in red, green
 * and blue.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;

/**
 * Used to write output data from 1 byte gray format into ARGB32 data.
 */
public class GrayReader extends PixelReader
{
    public GrayReader(ImageSink sink, PngImageInfo colorInfo)
    {
        super(sink, colorInfo);
    }

    /**
     * Produces one int per input byte with alpha fixed at 0xFF, so gray 0x40 becomes 0xFF404040
     * and any byte count is accepted.
     */
    @Override
    protected int[] toInts(byte[] data)
    {
        int[] output = new int[data.length];

        for (int i = 0; i < data.length; ++i)
            output[i] =
                (0xff << 24) | ((data[i] & 0xff) << 16) | ((data[i] & 0xff) << 8)
                    | (data[i] & 0xff);
        return output;
    }
}
