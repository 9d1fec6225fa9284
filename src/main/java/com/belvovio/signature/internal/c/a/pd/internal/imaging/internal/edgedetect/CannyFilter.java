/*
 * Canny edge detection over one rectangle. The source is first smoothed in place, then a Sobel
 * pass records each interior pixel's magnitude and quantized direction. Non-maximum suppression
 * turns local maxima into gray values scaled by the largest magnitude, and weak pixels are then
 * cleared before the result is saved to dest. All passes walk the same row-major pixel layout with
 * the same offset and k counters, skipping a one-pixel border that stays 0 in the output.
 * Thresholds, kernel size and sigma come from the CannyOptions given at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.edgedetect;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.Os22xHeader;

/**
 * Implements Canny edge detection algorithm.
 */
public class CannyFilter {

    /**
     * Never null after construction, because the constructor rejects options of any other type.
     */
    private final CannyOptions options;

    public CannyFilter(OptionsBase optionsBase) {
        // If the conversion yields null, an ArgumentException is thrown, so a wrong options type
        // fails here rather than inside apply.
        options = TypeHelper.asType(optionsBase, CannyOptions.class);
        if (options == null) {
            throw new ArgumentException("Filter options error");
        }
    }

    /**
     * Applies Canny edge detection.
     *
     * @param source       Source image.
     * @param dest         Destination image.
     * @param rect         Source and dest rectangle.
     */
    public final void apply(final RasterImage3 source, final RasterImage3 dest, final Rectangle2 rect) {
        int startX, startY, stopX, stopY;
        int delta;
        float maxMagnitude;

        final float a = 0;
        final float b = 0;
        startY = 1;
        startX = 1;
        // The interior runs from index 1 to size-2 on each axis, leaving a one-pixel frame: for a
        // 5x4 rectangle x runs 1..3 and y runs 1..2.
        stopY = startY + rect.getHeight() - 2;
        stopX = startX + rect.getWidth() - 2;
        // delta skips the last column of one row and the first column of the next. For width 5 the
        // offset leaves row 1 at 9 and jumps to 11, which is row 2, column 1.
        delta = 2;
        float fvalue1 = a;
        float fvalue2 = b;

        // Smooth the area before computing gradients
        source.filter(rect, new Os22xHeader(options.getKernelSize(), options.getSigma()));

        // One quantized direction per interior pixel, indexed by k in row order, so both passes
        // must visit pixels in the same order.
        final byte[] direction = new byte[(rect.getHeight() - 2) * (rect.getWidth() - 2)];

        // Indexed [x][y] over the full rectangle so lookups at x±1 and y±1 stay in bounds; border
        // entries keep 0.
        final float[][] sobelMagnitude = new float[rect.getWidth()][rect.getHeight()];
        maxMagnitude = Float.NEGATIVE_INFINITY;

        // Loaded after the smoothing filter, so the gradients are computed on the smoothed pixels.
        final int[] argb = source.loadArgb32Pixels(rect);
        // One-element arrays carry results back from the static helpers: the largest magnitude
        // here and the new output pixel array in refValint.
        float[] refVal = new float[]{maxMagnitude};

        computeGradient(argb, rect.getWidth(), delta, startY, startX, stopY, stopX, sobelMagnitude, direction, refVal);

        maxMagnitude = refVal[0];
        int[][] refValint = new int[1][];
        suppressNonMaxima(argb, rect.getWidth(), startY, startX, stopY, stopX, direction, fvalue1, sobelMagnitude, fvalue2, maxMagnitude, delta, refValint);

        // Works in place on the array from suppressNonMaxima, whose border pixels were never
        // written and stay 0.
        suppressWeakPixels(rect.getWidth(), startY, startX, stopY, stopX, refValint[0], delta);

        dest.saveArgb32Pixels(rect, refValint[0]);
    }

    /**
     * Fills sobelMagnitude and direction for every interior pixel and returns in refVal[0] the
     * largest magnitude, starting from the value passed in (negative infinity from apply).
     */
    private static void computeGradient(int[] argb, int width, int delta, int startY, int startX, int stopY, int stopX, float[][] sobelMagnitude, byte[] direction, float[] refVal) {
        double guardX;
        double guardY;
        int k = 0;
        float maxMagnitude = refVal[0];
        // Moving one row up or down in the row-major array changes the index by ±width.
        int deltaOffset = width;
        int offset = width * startY + startX;
        /*Create the direction map*/
        for (int y = startY; y < stopY; ++y) {
            for (int x = startX; x < stopX; ++x, ++k, ++offset) {
                /*intX*/
                guardX = ColorConversion.getIntensity(argb[offset - deltaOffset + 1])
                    + ColorConversion.getIntensity(argb[offset + deltaOffset + 1])
                    - ColorConversion.getIntensity(argb[offset - deltaOffset - 1])
                    - ColorConversion.getIntensity(argb[offset + deltaOffset - 1])
                    + 2.0d * (ColorConversion.getIntensity(argb[offset + 1]) - ColorConversion.getIntensity(argb[offset - 1]));

                /*int Y*/
                guardY = ColorConversion.getIntensity(argb[offset - deltaOffset - 1])
                    + ColorConversion.getIntensity(argb[offset - deltaOffset + 1])
                    - ColorConversion.getIntensity(argb[offset + deltaOffset - 1])
                    - ColorConversion.getIntensity(argb[offset + deltaOffset + 1])
                    + 2.0d * (ColorConversion.getIntensity(argb[offset - deltaOffset]) - ColorConversion.getIntensity(argb[offset + deltaOffset]));

                // Euclidean magnitude of the two 3x3 Sobel responses on pixel intensities; for
                // example guardX 3 and guardY 4 give 5.
                sobelMagnitude[x][y] = (float) MathUtils.sqrt(guardX * guardX + guardY * guardY);

                if (sobelMagnitude[x][y] > maxMagnitude) {
                    maxMagnitude = sobelMagnitude[x][y];
                }

                /*Calc direction(gradient)*/
                double gradient;
                // A zero guardX would make the division undefined, so a flat patch gets 0 and a
                // change along guardY alone gets 90.
                if (guardX == 0) {
                    if (guardY == 0) {
                        gradient = 0.0f;
                    } else {
                        gradient = 90.0f;
                    }
                } else {
                    double div = guardY / guardX;
                    // Negative slopes are mapped into 90..180 degrees so the whole half-circle is
                    // covered. For example guardX 1 and guardY -1 give div -1, so 180 - 45 = 135.
                    if (div < 0) {
                        gradient = 180.0 - MathUtils.atan(-div) * 57.29577951308232d;
                    } else {
                        gradient = MathUtils.atan(div) * 57.29577951308232d;
                    }

                    // Snaps the angle to the nearest of 0, 45, 90 and 135, and angles from 157.5
                    // up wrap to 0 because 180 lies on the same line as 0. For example 30 becomes
                    // 45 and 160 becomes 0.
                    if (gradient < 22.5) {
                        gradient = 0;
                    } else if (gradient < 67.5) {
                        gradient = 45;
                    } else if (gradient < 112.5) {
                        gradient = 90;
                    } else if (gradient < 157.5) {
                        gradient = 135;
                    } else {
                        gradient = 0;
                    }
                }

                // 135 does not fit in a signed byte: narrowed, it becomes -121, which is the value
                // suppressNonMaxima matches as (byte) -121.
                direction[k] = TypeHelper.toByte(gradient);
            }
            offset += delta;
        }
        refVal[0] = maxMagnitude;
    }

    /**
     * Builds a new pixel array the same length as argb, which is used only for its length. Only
     * interior pixels are written, so the border stays 0.
     */
    private static void suppressNonMaxima(int[] argb, int width, int startY, int startX, int stopY, int stopX, byte[] direction, float fvalue1, float[][] sobelMagnitude, float fvalue2, float maxMagnitude, int delta, int[][] refVal) {
        int offset;
        int k = 0;
        float mag;
        int argbMax = argb.length;
        int[] res = new int[argbMax];
        float fvalue1_ = fvalue1;
        float fvalue2_ = fvalue2;
        /*Non max supression*/
        offset = width * startY + startX;
        k = 0;
        for (int y = startY; y < stopY; ++y) {
            for (int x = startX; x < stopX; ++x, ++offset, ++k) {
                // Picks the two neighbours along the quantized gradient: 0 uses left and right, 90
                // uses below and above, 135 (stored as -121) uses lower-right and upper-left, and
                // 45 uses lower-left and upper-right.
                switch (direction[k]) {
                    case 0: fvalue1_ = sobelMagnitude[x-1][y]; fvalue2_ = sobelMagnitude[x+1][y]; break;
                    case 90: fvalue1_ = sobelMagnitude[x][y+1]; fvalue2_ = sobelMagnitude[x][y-1]; break;
                    case (byte) -121: fvalue1_ = sobelMagnitude[x+1][y+1]; fvalue2_ = sobelMagnitude[x-1][y-1]; break;
                    case 45: fvalue1_ = sobelMagnitude[x-1][y+1]; fvalue2_ = sobelMagnitude[x+1][y-1]; break;
                    default: break;
                }

                mag = sobelMagnitude[x][y];

                // A pixel weaker than either neighbour is not a ridge and becomes opaque black; a
                // tie keeps the pixel.
                if (mag < fvalue1_ || mag < fvalue2_) {
                    res[offset] = -16777216;
                } else {
                    // Surviving pixels are scaled so the strongest edge maps to 255; for example
                    // magnitude 40 with a maximum of 200 gives 51.
                    int color = TypeHelper.toInt(mag / maxMagnitude * 255.0F);
                    res[offset] = ColorConversion.fromRgb(color, color, color);
                }

            }
            offset += delta;
        }
        refVal[0] = res;
    }

    private void suppressWeakPixels(int width, int startY, int startX, int stopY, int stopX, int[] res, int delta) {
        // Pixels between the thresholds stay only when a neighbour reaches the high threshold.
        int offset = width * startY + startX;
        int k = 0;
        /*Weak pixels suppression*/
        int HIGH = options.getHighThreshold() & 0xFF;
        int LOW = options.getLowThreshold() & 0xFF;
        for (int y = startY; y < stopY; ++y) {
            for (int x = startX; x < stopX; ++x, ++offset, ++k) {
                // Works in place in raster order, so the left and upper neighbours have already
                // been processed in this pass, while the right and lower ones still hold the
                // values from suppressNonMaxima.
                int value = ColorConversion.getIntensity(res[offset]);
                if (value < HIGH) {
                    // With low 20 and high 100, a value of 10 is cleared, 60 is kept only if one
                    // of its eight neighbours is at least 100, and 150 is kept.
                    if (value < LOW) {
                        res[offset] = -16777216;
                    } else {
                        int q, w, e, r0, r1, r2, r3, r4;
                        q = ColorConversion.getIntensity(res[offset - 1]);
                        w = ColorConversion.getIntensity(res[offset + 1]);
                        e = ColorConversion.getIntensity(res[offset - width - 1]);
                        r0 = ColorConversion.getIntensity(res[offset - width]);
                        r1 = ColorConversion.getIntensity(res[offset - width + 1]);
                        r2 = ColorConversion.getIntensity(res[offset + width - 1]);
                        r3 = ColorConversion.getIntensity(res[offset + width]);
                        r4 = ColorConversion.getIntensity(res[offset + width + 1]);
                        if ((q < HIGH) && (w < HIGH) && (e < HIGH) && (r0 < HIGH) && (r1 < HIGH) && (r2 < HIGH) && (r3 < HIGH) && (r4 < HIGH)) {
                            res[offset] = -16777216;
                        }
                    }
                }
            }
            offset += delta;
        }
    }
}
