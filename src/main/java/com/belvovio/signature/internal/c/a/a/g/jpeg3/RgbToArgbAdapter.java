/*
 * Adapts byte pixel data to a PixelFilter's putArgbPixels by packing each three-byte pixel into
 * one ARGB int with full alpha. The context-taking variant is not supported and throws.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.codecs.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.codecs.imaging.core.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;

public class RgbToArgbAdapter implements PixelSink
{
    private final PixelFilter sink;
    private final boolean opaque;

    public RgbToArgbAdapter(PixelFilter sink, boolean opaque)
    {
        this.sink = sink;
        this.opaque = opaque;
    }

    @Override
    public void putPixels(Rectangle2 area, byte[] data, Point2 dpi, Point2 paletteSize)
    {
        // A buffer of 7 bytes is rejected because it cannot be split into whole pixels.
        if (data.length % 3 != 0)
            throw new ArgumentException2(
                    "Data must contain 3 bytes for each pixel.");

        // Pack each 3-byte pixel into an opaque ARGB value
        int[] rgbData = new int[data.length / 3];
        int i = 0;
        for (int dataIndex = 0; dataIndex < data.length; dataIndex += 3)
        {
            // The third byte becomes bits 16-23, the second bits 8-15 and the first bits 0-7:
            // bytes 0x10, 0x20, 0x30 give 0xFF302010.
            int value = (0xff << 24) |
                    ((data[dataIndex + 2] & 0xff) << 16) |
                    ((data[dataIndex + 1] & 0xff) << 8) |
                    (data[dataIndex] & 0xff);
            rgbData[i++] = value;
        }

        // Area, dpi and palette size are passed on unchanged, in the same argument order.
        sink.putArgbPixels(area, rgbData, dpi, paletteSize);
    }

    @Override
    public void putPixelsWithContext(Rectangle2 area, byte[] data, Point2 dpi, Point2 paletteSize, LoadContext context)
    {
        throw new NotSupportedException2();
    }
}
