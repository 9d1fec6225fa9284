/*
 * Writes each pixel as one luminance byte for PixelRowSaverBase, weighting red, green and blue by
 * 0.299, 0.587 and 0.114.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.raw;

import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class Gray8Saver extends PixelRowSaverBase {
    public Gray8Saver(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    protected int bytesPerPixel() {
        return 1;
    }

    @Override
    protected void writePixel(int column, byte red, byte green, byte blue, byte[] row) {
        // Masking with 255 removes the sign of the byte channels. Gray 128, 128, 128 gives about
        // 128.0 before castToByte, because the weights sum to 1.
        row[column] = TypeUtils.castToByte(0.299D * (red & 255) + 0.587D * (green & 255) + 0.114D * (blue & 255));
    }
}
