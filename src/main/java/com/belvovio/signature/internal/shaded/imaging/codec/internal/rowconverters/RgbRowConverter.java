/*
 * Converts each row to packed ints with PixelReader.readRgb and sets alpha 0xFF on every pixel
 * except those equal to the transparent colour. Only fillRow is overridden, so rendering uses the
 * base class's getRow and setRGB loop.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelReader;

import java.awt.image.BufferedImage;

public class RgbRowConverter extends RowConverter {
    private boolean hasTransparency;
    private int transparentRgb = 0;

    public RgbRowConverter(ImageSource source, BufferedImage buffer) {
        super(source, buffer);

        hasTransparency = source.getColorInfo().getTransparency() != null;
        if (hasTransparency) {
            int[] rgb = source.getColorInfo().getTransparency().getTransparentRgb();
            // Packed with rgb[0] highest, so {0, 255, 0} gives 0x00FF00, and compared with
            // readRgb's result before alpha is added.
            transparentRgb = rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }
    }

    @Override
    protected void fillRow(PixelRow row, int[] rgb) {
        for (int x = 0; x < rgb.length; x++) {
            rgb[x] = PixelReader.readRgb(row, x);

            if (!hasTransparency || (rgb[x] != transparentRgb)) {
                rgb[x] |= 0xff << 24;
            }
        }
    }
}
