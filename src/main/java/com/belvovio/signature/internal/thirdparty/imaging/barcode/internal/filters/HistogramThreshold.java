/*
 * Static grayscale filters on ByteBitmap2 images. threshold subtracts a blurred, normalized copy
 * from the image, renormalizes the difference and auto-levels it. The blackFraction methods build
 * a histogram, merge adjacent entries into bins of 2 and return the share of pixels lying in bins
 * heavy enough to pass a cutoff; isSparse compares that share with 0.45.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.ShortBitmap;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.Arrays;

public class HistogramThreshold {
    // Subtracts the filtered image from the original, then normalizes and auto-levels the result.
    public static ByteBitmap2 threshold(ByteBitmap2 input) {
        ShortBitmap shortBitmap = BitmapTransforms.toShortBitmap(input);
        ShortBitmap flattened = ConvolutionFilter.convolveShort(
                shortBitmap, ConvolutionFilter.blurKernel, 1, (short) 255
        );
        ShortBitmap normalized = ImageUtils.normalizeShortImage(flattened);
        short[] bitmapData = shortBitmap.getData();
        short[] normalizedData = normalized.getData();
        // Difference is written back into shortBitmap's data array, and the compound assignment
        // narrows each result to short.
        for (int i = 0; i < bitmapData.length; i++) {
            bitmapData[i] -= normalizedData[i];
        }
        Object normalized2 = null;
        Object normalized3 = null;
        Object normalized4 = null;
        ByteBitmap2 byteResult = BitmapTransforms.fromShortBitmap(
                ImageUtils.normalizeShortImage(shortBitmap)
        );
        return ImageUtils.autoLevels(byteResult, 0.03f);
    }

    public static ByteBitmap2 autoThreshold(ByteBitmap2 image) {
        return threshold(image);
    }

    public static ByteBitmap2 applyKernel(ByteBitmap2 input) {
        return ConvolutionFilter.convolve(input, ConvolutionFilter.sharpenKernel, 2, (byte) 255);
    }


    /**
     * Bins 2^log neighbouring entries, e.g. log 1 folds a 256-entry histogram into 128 bins, entry
     * i going to i / 2; histogram.length must be a multiple of the bin size to keep i / size in
     * range.
     */
    protected static int[] sumBins(int[] histogram, int log) {
        int size = (int) MathUtil.round(MathUtil.pow(2.0, log)); // Histogram entries per bin
        int[] output = new int[histogram.length / size];
        Arrays.fill(output, 0);
        for (int i = 0; i < histogram.length; i++)
            output[i / size] += histogram[i];
        return output;
    }

    protected static float computeFraction(int[] histogram, int log, float delta) {
        int[] summedBins = sumBins(histogram, log);
        int binSize = (int) MathUtil.round(MathUtil.pow(2.0, log));
        int totalMass = 0;
        for (int i = 0; i < summedBins.length; i++)
            totalMass += summedBins[i];
        int blackMass = 0;
        // Bins holding at least this mass count toward the result
        float cutoff = totalMass * delta * binSize;
        for (int i = 0; i < summedBins.length; i++) {
            if (cutoff <= summedBins[i])
                blackMass += summedBins[i];
        }
        // An empty histogram gives 0 / 0, which is NaN in float arithmetic.
        return ((float) blackMass) / totalMass;
    }

    public static float blackFraction(ByteBitmap2 bitmap) {
        int[] histogram = ImageUtils.histogram(bitmap);
        return computeFraction(histogram, 1, 0.05f);
    }

    public static float blackFractionOf(ByteBitmap2 bitmap, Rect2 bounds) {
        int[] histogram = ImageUtils.histogramInRegion(bitmap, bounds);
        return computeFraction(histogram, 1, 0.05f);
    }

    /**
     * Also false when the fraction is NaN, because any comparison with NaN is false.
     */
    public static boolean isSparse(ByteBitmap2 bitmap) {
        float fraction = blackFraction(bitmap);
        return fraction <= 0.45f;
    }


}
