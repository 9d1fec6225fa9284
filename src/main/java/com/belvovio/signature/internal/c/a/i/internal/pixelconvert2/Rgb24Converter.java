/*
 * Supplies IndexedPixelConverter with a lookup table that turns each source byte of packed palette
 * indices into red, green and blue bytes per pixel, dropping the palette color's alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.RenderCallback;

class Rgb24Converter extends IndexedPixelConverter {
    //~Constructors

    public Rgb24Converter(int srcWidth, int srcHeight, int srcStride, PixelFormat2 srcPixelFormat, Rectangle2 roi,
                          PixelFormat2 dstPixelFormat, int dstStride, RenderCallback sourcePalette) {
        super(srcWidth, srcHeight, srcStride, srcPixelFormat, roi.deepClone(), dstPixelFormat, dstStride, sourcePalette);
    }

    //~Construction methods

    @Override
    protected byte[][] buildLookup(int[] sourcePalette) {
        byte[][] result = new byte[256][];
        // Each entry holds every pixel of one source byte; at 1 bit per pixel and 3 destination
        // bytes per pixel that is 8 × 3 = 24 bytes.
        int byteMaxSize = bytesPerGroup * pixelsPerByte;
        for (int index = 0; index < 256; index++) {
            result[index] = new byte[byteMaxSize];
            int resultIndex = 0;
            for (int groupIndex = 0; groupIndex < pixelsPerByte; groupIndex++) {
                int i = (index >> (8 - (groupIndex + 1) * srcBitsPerPixel)) & indexMask;
                int argb = sourcePalette[i];
                byte r = (byte) ((argb >> 16) & 0xFF);
                byte g = (byte) ((argb >> 8) & 0xFF);
                byte b = (byte) ((argb) & 0xFF);
                // Bytes go out in R, G, B order per pixel, the reverse of the B, G, R layout
                // Bgr24Converter writes.
                result[index][resultIndex++] = r;
                result[index][resultIndex++] = g;
                result[index][resultIndex++] = b;
            }
        }

        return result;
    }
}
