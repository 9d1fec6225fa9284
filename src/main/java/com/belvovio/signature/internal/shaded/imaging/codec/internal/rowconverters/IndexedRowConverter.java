/*
 * Maps each row sample through a gray palette built from the header's bit depth into a packed ARGB
 * int, and clears the whole pixel to 0 when the sample equals the transparent index. Only fillRow
 * is overridden, so rendering runs through the base class's getRow and setRGB loop.
 */
package com.belvovio.signature.internal.shaded.imaging.codec.internal.rowconverters;

import com.belvovio.signature.internal.core.api.imaging.internal.colormodels.ImageTypeSpecifiers;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.ImageSource;
import com.belvovio.signature.internal.shaded.imaging.codec.internal.raster.PixelRow;

import java.awt.image.BufferedImage;

public class IndexedRowConverter extends RowConverter {
    private byte[] palette;
    private boolean hasTransparency = false;
    private int transparentIndex = 0;

    public IndexedRowConverter(ImageSource image, BufferedImage buffer) {
        super(image, buffer);

        palette = ImageTypeSpecifiers.createGrayPalette(image.header.bitDepth);
        hasTransparency = image.getColorInfo().getTransparency() != null;
        if (hasTransparency) {
            transparentIndex = image.getColorInfo().getTransparency().getTransparentIndex();

        }
    }

    @Override
    protected void fillRow(PixelRow row, int[] rgb) {
        // rgb.length is the image width set by the base class, and samples are read one per pixel.
        for (int x = 0; x < rgb.length; x++) {
            int sample = row.samples[x];
            int value = palette[sample] & 0xFF;


            if (hasTransparency && sample == transparentIndex) {
                rgb[x] = 0;
            } else {
                // For example, palette value 0x7F gives 0xFF7F7F7F.
                rgb[x] = 0xFF << 24 | value << 16 | value << 8 | value;
            }
        }
    }
}
