/*
 * Converts four-byte pixels inside a rectangle to three bytes, ignoring the fourth byte. The first
 * three bytes go straight into fixed-point weight tables built in the constructor. Each output
 * byte is the sum of three lookups shifted right 16 bits, using the weights 0.299/0.587/0.114,
 * then -0.16874/-0.33126/0.5 plus 128, then 0.5/-0.41869/-0.08131 plus 128.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class YcckToRgb extends PixelConverter {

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
     * times i with rounding already added, so convert does three lookups and one shift per output
     * byte.
     */
    private final int[] coefficients = new int[OFFSET_2048];


    public YcckToRgb(int sourceStartIndex, int sourceRow, int stride, PixelFormat2 sourcePixelFormat, Rectangle2 rect, PixelFormat2 targetPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, stride, sourcePixelFormat, rect.getBounds(), targetPixelFormat, targetStride);
        for (int i = 0; i <= 255; i++) {
            coefficients[i + ZERO] = toFixed(0.299) * i;
            coefficients[i + OFFSET_256] = toFixed(0.587) * i;
            coefficients[i + OFFSET_512] = toFixed(0.114) * i + HALF_RANGE;
            coefficients[i + OFFSET_768] = -toFixed(0.16874) * i;
            coefficients[i + OFFSET_1024] = -toFixed(0.33126) * i;
            // 8388608 is 128 << 16, and HALF_RANGE - 1 rounds. An all-zero pixel gives 8421375 >>
            // 16 = 128 for the second and third bytes, and 32768 >> 16 = 0 for the first.
            coefficients[i + OFFSET_1280] = toFixed(0.5) * i + ROUNDING_BIAS + HALF_RANGE - 1;
            coefficients[i + OFFSET_1536] = -toFixed(0.41869) * i;
            coefficients[i + OFFSET_1792] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height,
                           byte[] result, int targetStartingIndex, int targetStride) {
        int sourceIndex;
        int targetIndex;

        for (int y = 0; y < height; y++) {
            sourceIndex = sourceStartIndex + (y * rowStride);
            targetIndex = (targetStride * y) + targetStartingIndex;
            for (int x = 0; x < width; x++) {

                byte y1 = rawData[sourceIndex++];
                byte cb = rawData[sourceIndex++];
                byte cr = rawData[sourceIndex++];
                sourceIndex++; //skip alpha
                // + binds tighter than >>, so all three lookups are summed before shifting. The &
                // 32767 & 255 masks turn each signed byte into an index in 0..255.
                result[targetIndex++] = (byte) (coefficients[(y1 & 32767 & 255) + ZERO] + coefficients[(cb & 32767 & 255) + OFFSET_256] + coefficients[(cr & 32767 & 255) + OFFSET_512] >> SHIFT);
                result[targetIndex++] = (byte) (coefficients[(y1 & 32767 & 255) + OFFSET_768] + coefficients[(cb & 32767 & 255) + OFFSET_1024] + coefficients[(cr & 32767 & 255) + OFFSET_1280] >> SHIFT);
                // The first term uses the 0.5 slice at OFFSET_1280_ALT, which is the same slice
                // the cr term reads in the line above.
                result[targetIndex++] = (byte) (coefficients[(y1 & 32767 & 255) + OFFSET_1280_ALT] + coefficients[(cb & 32767 & 255) + OFFSET_1536] + coefficients[(cr & 32767 & 255) + OFFSET_1792] >> SHIFT);
            }
        }

    }

    private static int toFixed(double a) {
        return (int) (a * 65536 + 0.5);
    }


}
