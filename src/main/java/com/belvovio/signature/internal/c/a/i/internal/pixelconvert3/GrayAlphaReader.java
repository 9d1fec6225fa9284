/*
 * Expands gray plus alpha byte pairs into ARGB ints whose red, green and blue all repeat the gray
 * byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;

/**
 * Used to write output data from 2 byte gray-alpha format into ARGB32 data.
 */
public class GrayAlphaReader extends PixelReader
{
    public GrayAlphaReader(ImageSink sink, PngImageInfo colorInfo)
    {
        super(sink, colorInfo);
    }

    /**
     * The second byte of each pair becomes alpha and the first is copied into all three colour
     * channels, so the pair 0x80, 0xFF yields 0xFF808080; an even byte count is expected.
     */
    @Override
    protected int[] toInts(byte[] data)
    {
        int[] output = new int[data.length / 2];
        for (int i = 0, index = 0; i < data.length; i += 2)
            output[index++] = ((data[i + 1] & 0xff) << 24) | ((data[i] & 0xff) << 16)
                              | ((data[i] & 0xff) << 8) | (data[i] & 0xff);
        return output;
    }
}
