/*
 * Writes each pixel as three bytes in red, green, blue order for PixelRowSaverBase, copying the
 * channel bytes unchanged.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.raw;

import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class Rgb24Saver extends PixelRowSaverBase {
    public Rgb24Saver(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    protected int bytesPerPixel() {
        return 3;
    }

    @Override
    protected void writePixel(int column, byte red, byte green, byte blue, byte[] row) {
        int offset = column * bytesPerPixel();
        // The pixel at column 4 takes bytes 12 to 14 of the row buffer.
        row[offset] = red;
        row[offset + 1] = green;
        row[offset + 2] = blue;
    }
}
