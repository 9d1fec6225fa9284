/*
 * Packs an image into one bit per pixel, most significant bit first, starting each row on a fresh
 * byte and leaving rowPadding bytes after it. packInts thresholds each ARGB int on the plain mean
 * of its three color bytes. packBuffer instead reads band 0 samples of the source raster and ORs
 * them in unchanged. Both paths share packBits, which walks the pixels as one flat sequence and
 * detects row ends from the width.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

@Deprecated
public class BitmapThresholdConverter extends PixelConverter {

    private static final byte BIT_ZERO = 0;
    private static final byte BIT_ONE = 1;
    /**
     * A pixel becomes 1 only when its channel mean exceeds 127. A mean of exactly 127 gives 0, and
     * 127.33 gives 1.
     */
    private static final int THRESHOLD = 127;

    /**
     * Weights for the luminance helper, applied to linearized channels; they sum to 1.0.
     */
    private final double LUMA_RED = 0.212655;
    private final double LUMA_GREEN = 0.715158;
    private final double LUMA_BLUE = 0.072187;

    public BitmapThresholdConverter(final Bitmap2 image, final PixelFormat2 sourceFormat) {
        super(image, sourceFormat);
    }

    @Override
    public void packInts(int[] pixels, byte[] target) {
        packBits(pixels, target, true);

    }

    @Override
    protected void packBuffer(final byte[] arr) {
        int[] pixels = getSourceRaster().getSamples(originX, originY, width, height, 0, (int[]) null);
        packBits(pixels, arr, false);
    }

    /**
     * Bits are ORed into arr, so arr must start zeroed for the result to hold only these bits.
     */
    private void packBits(final int[] data, final byte[] arr, boolean applyThreshold) {
        int offset = 0;
        int shift = 7;
        for (int i = 0; i < data.length; i++) {

            int bit = applyThreshold ? thresholdPixel(data[i]) : data[i];
            arr[offset] |= (bit << shift);
            shift--;

            // check end of line
            if (((i + 1) % width) == 0) {
                shift = 7;
                offset += rowPadding + 1;
            } else if (shift == -1) {
                shift = 7;
                offset++;
            }
        }
    }

    private int thresholdPixel(int pixel) {
        return (average(pixel) > THRESHOLD) ? BIT_ONE : BIT_ZERO;
    }

    /**
     * Unweighted mean of red, green and blue; alpha plays no part. For example, 0x00FF0000
     * averages to 85, which thresholds to 0.
     */
    private float average(int pixel) {
        float sum = ((pixel >> 16) & 0xff) +
                ((pixel >> 8) & 0xff) +
                ((pixel >> 0) & 0xff);
        return sum / 3f;
    }

    /**
     * Standard sRGB decoding of an 8-bit value to a linear 0-1 intensity.
     */
    private double linearize(int val) {
        double cbyte = val / 255.0;
        if (cbyte <= 0.04045) {
            return cbyte / 12.92;
        } else {
            return Math.pow((cbyte + 0.055) / 1.055, 2.4);
        }
    }

    /**
     * Standard sRGB encoding back from linear, rounded to the nearest 0-255 value.
     */
    private int delinearize(double value) {
        double result;
        if (value <= 0.0031308) {
            result = 12.92 * value;
        } else {
            result = 1.055 * Math.pow(value, 1.0 / 2.4) - 0.055;
        }
        return (int) ((result * 255) + 0.5);
    }

    private int luminance(int r, int g, int b) {
        double fr = linearize(r);
        double fg = linearize(g);
        double fb = linearize(b);

        double lum = LUMA_RED * fr +
                LUMA_GREEN * fg +
                LUMA_BLUE * fb;

        return delinearize(lum);
    }
}
