/*
 * Writes each pixel as a two-byte luminance sample for PixelRowSaverBase, low byte first.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.raw;

import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class Gray16Saver extends PixelRowSaverBase {
    public Gray16Saver(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    protected int bytesPerPixel() {
        return 2;
    }

    @Override
    protected void writePixel(int column, byte red, byte green, byte blue, byte[] row) {
        int offset = column * bytesPerPixel();
        // Luma in the range 0 to 255 is scaled by 257 to span 0 to 65535, and 0.5 is added before
        // castToInt; white gives 255 × 257 + 0.5 = 65535.5.
        int value = TypeUtils.castToInt((0.299D * (red & 255) + 0.587D * (green & 255) + 0.114D * (blue & 255)) * 257D + 0.5D);

        // The low byte comes first, so 300 (0x012C) is stored as 0x2C followed by 0x01.
        row[offset] = (byte) (((value & 65535) & 255));
        row[offset + 1] = (byte) (((value & 65535) >> 8));
    }
}
