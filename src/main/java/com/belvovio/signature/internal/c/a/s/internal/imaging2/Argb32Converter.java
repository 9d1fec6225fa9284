/*
 * Converts decoded PNG rows to packed ARGB ints by reading each pixel with PixelReader.readArgb32,
 * leaving the inherited fillImage to write each row into the target image.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.PixelReader;
import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;

public class Argb32Converter extends RowConverter {
    public Argb32Converter(PngDecoderContext source, BufferedImage target) {
        super(source, target);
    }

    @Override
    protected void convertRow(PixelRow row, int[] buf) {
        for (int i = 0; i < buf.length; i++)
            buf[i] = PixelReader.readArgb32(row, i);
    }
}
