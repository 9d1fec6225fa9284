/*
 * Turns a grayscale ByteBitmap2 into a two-level bitmap whose pixels are either 0 or 255, using a
 * threshold derived from an intensity histogram. There are three ways to choose the threshold: per
 * pixel, from the histogram mean and the pixel's distance to it; once, from the mean and the
 * standard deviation; or once, as a fraction of the mean. The short overloads compute the
 * histogram with Thresholder or supply a default factor, then delegate to the full method. The
 * last two methods sample pixels along a quadrilateral's sides into a 256-bin histogram and return
 * either that histogram or a single threshold byte.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;

public class AsciiStringComparer {

    public static ByteBitmap2 thresholdByMean(ByteBitmap2 bitmap1) {
        int[] histogram1 = Thresholder.computeHistogram(bitmap1);
        return thresholdByMean(bitmap1, histogram1, 0.05F);
    }

    public static ByteBitmap2 thresholdByMean(ByteBitmap2 bitmap2, float correction) {
        int[] histogram = Thresholder.computeHistogram(bitmap2);
        return thresholdByMean(bitmap2, histogram, correction);
    }


    public static ByteBitmap2 thresholdByMean(ByteBitmap2 bitmap3, int[] histogram) {
        return thresholdByMean(bitmap3, histogram, 0.05F);
    }

    /**
     * Each pixel gets its own threshold, mean * |1 + k * (d / (255 - d) - 1)| + 0.5, where d is
     * the pixel minus the mean, capped at 255. For example, with mean 100 and k 0.05, pixel 150
     * gives d 50 and a threshold of about 96.7, so it turns white. Pixel 90 gives d -10 and a
     * threshold of about 95.3, so it does not. With a non-negative mean, d is at most 254, so the
     * divisor stays at least 1.
     */
    public static ByteBitmap2 thresholdByMean(ByteBitmap2 bitmap4, int[] histogram, float brigtnessAdjustment) {
        float localMean = (float) meanOfHistogram(histogram);
        byte[] data = bitmap4.data;

        // Only white pixels are written into the new bitmap; all others keep its initial contents.
        ByteBitmap2 c = new ByteBitmap2(bitmap4.width, bitmap4.height);
        byte[] cData = c.data;

        for (int y = 0; y < bitmap4.height; ++y) {
            for (int x = 0; x < bitmap4.width; ++x) {
                int position = y * bitmap4.width + x;
                float pixel = (float) (data[position] & 255);
                // Pure black and pure white bypass the formula: 0 is never written and 255 passes
                // straight through.
                if ((double) pixel != 0.0D) {
                    if ((double) pixel == 255.0D) {
                        // The byte -1 is 0xFF, the white value 255.
                        cData[position] = -1;
                    } else {
                        float distance = pixel - localMean;
                        float thresholdValue = localMean * MathUtil.abs(1.0F + brigtnessAdjustment * (distance / (255.0F - distance) - 1.0F)) + 0.5F;
                        if (255.0F < thresholdValue) {
                            thresholdValue = 255.0F;
                        }

                        if (thresholdValue < pixel) {
                            cData[position] = -1;
                        }
                    }
                }
            }
        }

        return c;
    }


    public static ByteBitmap2 thresholdByDeviation(ByteBitmap2 bitmap6) {
        int[] histogram = Thresholder.computeHistogram(bitmap6);
        return thresholdByDeviation(bitmap6, histogram, 0.5F);
    }

    public static ByteBitmap2 thresholdByDeviation(ByteBitmap2 bitmap7, float correctionFactor) {
        int[] histogram = Thresholder.computeHistogram(bitmap7);
        return thresholdByDeviation(bitmap7, histogram, correctionFactor);
    }

    public static ByteBitmap2 thresholdByDeviation(ByteBitmap2 bitmap8, int[] histogram) {
        return thresholdByDeviation(bitmap8, histogram, 0.5F);
    }


    /**
     * One global threshold, mean * |1 + k * (sd / 128 - 1)|, rounded and capped at 255. With a
     * positive k, a spread below 128 lowers it. For example, mean 120, sd 64 and k 0.5 give 120 *
     * 0.75 = 90, and only pixels above 90 turn white.
     */
    public static ByteBitmap2 thresholdByDeviation(ByteBitmap2 bitmap9, int[] histogram, float correctionFactor) {
        double histogramMean = (float) meanOfHistogram(histogram);
        double deviation = (double) (float) histogramDeviation(histogram, histogramMean);
        double adjustedValue = deviation / 128.0D;
        double thresholdValue = histogramMean * MathUtil.abs(1.0D + (double) correctionFactor * (adjustedValue - 1.0D));
        int threshold = (int) (thresholdValue + 0.5D);
        threshold = MathUtil.min(threshold, 255);
        byte[] data = bitmap9.data;

        ByteBitmap2 c = new ByteBitmap2(bitmap9.width, bitmap9.height);
        byte[] cData = c.data;

        for (int y = 0; y < bitmap9.height; ++y) {
            for (int x = 0; x < bitmap9.width; ++x) {
                int position = y * bitmap9.width + x;
                if (threshold < (data[position] & 255)) {
                    cData[position] = -1;
                }
            }
        }

        return c;
    }

    public static ByteBitmap2 thresholdByScaledMean(ByteBitmap2 bitmap10, int[] histogram) {
        return thresholdByScaledMean(bitmap10, histogram, 0.9F);
    }

    /**
     * The threshold is the histogram mean times the multiplier, rounded and capped at 255. With
     * the 0.9 default, a mean of 100 gives 90, and pixels strictly above 90 turn white.
     */
    public static ByteBitmap2 thresholdByScaledMean(ByteBitmap2 bitmap11, int[] histogram, float multiplicator) {
        double limit = (double) (float) meanOfHistogram(histogram);
        limit = limit * (double) multiplicator;
        int threshold = (int) (limit + 0.5D);
        threshold = MathUtil.min(threshold, 255);
        byte[] data = bitmap11.data;

        ByteBitmap2 c = new ByteBitmap2(bitmap11.width, bitmap11.height);
        byte[] cData = c.data;

        for (int y = 0; y < bitmap11.height; ++y) {
            for (int x = 0; x < bitmap11.width; ++x) {
                int position = y * bitmap11.width + x;
                if (threshold < (data[position] & 255)) {
                    cData[position] = -1;
                }
            }
        }

        return c;
    }

    /**
     * Mean of the bin indices, weighted by their counts. An empty or all-zero histogram yields 0
     * because the divisor is at least 1.
     */
    public static double meanOfHistogram(int[] histogram) {
        double mean = 0.0D;
        int totalSum = 0;

        for (int i = 0; i < histogram.length; ++i) {
            int histogramI = histogram[i];
            if (0 != histogramI) {
                totalSum += histogramI;
                mean += (double) i * (double) histogramI;
            }
        }
        return mean / (double) MathUtil.max(totalSum, 1);
    }

    /**
     * Population standard deviation of the bin indices about the given mean; like the mean, it is
     * 0 for an empty histogram.
     */
    public static double histogramDeviation(int[] histogram, double mean) {
        double sum = 0.0D;
        int totalSum = 0;

        for (int i = 0; i < histogram.length; ++i) {
            int histogramI = histogram[i];
            if (0 != histogramI) {
                totalSum += histogramI;
                double toMean = mean - (double) i;
                sum += toMean * toMean * (double) histogramI;
            }
        }
        return MathUtil.sqrt(sum / (double) MathUtil.max(totalSum, 1));
    }

    public static int[] buildHistogram(ByteBitmap2 image, Quadrilateral quad) {
        return buildHistogram(image, quad, 20);
    }


    // Samples the image along both pairs of opposite quadrilateral sides.
    public static int[] buildHistogram(ByteBitmap2 image, Quadrilateral quad, int step) {
        int[] histogram = new int[256];

        // Both passes receive the same 256-bin array: first the side pairs first–fourth and
        // second–third, then first–second and fourth–third.
        HistogramSampler.reason(HistogramSampler.reason(new PointPair2(quad.first, quad.fourth), new PointPair2(quad.second, quad.third), step), image, histogram);
        HistogramSampler.reason(HistogramSampler.reason(new PointPair2(quad.first, quad.second), new PointPair2(quad.fourth, quad.third), step), image, histogram);
        return histogram;
    }

    /**
     * Samples the same way as buildHistogram, but Thresholder reduces the histogram to a single
     * threshold byte.
     */
    public static byte computeOptimalThreshold(ByteBitmap2 image, Quadrilateral quad, int step) {
        int[] histogram = new int[256];

        HistogramSampler.reason(HistogramSampler.reason(new PointPair2(quad.first, quad.fourth), new PointPair2(quad.second, quad.third), step), image, histogram);
        HistogramSampler.reason(HistogramSampler.reason(new PointPair2(quad.first, quad.second), new PointPair2(quad.fourth, quad.third), step), image, histogram);
        return Thresholder.thresholdFromHistogram(histogram);
    }
}
