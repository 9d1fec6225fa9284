/*
 * Turns 8-bit grayscale pixels in byte arrays into two-level output of 0 or 0xFF. The cut-off is
 * either one threshold that Thresholder derives from a 256-bin histogram, or a per-pixel threshold
 * built from IntegralImage2 window means. Pixel values are always read unsigned through & 0xFF.
 * Windows run over the flat array index, so in a row-major image a window that reaches past a row
 * end continues into the next row. Resampling and a one-dimensional edge marker work on the same
 * array form.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.Arrays;

/**
 * Image binarization operations.
 */
public class Binarizer {
    /**
     * Binarize using a single threshold computed from the histogram of the input.
     */
    public static byte[] binarize(byte[] data) {
        // The threshold is taken from the whole array first; applyThreshold then maps pixels at or
        // below it to 0 and the rest to 0xFF.
        byte threshold = otsuThreshold(data);
        return applyThreshold(data, threshold);
    }

    /**
     * Calculate a threshold from the histogram of the input pixels.
     */
    public static byte otsuThreshold(byte[] data) {
        int[] histogram = new int[256];
        for (int i = 0; i < data.length; i++) {
            // Masking maps signed bytes to bins 0 to 255, e.g. byte -1 counts in bin 255.
            histogram[data[i] & 0xFF]++;
        }

        return Thresholder.thresholdFromHistogram(histogram);
    }

    /**
     * Apply a threshold value to produce binary output.
     */
    public static byte[] applyThreshold(byte[] data, byte threshold) {
        byte[] output = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            output[i] = (byte) 0xFF;
            // Both sides are compared unsigned: a threshold of (byte) 200 is -56 as a signed byte,
            // and without the mask it would sit below every non-negative pixel.
            if ((data[i] & 0xFF) <= (threshold & 0xFF)) {
                output[i] = 0;
            }
        }

        return output;
    }

    /**
     * Linear resampling.
     * Can either increase or decrease the data size.
     */
    public static byte[] resampleLinear(byte[] data, int targetSize) {
        if (targetSize == data.length) {
            // Equal sizes still return a new array, so callers can modify the result without
            // touching the input.
            return Arrays.copyOf(data, data.length);
        }

        if (data.length == 0) {
            return new byte[targetSize];
        }

        if (data.length == 1) {
            byte[] output = new byte[targetSize];
            byte value = data[0];
            for (int i = 0; i < targetSize; i++) {
                output[i] = value;
            }
            return output;
        }
        byte[] output = new byte[targetSize];
        // invRatio maps each output index to a source position. Growing 4 values to 8 gives 0.5,
        // so output 3 sits at 1.5 and blends data[1] and data[2] equally. Shrinking 8 to 4 reads
        // positions 0, 2, 4 and 6 and skips the values between them.
        float invRatio = (float) data.length / targetSize;
        for (int i = 0; i < targetSize; i++) {
            float as = i * invRatio;
            int offset = (int) as;
            float fraction = as - offset;
            int val1 = data[offset] & 0xFF;
            int val2 = (data.length - 1 <= offset) ? data[offset] : data[offset + 1];
            val2 &= 0xFF;
            // The cast truncates: 10 and 11 at fraction 0.5 give 10.5, which is stored as 10;
            // results stay within 0 to 255.
            int result = (int) (val1 * (1f - fraction) + val2 * fraction);
            output[i] = (byte) result;
        }

        return output;
    }

    /**
     * Nearest-neighbour resampling.
     * Can either increase or decrease the data size.
     */
    public static byte[] resampleNearest(byte[] data, int targetSize) {
        if (targetSize == data.length) {
            return Arrays.copyOf(data, data.length);
        }

        if (data.length == 0) {
            return new byte[targetSize];
        }

        if (data.length == 1) {
            byte[] output = new byte[targetSize];
            byte value = data[0];
            for (int i = 0; i < targetSize; i++) {
                output[i] = value;
            }
        }
        byte[] output = new byte[targetSize];
        // Each output takes the source value at floor(i * length / targetSize): 3 values resampled
        // to 6 read indices 0, 0, 1, 1, 2, 2.
        float invRatio = (float) data.length / targetSize;
        for (int i = 0; i < targetSize; i++) {
            float as = i * invRatio;
            int offset = (int) as;
            output[i] = data[offset];
        }

        return output;
    }

    /**
     * Binarize against local means scaled by the pixel's deviation from them.
     */
    public static byte[] enhanceLocal(byte[] image, int radius, float threshold) {
        byte[] output = new byte[image.length];
        IntegralImage2 means = new IntegralImage2(image);

        float[] localMeans = new float[image.length];
        for (int i = 0; i < image.length; i++) {
            float mean = means.windowMean(i, radius);
            localMeans[i] = mean;
        }

        for (int i = 0; i < image.length; i++) {
            float output_value = image[i] & 0xFF;
            // Pure black pixels stay 0 from the zero-filled output and pure white ones are set to
            // 0xFF, skipping the scaling.
            if (output_value == 0) {
                continue;
            }

            if (output_value == 0xFF) {
                output[i] = (byte) 0xFF;
                continue;
            }

            // The pixel's difference d from its mean becomes d / (255 - d), then is pulled toward
            // 1 by threshold: a threshold of 0 makes it exactly 1, and a threshold of 1 leaves it
            // unchanged. For pixel 150 and mean 100, d is 50 and the ratio about 0.244; with
            // threshold 0.5 it becomes about 0.622.
            float diff = output_value - localMeans[i];
            float ratio = diff / (0xFF - diff);
            ratio -= 1f;
            ratio *= threshold;
            ratio += 1f;
            float scale = MathUtil.scaleFactor(ratio);
            // The local cut-off is the mean times the factor from MathUtil.scaleFactor, plus 0.5
            // and capped at 255; the pixel becomes 0xFF only when it is strictly above that
            // cut-off.
            output_value = 0.5f + scale * localMeans[i];
            if (0xFF < output_value) {
                output_value = 0xFF;
            }
            if (output_value < (image[i] & 0xFF)) {
                output[i] = (byte) 0xFF;
            }
        }

        return output;
    }

    /**
     * Use a local contrast metric for binarization
     */
    public static byte[] binarizeLocalContrast(byte[] image, int radius, float threshold) {
        byte[] output = new byte[image.length];
        IntegralImage2 local_means = new IntegralImage2(image);

        float[] local_means_array = new float[image.length];
        {
            for (int i = 0; i < image.length; i++) {
                float mean = local_means.windowMean(i, radius);
                local_means_array[i] = mean;
            }
        }

        float[] dev_array = new float[image.length];
        for (int i = 0; i < image.length; i++) {
            // Absolute deviation of each pixel from its own window mean; averaged again below over
            // the same radius, it gives a local contrast value.
            float dev = (image[i] & 0xFF) - local_means_array[i];
            if (dev < 0) {
                dev = -dev;
            }
            dev_array[i] = dev;
        }

        float[] local_dev_array = new float[image.length];
        IntegralImage2 local_dev = new IntegralImage2(dev_array);

        float maxLocalDev = 0;
        for (int i = 0; i < image.length; i++) {
            float mean = local_dev.windowMean(i, radius);
            local_dev_array[i] = mean;
            if (maxLocalDev < mean) {
                maxLocalDev = mean;
            }
        }

        // The largest local deviation is clamped to the range 30 to 128. A flat image whose
        // largest deviation is 5 is therefore divided by 30, which keeps its ratios small, while
        // the cap lets ratios exceed 1 where a local deviation tops 128.
        if (128 < maxLocalDev) {
            maxLocalDev = 128;
        }
        if (maxLocalDev < 30) {
            maxLocalDev = 30;
        }

        for (int i = 0; i < image.length; i++) {
            // The ratio is blended toward 1 as 1 + threshold * (ratio - 1): a local deviation of
            // 64 against 128 gives 0.5, and threshold 0.2 turns that into 0.9.
            float localDevRatio = local_dev_array[i] / maxLocalDev;
            localDevRatio -= 1f;
            localDevRatio *= threshold;
            localDevRatio += 1f;
            float scale = MathUtil.scaleFactor(localDevRatio);
            float pixelThreshold = local_means_array[i] * scale;

            // Apply threshold
            output[i] = (byte) 0xFF;
            if ((image[i] & 0xFF) <= pixelThreshold) {
                output[i] = 0;
            }
        }

        return output;
    }

    /**
     * Binarize against the local mean scaled by a constant factor
     */
    public static byte[] binarizeLocalMean(byte[] image, int radius, float threshold) {
        byte[] output = new byte[image.length];
        IntegralImage2 local_means = new IntegralImage2(image);

        for (int i = 0; i < image.length; i++) {
            // The cut-off is the window mean scaled by threshold: a mean of 120 with threshold 0.9
            // gives 108, so pixel 108 becomes 0 and pixel 109 becomes 0xFF.
            float localMean = local_means.windowMean(i, radius) * threshold;

            // Apply threshold
            output[i] = (byte) 0xFF;
            if ((image[i] & 0xFF) <= localMean) {
                output[i] = 0;
            }
        }

        return output;
    }

    /**
     * Mark the pixels at transitions between zero and non-zero values.
     * With 'invert' set, zero pixels at a transition become 0xFF; otherwise non-zero pixels at a transition become 0.
     */
    public static byte[] markEdges(byte[] image, boolean invert) {
        byte[] output = Arrays.copyOf(image, image.length);

        // Arrays of two or fewer values come back as unchanged copies.
        if (output.length <= 2) {
            return output;
        }

        byte[] edges = new byte[output.length];
        if (invert) {
            for (int i = 0; i < output.length; i++) {
                if ((output[i] & 0xFF) == 0) {
                    // Neighbour indices are clamped at the ends, so at index 0 the pixel is its
                    // own left neighbour. A pixel is marked when exactly one of its two neighbours
                    // lies on the other side of the zero/non-zero split.
                    int leftIndex = (i - 1 < 0) ? 0 : (i - 1);
                    boolean left = 0 < (output[leftIndex] & 0xFF);
                    int rightIndex = (output.length <= (i + 1)) ? (output.length - 1) : (i + 1);
                    boolean right = 0 < (output[rightIndex] & 0xFF);
                    if (left ^ right) {
                        edges[i] = 1;
                    }
                }
            }
        } else {
            for (int i = 0; i < output.length; i++) {
                if (0 < (output[i] & 0xFF)) {
                    int leftIndex = (i - 1 < 0) ? 0 : (i - 1);
                    boolean left = 0 == (output[leftIndex] & 0xFF);
                    int rightIndex = (output.length <= (i + 1)) ? (output.length - 1) : (i + 1);
                    boolean right = 0 == (output[rightIndex] & 0xFF);
                    if (left ^ right) {
                        edges[i] = 1;
                    }
                }
            }
        }

        // Of adjacent marks only the rightmost survives, because each mark is dropped when its
        // right neighbour is marked. [0, 200, 200, 0] marks indices 1 and 2, keeps only 2, and
        // without invert becomes [0, 200, 0, 0]. At the last index the right neighbour is clamped
        // to the index itself, so a mark there is always dropped.
        for (int i = 0; i < edges.length; i++) {
            int rightIndex = (output.length <= (i + 1)) ? (output.length - 1) : (i + 1);
            if (0 < (edges[i] & 0xFF) && 0 < (edges[rightIndex] & 0xFF)) {
                edges[i] = 0;
            }
        }

        if (invert) {
            for (int i = 0; i < output.length; i++) {
                if (0 < (edges[i] & 0xFF)) {
                    output[i] = (byte) 0xFF;
                }
            }
        } else {
            for (int i = 0; i < output.length; i++) {
                if (0 < (edges[i] & 0xFF)) {
                    output[i] = 0;
                }
            }
        }

        return output;
    }
}
