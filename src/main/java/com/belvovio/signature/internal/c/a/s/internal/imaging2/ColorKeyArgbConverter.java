/*
 * Converts PNG rows to ARGB ints through the inherited fillImage, making pixels opaque except
 * those whose RGB value equals the color key from the source's transparency info.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging2;

import com.belvovio.signature.internal.c.a.s.internal.png.PixelReader;
import com.belvovio.signature.internal.c.a.s.internal.png.PixelRow;
import com.belvovio.signature.internal.c.a.s.internal.png.PngDecoderContext;

import java.awt.image.BufferedImage;

public class ColorKeyArgbConverter extends RowConverter {

    private boolean hasKey;
    private int keyColor = 0;

    public ColorKeyArgbConverter(PngDecoderContext source, BufferedImage target) {
        super(source, target);
        hasKey = source.getColorInfo().getTransparency() != null;
        if (hasKey) {
            int[] keys = source.getColorInfo().getTransparency().getColorKey();
            // Packs the three key values into one int shaped like readRgb's result, so keys 10,
            // 20, 30 give 0x0A141E.
            keyColor = (keys[0] << 16) | (keys[1] << 8) | keys[2];
        }
    }

    @Override
    protected void convertRow(PixelRow row, int[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = PixelReader.readRgb(row, i);
            // The comparison runs before alpha is added, so a matching pixel is left without the
            // 0xff000000 bits; with no key every pixel is made opaque.
            if (!hasKey || buf[i] != keyColor)
                buf[i] |= 0xff000000;
        }
    }
}
