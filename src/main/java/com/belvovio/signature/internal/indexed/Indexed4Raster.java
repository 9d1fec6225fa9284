/*
 * Unpacks 4-bit palette indices, two per byte with the high nibble first, into one int per pixel.
 * The buffer path stores the raw indices in band 0 of the raster. The image path maps each index
 * through the 16-entry default palette and writes the whole area with one setRGB call.
 */
package com.belvovio.signature.internal.indexed;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorPalette2;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

/**
 * Reads data from the 4bppIndexed and writes it based on the target format.
 */
@Deprecated
public class Indexed4Raster extends RasterDecoderBase {
    public Indexed4Raster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage, imageData);
    }

    @Override
    protected void decodeToBuffer() {
        int[] pixels = decodePixels(false);
        getRaster().setSamples(left, top, width, height, 0, pixels);
    }

    @Override
    protected void decodeToImage() {
        int[] pixels = decodePixels(true);
        getBufferedImage().setRGB(left, top, width, height, pixels, 0, width);
    }

    /**
     * With width 3, pixels 0 and 1 come from the high and low nibbles of byte 0, and pixel 2 from
     * the high nibble of byte 1. The next row then starts at byte 2 + rowPadding. A zero width or
     * height gives an empty array, so the loop never divides by width.
     */
    private int[] decodePixels(boolean convert) {
        byte[] bytes = getRawBytes();
        int offset = 0;
        int shifter = 4;
        int[] pixels = new int[width * height];

        for (int i = 0; i < pixels.length; ++i) {
            int index = (bytes[offset] >> shifter) & 0x0F;
            pixels[i] = convert ? lookupColor(index) : index;

            // This check runs before the nibble step, so a row that ends on a low nibble advances
            // offset once rather than twice.
            if ((i + 1) % width == 0) {
                // Next row.
                shifter = 4;
                offset += rowPadding + 1;
            } else if (shifter == 0) {
                // Next byte.
                shifter = 4;
                ++offset;
            } else if (shifter == 4) {
                // Next pixel of the same byte.
                shifter = 0;
            }
        }

        return pixels;
    }

    private int lookupColor(int index) {
        return ColorPalette2.DEFAULT_16[index];
    }
}
