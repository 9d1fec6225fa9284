package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.RenderCallback;

/**
 * Represents indexed pixel data convertion to 16-bit RGB555 format.
 *
 */
public class Rgb555Converter extends IndexedPixelConverter {
    //~Constants

    private final static int channelMask = 31;

    //~Constructors

    /**
     * Initializes new instance of  {@link Rgb555Converter}  class.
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
    public Rgb555Converter(int roiWidth, int roiHeight, int roiStride, PixelFormat2 roiPixelFormat, Rectangle2 roi,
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
                int i = (index >> (8 - (groupIndex + 1) * srcBitsPerPixel)) & indexMask;
                int argb = sourcePalette[i];
                byte b = (byte) ((argb) & 0xFF);
                byte g = (byte) ((argb >> 8) & 0xFF);
                byte r = (byte) ((argb >> 16) & 0xFF);

                // Scales 0..255 down to 0..31 with rounding. 255 gives 31.0, so 31; 128 gives
                // 15.56 + 0.5, so 16.
                double mul = 255d / 31d;
                // Red occupies bits 10-14, green bits 5-9 and blue bits 0-4. Bit 15 stays zero.
                int rgb555 =
                        (((int) ((r & 0xFF) / mul + 0.5) & channelMask) << 10) |
                                (((int) ((g & 0xFF) / mul + 0.5) & channelMask) << 5) |
                                ((int) ((b & 0xFF) / mul + 0.5) & channelMask);

                // Low byte first. White is 0x7FFF, stored as 0xFF then 0x7F.
                result[index][resultIndex++] = (byte) (rgb555 & 0xFF);
                result[index][resultIndex++] = (byte) ((rgb555 & 0xFF00) >> 8);
            }
        }

        return result;
    }
}
