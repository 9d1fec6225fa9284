/*
 * Supplies AbstractGray16Converter with a gray value taken from ColorPalette2.DEFAULT_256, indexed
 * by the rounded mean of a pixel's red, green and blue bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorPalette2;

@Deprecated
public class Gray16PaletteConverter extends AbstractGray16Converter {

    public Gray16PaletteConverter(final Bitmap2 image, final PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    protected int toGray(int rgbColor) {
        int a = ((rgbColor >> 24) & 0xff);
        int g = (((rgbColor >> 16) & 0xff) +
                ((rgbColor >> 8) & 0xff) +
                ((rgbColor >> 0) & 0xff));

        // The mean lies in 0-255, which bounds the palette index. For example, channels 10, 20 and
        // 31 sum to 61, average 20.33 and round to 20.
        float gray = g / 3.0f;
        int val = Math.round(gray);
        return ColorPalette2.DEFAULT_256[val];
    }


}
