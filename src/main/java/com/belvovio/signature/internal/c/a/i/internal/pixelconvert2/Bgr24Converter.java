package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.RenderCallback;

/**
 * Expands palette indices into 3 bytes per pixel in B, G, R order. Alpha is dropped.
 */
public class Bgr24Converter extends IndexedPixelConverter {
    //~Constructors

    /**
     * Initializes new instance of  {@link Bgr24Converter}  class.
     *
     * @param roiWidth Region of interest width in pixels.
     * @param roiHeight Region of interest height in pixels.
     * @param roiStride Region of interest stride.
     * @param roiPixelFormat Region of interest pixel format.
     * @param roi Region of interest.
     * @param dstPixelFormat Destination pixel format for each pixel.
     * @param dstStride Destination stride size.
     * @param sourcePalette Source palette.
     */
    public Bgr24Converter(int roiWidth, int roiHeight, int roiStride, PixelFormat2 roiPixelFormat, Rectangle2 roi,
                          PixelFormat2 dstPixelFormat, int dstStride, RenderCallback sourcePalette) {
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
                // Pixels are read from the high bits down. At 4 bpp, byte 0xA3 yields index 0xA
                // and then index 0x3.
                int i = (index >> (8 - (groupIndex + 1) * srcBitsPerPixel)) & indexMask;
                int argb = sourcePalette[i];
                byte r = (byte) ((argb >> 16) & 0xFF);
                byte g = (byte) ((argb >> 8) & 0xFF);
                byte b = (byte) ((argb) & 0xFF);
                // Blue is stored first.
                result[index][resultIndex++] = b;
                result[index][resultIndex++] = g;
                result[index][resultIndex++] = r;
            }
        }

        return result;
    }
}
