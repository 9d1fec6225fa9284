/*
 * Unpacks 1-bit pixels, most significant bit first, into one int per pixel. The buffer path stores
 * the bits as samples in band 0. The image path maps 0 to opaque black and 1 to opaque white, then
 * writes the area with one setRGB call.
 */
package com.belvovio.signature.internal.indexed;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;

/**
 * Decodes data from 1bpp-encoded bitmap.
 */
@Deprecated
public class MonochromeRaster extends RasterDecoderBase {

    private static final int blackArgb = Color2.fromArgb(0xff, 0x00, 0x00, 0x00).toArgb();
    private static final int whiteArgb = Color2.fromArgb(0xff, 0xff, 0xff, 0xff).toArgb();

    MonochromeRaster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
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

    private int[] decodePixels(boolean convert) {
        byte[] bytes = getRawBytes();
        int offset = 0;
        int shifter = 7;
        int[] pixels = new int[width * height];

        // With width 10, byte 0 supplies pixels 0-7 from bit 7 down to bit 0, and bits 7 and 6 of
        // byte 1 supply pixels 8 and 9. The next row then starts at byte 2 + rowPadding.
        for (int i = 0; i < pixels.length; ++i) {
            int value = (bytes[offset] >> shifter) & 0x01;
            pixels[i] = convert ? selectColor(value) : value;

            --shifter;

            // This check runs before the byte-end case. When the width is a multiple of 8, shifter
            // is already -1 at row end, yet offset still moves only once.
            if ((i + 1) % width == 0) {
                // Next row.
                shifter = 7;
                offset += rowPadding + 1;

            } else if (shifter == -1) {
                // Next byte.
                shifter = 7;
                ++offset;
            }
        }

        return pixels;
    }

    private int selectColor(int value) {
        return value == 0 ? blackArgb : whiteArgb;
    }
}
