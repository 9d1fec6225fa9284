/*
 * Converts four-byte pixels inside a rectangle to three bytes, in two stages. First, each of the
 * first three bytes is multiplied by the fourth and divided by 255, then limited to 0..255. Those
 * three results then go through fixed-point tables that the constructor fills. The three outputs
 * are the sums 0.299/0.587/0.114, then -0.16874/-0.33126/0.5 plus 128, then 0.5/-0.41869/-0.08131
 * plus 128, each shifted right 16 bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class CmykToRgb extends PixelConverter {

    private static final int SHIFT = 16;
    private static final int OFFSET_1280 = 1280;
    private static final int OFFSET_1792 = 1792;
    private static final int OFFSET_512 = 512;
    private static final int ROUNDING_BIAS = 8388608;
    private static final int OFFSET_1024 = 1024;
    private static final int OFFSET_1536 = 1536;
    private static final int OFFSET_256 = 256;
    private static final int HALF_RANGE = 32768;
    private static final int OFFSET_768 = 768;
    private static final int OFFSET_1280_ALT = 1280;
    private static final int ZERO = 0;
    private static final int OFFSET_2048 = 2048;

    /**
     * Holds eight slices of 256 ints, with slice s starting at 256*s. Each slice holds one weight
     * times i with rounding already folded in, so each output byte needs only three lookups and
     * one shift.
     */
    private final int[] coefficients = new int[OFFSET_2048];

    public CmykToRgb(int sourceStartIndex, int sourceRow, int stride, PixelFormat2 sourcePixelFormat, Rectangle2 rect, PixelFormat2 targetPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, stride, sourcePixelFormat, rect.getBounds(), targetPixelFormat, targetStride);
        for (int i = 0; i <= 255; i++) {
            coefficients[i + ZERO] = toFixed(0.299) * i;
            coefficients[i + OFFSET_256] = toFixed(0.587) * i;
            coefficients[i + OFFSET_512] = toFixed(0.114) * i + HALF_RANGE;
            coefficients[i + OFFSET_768] = -toFixed(0.16874) * i;
            coefficients[i + OFFSET_1024] = -toFixed(0.33126) * i;
            // 8388608 is 128 << 16, and HALF_RANGE - 1 rounds. For white, the weights -11059,
            // -21709 and 32768 cancel, leaving 8421375, which shifts down to 128.
            coefficients[i + OFFSET_1280] = toFixed(0.5) * i + ROUNDING_BIAS + HALF_RANGE - 1;
            coefficients[i + OFFSET_1536] = -toFixed(0.41869) * i;
            coefficients[i + OFFSET_1792] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height
            , byte[] result, int targetStartIndex, int targetStride) {
        int rowStartIndex;
        int sourceIndex;
        int targetIndex;
        for (int i = 0; i < height; i++) {
            rowStartIndex = sourceStartIndex + (i * rowStride);
            targetIndex = (targetStride * i) + targetStartIndex;
            for (int x = 0; x < width; x++) {
                // Four bytes are read from each pixel, so the format's bytes per pixel must be at
                // least four.
                sourceIndex = (x * sourceFormat.getBytesPerPixel()) + rowStartIndex;
                double r = 1.0D - (0xFF & (rawData[sourceIndex++])) / 255.0D;
                double g = 1.0D - (0xFF & (rawData[sourceIndex++])) / 255.0D;
                double b = 1.0D - (0xFF & (rawData[sourceIndex++])) / 255.0D;
                double k = 1.0D - (0xFF & (rawData[sourceIndex++])) / 255.0D;
                // Since 1 - r is the byte over 255, this equals byte0 * byte3 / 255. For example,
                // 200 and 255 give 200.0, which is narrowed to a byte that & 255 turns back into
                // 200.
                byte red = (byte) MathUtils.max(0.0D, MathUtils.min(255.0D, (255.0D * (1.0D - r) * (1.0D - k))));
                byte green = (byte) MathUtils.max(0.0D, MathUtils.min(255.0D, (255.0D * (1.0D - g) * (1.0D - k))));
                byte blue = (byte) MathUtils.max(0.0D, MathUtils.min(255.0D, (255.0D * (1.0D - b) * (1.0D - k))));
                // + binds tighter than >>, so the three lookups are summed before the shift. For
                // white, 19595 + 38470 + 7471 = 65536, and 255 * 65536 + 32768 shifts down to 255.
                result[targetIndex++] = (byte) (coefficients[(red & 32767 & 255) + ZERO] + coefficients[(green & 32767 & 255) + OFFSET_256] + coefficients[(blue & 32767 & 255) + OFFSET_512] >> SHIFT);
                result[targetIndex++] = (byte) (coefficients[(red & 32767 & 255) + OFFSET_768] + coefficients[(green & 32767 & 255) + OFFSET_1024] + coefficients[(blue & 32767 & 255) + OFFSET_1280] >> SHIFT);
                result[targetIndex++] = (byte) (coefficients[(red & 32767 & 255) + OFFSET_1280_ALT] + coefficients[(green & 32767 & 255) + OFFSET_1536] + coefficients[(blue & 32767 & 255) + OFFSET_1792] >> SHIFT);
            }
        }

    }

    private static int toFixed(double val) {
        return (int) (val * 65536.0D + 0.5D);
    }


}
