/*
 * Turns each row's sample values into opaque gray ARGB ints by looking them up in a table built
 * from the bit depth, and makes the transparent index fully clear; rows are written by the
 * inherited fillImage.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.imaging5.ImageTypeSpecifiers;
import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;

public class PaletteConverter extends RowConverter {
    private byte[] palette;
    private boolean hasKey = false;
    private int keyIndex = 0;

    public PaletteConverter(PngDecoderContext source, BufferedImage target) {
        super(source, target);

        palette = ImageTypeSpecifiers.createSampleTable(source.header.bitDepth);

        hasKey = source.getColorInfo().getTransparency() != null;
        if (hasKey)
            keyIndex = source.getColorInfo().getTransparency().getTransparentIndex();
    }

    @Override
    protected void convertRow(PixelRow row, int[] buf) {
        for (int i = 0; i < buf.length; i++) {
            int j = row.samples[i];
            // Masking with 0xff reads the table byte as 0 to 255, so a byte of 0x80 yields
            // 0xFF808080.
            int grayLevel = palette[j] & 0xff;

            if (!hasKey || j != keyIndex) {
                buf[i] = (0xff << 24) | (grayLevel << 16) | (grayLevel << 8) | grayLevel;
            } else {
                buf[i] = 0; // transparent pixel
            }
        }
    }
}
