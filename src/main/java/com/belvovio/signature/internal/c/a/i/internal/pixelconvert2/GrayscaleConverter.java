/*
 * Builds the per-byte lookup table that IndexedPixelConverter uses to turn packed palette indices
 * into gray pixels: each index's palette color is reduced to one luminance value, which is written
 * three times per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.RenderCallback;

class GrayscaleConverter extends IndexedPixelConverter {
    //~Constructors

    public GrayscaleConverter(int roiWidth, int roiHeight, int roiStride, PixelFormat2 roiPixelFormat,
                              Rectangle2 roi, PixelFormat2 dstPixelFormat, int dstStride, RenderCallback sourcePalette) {
        super(roiWidth, roiHeight, roiStride, roiPixelFormat, roi.deepClone(), dstPixelFormat, dstStride, sourcePalette);
    }

    //~Construction methods

    @Override
    protected byte[][] buildLookup(int[] sourcePalette) {
        byte[][] result = new byte[256][];
        int byteMaxSize = bytesPerGroup * pixelsPerByte;
        for (int index = 0; index < 256; index++) {
            result[index] = new byte[byteMaxSize];
            int resultIndex = 0;
            for (int groupIndex = 0; groupIndex < pixelsPerByte; groupIndex++) {
                // Pixels are taken high bits first; with 4 bits per pixel, byte 0xA3 yields index
                // 10 (shift 4) and then index 3 (shift 0).
                int i = (index >> (8 - (groupIndex + 1) * srcBitsPerPixel)) & indexMask;
                int argb = sourcePalette[i];
                byte r = (byte) ((argb >> 16) & 0xFF);
                byte g = (byte) ((argb >> 8) & 0xFF);
                byte b = (byte) (argb & 0xFF);
                // Weights are the Rec. 709 luma coefficients applied to unsigned channel values;
                // the sum is truncated, not rounded, so pure red (255, 0, 0) gives 54.213 and
                // stores 54.
                byte gray = (byte) (0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF));
                result[index][resultIndex++] = gray;
                result[index][resultIndex++] = gray;
                result[index][resultIndex++] = gray;
            }
        }

        return result;
    }


}
