/*
 * Turns 8-bit grayscale ByteBitmap images into two-level images, where the methods that build
 * their own result write 0 for pixels judged dark and 255 (stored as byte -1) for the rest. Global
 * methods build a 256-bin histogram with computeHistogram and pick one level, either by
 * between-class variance or by a percentile. Local methods derive per-pixel statistics from
 * SlidingMinMax windows or IntegralImage box means and compare each pixel against them. The
 * min/max and local-mean variants feed those statistics back into the same variance search to
 * choose cut-offs for the statistics themselves. Methods share no state, and many overloads only
 * fill in default radii, factors or a NeverAbortCheck before delegating.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.vision.engine.internal.bitmap.ByteBitmap;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Thresholder {

    /**
     * Reads each pixel unsigned, so byte -1 lands in bin 255; the bin counts sum to data.length.
     */
    public static int[] computeHistogram(final ByteBitmap img) {
        final int[] histogram = new int[256];
        final byte[] data = img.data;
        for (int i = 0; i < data.length; i++) {
            histogram[data[i] & 0xFF]++;
        }
        return histogram;
    }

    public static byte otsuThreshold(ByteBitmap image) {
        final int[] histogram = computeHistogram(image);
        return thresholdFromHistogram(histogram);
    }

    public static byte thresholdFromHistogram(final int[] histogram) {
        return (byte) otsuIndex(histogram);
    }

    /**
     * Tries every split level i, with bins 0..i as one class and the rest as the other, and keeps
     * the first i that maximizes (mean0 - mean1)^2 * n0 * n1. The first pass leaves the weighted
     * sum in m1 and the total count in n1. Empty leading bins are skipped, and once the lower
     * class holds every pixel (j == 0) no split remains, so the best so far is returned. Example:
     * 10 pixels at 20 and 10 at 200 score at i = 20, then return 20 at i = 200; an empty or
     * single-level histogram yields 0.
     */
    public static int otsuIndex(int[] histogram) {
        int i, j, n1, n;
        float m1, m2, maxSigma, sigma2;
        n1 = 0;
        maxSigma = m1 = m2 = 0.0F;

        int k = histogram.length;

        for (i = 0; i < k; ++i) {
            n = histogram[i];
            m1 += i * n;
            n1 += n;
        }

        // im stays 0 until some split scores above 0.
        int im = 0;
        n = 0;
        for (i = 0; i < k; ++i) {
            n += histogram[i];
            if (n != 0) {
                j = n1 - n;
                if (j == 0) {
                    return im;
                }

                m2 += i * histogram[i];
                sigma2 = (m2 / n - (m1 - m2) / j);
                sigma2 = sigma2 * sigma2 * n * j;

                if (sigma2 > maxSigma) {
                    maxSigma = sigma2;
                    im = i;
                }
            }
        }
        return im;
    }

    public static byte centroidThreshold(ByteBitmap image) {
        final int[] histogram = computeHistogram(image);
        return centroidThresholdFromHistogram(histogram);
    }

    /**
     * Returns the mean of the brighter class at the Otsu split, converted to a byte.
     */
    public static byte centroidThresholdFromHistogram(final int[] histogram) {

        int n1, n2, k, totalSum;
        float m1, sigma, maxSigma, sum1, q1, q2;

        m1 = totalSum = n1 = 0;
        maxSigma = sum1 = q1 = 0.0F;
        int im = 0;
        float mh = 0;

        k = histogram.length;

        for (int i = 0; i < k; ++i) {
            n1 = histogram[i];
            m1 += i * n1;
            totalSum += n1;
        }

        n1 = 0;

        // Runs the same split search as otsuIndex, but breaks instead of returning when the upper
        // class empties. It records the upper-class mean q2 of the best split in mh rather than
        // the split index. With 10 pixels at 20 and 10 at 200, the best split is at i = 20, where
        // q2 = (2200 - 200) / 10 = 200. If no split scores above 0, as with a single occupied
        // level, mh stays 0.
        for (int i = 0; i < k; ++i) {
            n1 += histogram[i];

            if (n1 == 0) {
                continue;
            }
            n2 = totalSum - n1;

            if (n2 == 0) {
                break;
            }

            sum1 += i * histogram[i];
            q1 = sum1 / n1;
            q2 = (m1 - sum1) / n2;
            sigma = q1 - q2;
            sigma = sigma * sigma * n1 * n2;

            if (sigma > maxSigma) {
                maxSigma = sigma;
                float ml = q1;
                mh = q2;
            }
        }

        return TypeHelper.roundToByte(MathUtil.toDouble(mh), 14);
    }

    /**
     * Pixels at or below threshold, both read unsigned, become 0 and all others 255, so a
     * threshold of byte -1 blackens every pixel and 0 blackens only exact zeros. The loop runs
     * over input.data, so result.data, sized from width and height, must be at least that long.
     */
    public static ByteBitmap applyThreshold(ByteBitmap input, byte threshold) {
        final int width = input.width;
        final int height = input.height;
        ByteBitmap result = new ByteBitmap(width, height);

        byte[] data = input.data;
        byte[] resultData = result.data;

        int i, bytesLength = data.length;
        for (i = 0; i < bytesLength; i++) {
            // Each output starts at 255 and is lowered only when the test below holds.
            resultData[i] = (byte) -1;
            if ((data[i] & 0xFF) <= (threshold & 0xFF)) {
                resultData[i] = 0;
            }
        }

        return result;
    }

    /**
     * Applies the same per-pixel rule as applyThreshold, with the level chosen by otsuThreshold
     * from this image's own histogram.
     */
    public static ByteBitmap applyOtsuThreshold(ByteBitmap input) {
        final int width = input.width;
        final int height = input.height;
        ByteBitmap result = new ByteBitmap(width, height);

        byte threshold = otsuThreshold(input);

        byte[] data = input.data;
        byte[] resultData = result.data;

        int i, bytesLength = data.length;
        for (i = 0; i < bytesLength; i++) {
            resultData[i] = (byte) -1;
            if ((data[i] & 0xFF) <= (threshold & 0xFF)) {
                resultData[i] = 0;
            }
        }

        return result;
    }

    public static byte percentileThreshold(final ByteBitmap image, final double percentageBlack) {
        final int[] histogram = computeHistogram(image);
        final int totalBytes = image.data.length;
        return percentileLevel(histogram, percentageBlack, totalBytes);
    }

    /**
     * Returns the highest level whose cumulative count stays at or below total * percentageBlack
     * (truncated to int). The one exception is level 0, which is returned even when bin 0 alone
     * exceeds that point. A totalBytes of zero or less makes the total come from summing the
     * histogram. Example: 10, 10 and 80 pixels at levels 0, 1 and 2 with percentageBlack 0.15 give
     * a point of 15; level 0 accumulates 10 and is kept, level 1 reaches 20 and stops the scan, so
     * 0 is returned.
     */
    public static byte percentileLevel(int[] histogram, final double percentageBlack, final int totalBytes) {
        int total = totalBytes;
        byte threshold;
        if (total <= 0) {
            for (int i = 0; i < histogram.length; i++) {
                total += histogram[i];
            }
        }
        int percentagePoint = (int) (((double) total) * percentageBlack);
        // Find the threshold
        int accumulated = 0;
        byte thresh = 0;
        for (int i = 0; i < histogram.length; i++) {
            accumulated += histogram[i];
            if (percentagePoint < accumulated) {
                break;
            }
            // Levels above 127 wrap to negative bytes; applyThreshold reads them back unsigned.
            thresh = (byte) i;
        }
        threshold = thresh;
        return threshold;
    }

    public static ByteBitmap applyLocalThreshold(final ByteBitmap input) {
        // A radius of 5 gives SlidingMinMax an 11-pixel window.
        return applyMinMaxThreshold(input, 5);
    }

    public static ByteBitmap applyMinMaxThreshold(final ByteBitmap input, final int r) {
        final int width = input.width;
        final int height = input.height;
        ByteBitmap result = new ByteBitmap(width, height);

        // Each value from getValues carries the window minimum in its low byte and the maximum in
        // the next byte.
        SlidingMinMax minmax = new SlidingMinMax(input, r * 2 + 1);
        int[] minmaxData = minmax.getValues();
        int[] minmaxHistogramMean = new int[256];
        int[] minmaxHistogramRange = new int[256];
        int[] minmaxArray = new int[minmaxData.length];

        int p, min, max, mean, range;
        for (int i = 0; i < minmaxData.length; i++) {
            p = minmaxData[i] & 0xFFFF;
            min = p & 0xFF;
            max = (p & 0xFF00) >> 8;
            mean = (max + min) / 2;
            range = max - min;
            // Repacks the value with the range in the high byte and the midpoint in the low byte.
            // Example: min 40 and max 200 give mean 120 and range 160, stored as 160 * 256 + 120 =
            // 41080.
            minmaxArray[i] = ((range << 8) + mean) & 0xFFFF;
            minmaxHistogramMean[mean]++;
            minmaxHistogramRange[range]++;
        }

        // Compute the threshold for each histogram
        byte meanThreshold = thresholdFromHistogram(minmaxHistogramMean);
        byte rangeThreshold = thresholdFromHistogram(minmaxHistogramRange);

        // Evaluate the rules
        byte[] data = input.data;
        byte[] resultData = result.data;

        for (int i = 0; i < minmaxArray.length; i++) {
            // In this loop min receives the midpoint and max receives the range, because the
            // values are decoded from minmaxArray rather than minmaxData.
            p = minmaxArray[i] & 0xFFFF;
            min = p & 0xFF;
            max = (p & 0xFF00) >> 8;
            int value = data[i] & 0xFF;

            // A pixel turns black in three cases: it is exactly 0; it is at or below the window
            // midpoint in a window whose range exceeds the range cut-off; or both the midpoint and
            // the pixel fall below the midpoint cut-off in a window whose range does not exceed
            // it. Every other pixel stays 255.
            resultData[i] = (byte) -1;
            // Cases that fail
            if (value == 0) {
                resultData[i] = 0;
            } else if (value <= min && max > (rangeThreshold & 0xFF)) {
                resultData[i] = 0;
            } else if (min < (meanThreshold & 0xFF) && value < (meanThreshold & 0xFF) &&
                    max <= (rangeThreshold & 0xFF)) {
                resultData[i] = 0;
            }
        }

        return result;
    }

    /**
     * Uses the same three rules as applyMinMaxThreshold, with two changes: the window statistic is
     * the IntegralImage box mean at radius r, and the contrast term is the pixel's absolute
     * difference from that mean rather than the window range. Pixels are walked with a single
     * running index, row by row, so data is taken as row-major width * height.
     */
    public static ByteBitmap applyLocalContrastThreshold(final ByteBitmap input, final int r) {
        final int width = input.width;
        final int height = input.height;
        ByteBitmap result = new ByteBitmap(width, height);

        IntegralImage integral = new IntegralImage(input);

        int p, value, mean, diff;
        int index = 0;

        byte[] data = input.data;
        int[] meanHistogram = new int[256];
        int[] diffHistogram = new int[256];
        int[] combinedData = new int[data.length];

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                value = data[index] & 0xFF;

                // Rounding to nearest and clamping to 0..255 lets mean index the 256-bin
                // histogram, and it keeps diff within 0..255 as well.
                mean = (int) (integral.boxMean(x, y, r) + 0.5F);

                if (255 < mean) {
                    mean = 255;
                }

                if (mean < 0) {
                    mean = 0;
                }

                diff = MathUtil.abs(value - mean);

                meanHistogram[mean]++;
                diffHistogram[diff]++;

                // Packs diff in the high byte and mean in the low byte; for example, diff 30 and
                // mean 100 give 30 * 256 + 100 = 7780.
                combinedData[index++] = ((diff << 8) + mean) & 0xFFFF;
            }
        }

        // Compute the threshold for each histogram
        byte meanThreshold = thresholdFromHistogram(meanHistogram);
        byte diffThreshold = thresholdFromHistogram(diffHistogram);

        // Evaluate the rules
        byte[] inputImageData = input.data;
        byte[] resultImageData = result.data;

        for (int i = 0; i < data.length; i++) {
            p = combinedData[i] & 0xFFFF;
            mean = p & 0xFF;
            diff = (p & 0xFF00) >> 8;

            value = inputImageData[i] & 0xFF;

            resultImageData[i] = (byte) -1;// 255

            if (value == 0) {  // Cases that fail
                resultImageData[i] = 0;
            } else if (value <= mean && diff > (diffThreshold & 0xFF)) {
                resultImageData[i] = 0; // Cases that fail
            } else if (mean < (meanThreshold & 0xFF) && value < (meanThreshold & 0xFF) &&
                    diff <= (diffThreshold & 0xFF)) {
                resultImageData[i] = 0; // Cases that fail
            }
        }

        return result;
    }

    public static ByteBitmap applyDefaultWindowThreshold(final ByteBitmap input) {
        // Passes percent 0.05, window 22 and a NeverAbortCheck; all the work happens in
        // RowBinarizeTask.process.
        return applyWindowThresholdWithProgress(input, 0.05f, 22, new NeverAbortCheck());
    }

    public static ByteBitmap applyDefaultWindowThresholdWithProgress(final ByteBitmap input, final AbortCheck abortCheck) {
        return applyWindowThresholdWithProgress(input, 0.05f, 22, abortCheck);
    }

    public static ByteBitmap applyWindowThreshold(final ByteBitmap input, final float percent, final int window) {
        return applyWindowThresholdWithProgress(input, percent, window, new NeverAbortCheck());
    }

    public static ByteBitmap applyWindowThresholdWithProgress(final ByteBitmap input,
                                                              final float percent,
                                                              final int window,
                                                              final AbortCheck abortCheck) {
        // Each call builds a new RowBinarizeTask carrying input, percent, window and abortCheck.
        return new RowBinarizeTask(input, percent, window, abortCheck).process();
    }

    public static ByteBitmap applyContrastThreshold(ByteBitmap input, int radius) {
        // Scales the smoothed mean by a default factor of 0.9.
        return applyContrastThresholdScaled(input, radius, 0.9F);
    }

    /**
     * Makes two box-mean passes at the same radius: first the input mean around each pixel, then
     * the mean of those means, which is scaled to give that pixel's cut-off. The output starts all
     * 255, and a pixel becomes 0 when its value is at or below the cut-off. Example: a smoothed
     * mean of 100 with factor 0.9 gives 90, so a pixel of 90 turns black and one of 91 stays
     * white.
     */
    public static ByteBitmap applyContrastThresholdScaled(ByteBitmap input, int radius, float scalingFactor) {
        final int height = input.height;
        final int width = input.width;
        FloatBitmap localMean = new FloatBitmap(input.width, input.height);
        float[] localMeanData = localMean.data;

        byte[] inputData = input.data;

        IntegralImage inputIntegral = new IntegralImage(input);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                localMeanData[y * width + x] = inputIntegral.boxMean(x, y, radius);
            }
        }

        ByteBitmap result = new ByteBitmap(input.width, input.height, (byte) -1);
        byte[] resultData = result.data;

        IntegralImage localMeanIntegral = new IntegralImage(localMean);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                float mean = localMeanIntegral.boxMean(x, y, radius) * scalingFactor;
                if ((inputData[y * width + x] & 0xFF) <= mean) {
                    resultData[y * width + x] = (byte) 0;
                }
            }
        }

        return result;
    }

    public static ByteBitmap applyContrastThresholdDefault(final ByteBitmap input, final int r, final float k) {
        return applyContrastThresholdWithProgress(input, r, k, new NeverAbortCheck());
    }

    public static ByteBitmap applyHalfContrastThreshold(final ByteBitmap input, final int r) {
        return applyContrastThresholdWithProgress(input, r, 0.5F, new NeverAbortCheck());
    }

    public static ByteBitmap applyDefaultHalfContrastThreshold(final ByteBitmap input) {
        // Uses radius 7 and factor 0.5.
        return applyContrastThresholdWithProgress(input, 7, 0.5F, new NeverAbortCheck());
    }

    public static ByteBitmap applyHalfContrastThresholdWithProgress(final ByteBitmap input, final int r, final AbortCheck abortCheck) {
        return applyContrastThresholdWithProgress(input, r, 0.5F, abortCheck);
    }

    public static ByteBitmap applyDefaultHalfContrastThresholdWithProgress(final ByteBitmap input, final AbortCheck abortCheck) {
        return applyContrastThresholdWithProgress(input, 7, 0.5F, abortCheck);
    }

    /**
     * Sets each pixel's cut-off to mean * sqrt(1 + threshold * (s / 128 - 1)), where mean is the
     * box mean and s the local deviation term. When s equals 128 the cut-off is the mean itself,
     * and a lower s pulls it down. Example with threshold 0.5: mean 100 and s 0 give 100 *
     * sqrt(0.5) ≈ 70.7, so only pixels of 70 or less go black. abortCheck.shouldAbort(true) is
     * polled before each stage and at each row, and its result is not used here.
     */
    public static ByteBitmap applyContrastThresholdWithProgress(final ByteBitmap input,
                                                                final int radius,
                                                                final float threshold,
                                                                final AbortCheck abortCheck) {
        final int height = input.height;
        final int width = input.width;
        byte[] inputData = input.data;

        // Compute local sums
        abortCheck.shouldAbort(true);
        IntegralImage integral = new IntegralImage(input);

        abortCheck.shouldAbort(true);
        // Holds the box mean at radius for every pixel; it is reused both in the deviation term
        // and in the final cut-off.
        float[] mean = new FloatBitmap(input.width, input.height).data;
        for (int y = 0; y < height; ++y) {
            abortCheck.shouldAbort(true);
            for (int x = 0; x < width; ++x) {
                mean[y * width + x] = integral.boxMean(x, y, radius);
            }
        }

        abortCheck.shouldAbort(true);
        FloatBitmap floatImg2 = new FloatBitmap(input.width, input.height);
        float[] imgIntermediate2Data = floatImg2.data;
        for (int y = 0; y < height; ++y) {
            abortCheck.shouldAbort(true);

            for (int x = 0; x < width; ++x) {
                int idx = y * width + x;
                float f = (inputData[idx] & 0xFF);
                float m = mean[idx];
                // Per pixel this holds the pixel squared minus the local mean squared. The next
                // pass averages it over the same box and applies sqrtSafe to get the local
                // deviation term.
                imgIntermediate2Data[idx] = f * f - m * m;
            }
        }

        // Compute local standard deviation
        abortCheck.shouldAbort(true);
        // Builds this integral before the loop below replaces the squared terms in
        // imgIntermediate2Data with deviation values.
        IntegralImage integral2 = new IntegralImage(floatImg2);
        // At a deviation term of 128, the factor under the square root equals 1.
        final float r = 128;
        for (int y = 0; y < height; ++y) {
            abortCheck.shouldAbort(true);
            for (int x = 0; x < width; ++x) {
                float sqrSum = integral2.boxMean(x, y, radius);
                imgIntermediate2Data[y * width + x] = (float) MathUtil.sqrtSafe(sqrSum);
            }
        }

        // The output starts at 255, and only pixels at or below their cut-off are set to 0.
        ByteBitmap resultImg = new ByteBitmap(input.width, input.height, (byte) -1);
        byte[] resultImgData = resultImg.data;
        float val;
        for (int y = 0; y < height; ++y) {
            abortCheck.shouldAbort(true);
            for (int x = 0; x < width; ++x) {
                int idx = y * width + x;
                val = mean[idx] * MathUtil.sqrt((1 + threshold * (imgIntermediate2Data[idx] / r - 1)));
                if ((inputData[idx] & 0xFF) <= val) {
                    resultImgData[idx] = (byte) 0;
                }
            }
        }

        return resultImg;
    }

    /**
     * A pixel becomes black when it is below 250 and either the Otsu result or the half-contrast
     * result (radius 7, factor 0.5) marks it black. Anything at 250 or above stays 255. Example:
     * an input of 240 that only the contrast pass marks black ends up black, while 252 stays white
     * regardless of either pass.
     */
    public static ByteBitmap applyCombinedThreshold(final ByteBitmap input) {
        ByteBitmap otsuBorder = Thresholder.applyOtsuThreshold(input);
        ByteBitmap contrastBorder = Thresholder.applyDefaultHalfContrastThreshold(input);
        ByteBitmap result = new ByteBitmap(input.width, input.height);
        for (int i = 0; i < result.width; i++) {
            for (int j = 0; j < result.height; j++) {
                if ((input.getPixel(i, j) & 0xFF) < 250 &&
                        ((otsuBorder.getPixel(i, j) & 0xFF) == 0 || (contrastBorder.getPixel(i, j) & 0xFF) == 0)) {
                    result.setPixel(i, j, (byte) 0);
                } else {
                    result.setPixel(i, j, (byte) 255);
                }
            }
        }
        return result;
    }

}
