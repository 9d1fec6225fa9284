/*
 * Adjusts the gray levels of bitmaps: range normalization, histogram clipping and stretching,
 * histogram equalization, and point curves built from pow and exp. Most methods first scan the
 * pixels for a minimum and maximum, or build a 256-bin histogram, then map each pixel through a
 * formula into a new bitmap of the same size. When the range found is zero, they return a copy or
 * conversion of the source instead. The normalize methods and thresholdLevels read data[0] first,
 * so they need at least one pixel. The three parameterless helpers at the end call the general
 * curves with fixed constants.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.filters;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.bitmap.ShortBitmap;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.drawing4.Rect2;

public class ImageUtils {
    // Quantizes the image to the given number of levels, then stretches the levels
    // between the histogram ends left after clipping the given fraction of pixels.
    public static ByteBitmap2 thresholdLevels(FloatBitmap source, int levels, float clipFraction) {
        float min = source.data[0];
        float max = source.data[0];
        float[] values = source.data;

        for (int i = 0; i < values.length; ++i) {
            float value = values[i];
            if (value < min) {
                min = value;
            }

            if (max < value) {
                max = value;
            }
        }

        float range = max - min;
        // A flat image has no range to quantize, so it is converted directly.
        if (range <= 0.0F) {
            return BitmapTransforms.toByteBitmap(source);
        } else {
            float levelCount = (float) levels;
            ShortBitmap quantized = new ShortBitmap(source.width, source.height);
            short[] bins = quantized.getData();

            for (int i = 0; i < values.length; ++i) {
                // Maps the float range onto levels bins. With min 0, max 100 and 4 levels, 49.9
                // gives 1.996, which is bin 1; the max itself gives 4 and is clamped to bin 3.
                float level = (values[i] - min) * levelCount / range;
                if (level < 0.0F) {
                    level = 0.0F;
                }

                if (levelCount - 1.0F < level) {
                    level = levelCount - 1.0F;
                }

                bins[i] = (short) ((int) level);
            }

            int low = levels - 1;
            int high = 0;
            int[] counts = new int[levels];

            for (int i = 0; i < bins.length; ++i) {
                ++counts[bins[i]];
            }

            // The threshold is the number of pixels to leave outside at each end; it comes from
            // MathUtil.ceilAtLeast applied to the pixel count times clipFraction, with 1.0 as its
            // second argument.
            int threshold = (int) MathUtil.ceilAtLeast((float) (source.width * source.height) * clipFraction, 1.0F);
            int accumulated = 0;

            // The scan stops at the first bin where the running count from the dark end reaches
            // threshold. With counts {5, 30, 40, 25} and threshold 10, low becomes 1 and the scan
            // from the bright end gives high 3.
            for (int i = 0; i < counts.length; ++i) {
                accumulated += counts[i];
                low = i;
                if (threshold <= accumulated) {
                    break;
                }
            }

            accumulated = 0;

            for (int i = counts.length - 1; 0 <= i; --i) {
                accumulated += counts[i];
                high = i;
                if (threshold <= accumulated) {
                    break;
                }
            }

            int spread = high - low;
            // When both scans stop at the same bin, or cross, there is nothing to stretch, so the
            // float image is converted directly.
            if (spread <= 0) {
                return BitmapTransforms.toByteBitmap(source);
            } else {
                ByteBitmap2 result = new ByteBitmap2(source.width, source.height);
                byte[] output = result.data;

                for (int i = 0; i < bins.length; ++i) {
                    // Bins from low to high spread over 0..255, and bins outside are clamped. With
                    // low 1 and spread 2, bin 2 gives 127 and bin 0 gives 0.
                    int value = (bins[i] - low) * 255 / spread;
                    if (value < 0) {
                        value = 0;
                    }

                    if (255 < value) {
                        value = 255;
                    }

                    output[i] = (byte) value;
                }

                return result;
            }
        }
    }

    /**
     * Shifts values so min becomes 0 and scales the range to 0..255 without rounding. A positive
     * maxRange smaller than the real range becomes the divisor, so values above min + maxRange
     * saturate. With min 10, max 510 and maxRange 250, 135 maps to 127.5 and 260 maps to 255.
     */
    public static FloatBitmap normalizeFloatImage(FloatBitmap source, float maxRange) {
        FloatBitmap result = new FloatBitmap(source.width, source.height);

        float min = source.data[0];
        float max = source.data[0];
        float[] input = source.data;
        float[] output = result.data;

        for (int i = 0; i < input.length; ++i) {
            float value = input[i];
            if (value < min) {
                min = value;
            }

            if (max < value) {
                max = value;
            }
        }

        float range = max - min;
        if (range <= 0.0F) {
            // A flat image cannot be scaled, so an unchanged copy is returned.
            return (FloatBitmap) source.copy();
        } else {
            if (maxRange > 0.0F && range > maxRange) {
                range = maxRange;
            }

            for (int i = 0; i < input.length; ++i) {
                float value = (input[i] - min) * 255.0F / range;
                if (value > 255.0F) {
                    value = 255.0F;
                }

                output[i] = value;
            }

            return result;
        }
    }

    public static ShortBitmap normalizeShortImage(ShortBitmap source) {
        ShortBitmap result = new ShortBitmap(source.getWidth(), source.getHeight());

        short min = source.getData()[0];
        short max = source.getData()[0];
        short[] input = source.getData();
        short[] output = result.getData();

        for (int i = 0; i < input.length; ++i) {
            short value = input[i];
            if (value < min) {
                min = value;
            }

            if (max < value) {
                max = value;
            }
        }

        short range = (short) (max - min);
        if (range <= 0) {
            return (ShortBitmap) source.copy();
        } else {
            for (int i = 0; i < input.length; ++i) {
                // Integer division truncates: with min 100 and range 300, input 250 maps to
                // 150*255/300 = 127.
                output[i] = (short) ((input[i] - min) * 255 / range);
            }

            return result;
        }
    }

    public static ByteBitmap2 normalizeByteImage(ByteBitmap2 source) {
        ByteBitmap2 result = new ByteBitmap2(source.width, source.height);

        byte[] input = source.data;
        byte[] output = result.data;
        int min = input[0] & 255;
        int max = input[0] & 255;

        for (int i = 0; i < input.length; ++i) {
            int value = input[i] & 255;
            if (value < min) {
                min = value;
            }

            if (max < value) {
                max = value;
            }
        }

        // max - min is at most 255, so & 255 reads the byte back unsigned; 200 becomes byte -56
        // and then 200 again.
        byte range = (byte) (max - min);
        if ((range & 255) <= 0) {
            return (ByteBitmap2) source.copy();
        } else {
            for (int i = 0; i < input.length; ++i) {
                output[i] = (byte) (((input[i] & 255) - min) * 255 / (range & 255));
            }

            return result;
        }
    }

    public static int[] histogram(ByteBitmap2 image) {
        int[] counts = new int[256];
        byte[] data = image.data;

        for (int i = 0; i < data.length; ++i) {
            // Signed bytes are mapped to bins 0..255 by & 255.
            ++counts[data[i] & 255];
        }

        return counts;
    }

    public static int[] histogramInRegion(ByteBitmap2 image, Rect2 region) {
        if (image == null) {
            throw new BarCodeRecognitionException("Null bitmap excpetion");
        } else {
            int[] counts = new int[256];
            byte[] data = image.data;
            int x = region.getX();
            int y = region.getY();
            int width = region.getWidth();
            int height = region.getHeight();
            int stride = image.width;

            // A region reaching outside the image is widened to the rest of the image.
            if (stride < x + width || image.height < y + height || x < 0 || y < 0) {
                x = MathUtil.max(0, x);
                y = MathUtil.max(0, y);
                width = stride - x;
                height = image.height - y;
            }

            // rowStart is the first region pixel of each row and advances one image stride per
            // row, covering height rows.
            for (int rowStart = y * stride + x; rowStart < (y + height) * stride + x; rowStart += stride) {
                for (int i = rowStart; i < rowStart + width; ++i) {
                    ++counts[data[i] & 255];
                }
            }

            return counts;
        }
    }

    /**
     * Uses the same clipping scan as thresholdLevels on the 256-bin histogram, then stretches
     * low..high to 0..255 with clamping. With low 20 and high 220, pixel 120 gives 100*255/200 =
     * 127, and pixel 10 clamps to 0.
     */
    public static ByteBitmap2 autoLevels(ByteBitmap2 source, float clipFraction) {
        ByteBitmap2 result = new ByteBitmap2(source.width, source.height);

        int low = 255;
        int high = 0;
        int[] counts = histogram(source);
        int threshold = (int) MathUtil.ceilAtLeast((float) (source.width * source.height) * clipFraction, 1.0F);
        int accumulated = 0;

        for (int i = 0; i < counts.length; ++i) {
            accumulated += counts[i];
            low = i;
            if (threshold <= accumulated) {
                break;
            }
        }

        accumulated = 0;

        for (int i = counts.length - 1; 0 <= i; --i) {
            accumulated += counts[i];
            high = i;
            if (threshold <= accumulated) {
                break;
            }
        }

        byte range = (byte) (high - low);
        if ((range & 255) <= 0) {
            return (ByteBitmap2) source.copy();
        } else {
            byte[] input = source.data;
            byte[] output = result.data;

            for (int i = 0; i < input.length; ++i) {
                int value = ((input[i] & 255) - low) * 255 / (range & 255);
                if (value < 0) {
                    value = 0;
                }

                if (255 < value) {
                    value = 255;
                }

                output[i] = (byte) value;
            }

            return result;
        }
    }

    public static ByteBitmap2 gammaTransform(ByteBitmap2 source, double gamma) {
        ByteBitmap2 result = new ByteBitmap2(source.width, source.height);
        byte[] input = source.data;
        byte[] output = result.data;

        for (int i = 0; i < output.length; ++i) {
            // Normalizes to 0..1, applies pow with gamma, rescales and rounds with + 0.5. With
            // gamma 1.8, input 128 gives about 0.289*255 + 0.5, stored as 74.
            output[i] = (byte) MathUtil.min(255, (int) (MathUtil.pow((double) (input[i] & 255) / 255.0, gamma) * 255.0 + 0.5));
        }

        return result;
    }

    public static ByteBitmap2 applyCurve(ByteBitmap2 source, float gain, float exponent) {
        float factor;
        ByteBitmap2 result = new ByteBitmap2(source.width, source.height);

        for (int i = 0; i < source.data.length; ++i) {
            // The output is v * gain * v^exponent / 255, capped at 255. With gain 16 and exponent
            // 0.5, v = 64 gives 64*16*8/255 ≈ 32.1, stored as 32, and v = 100 gives 62.
            factor = gain
                    * (float) MathUtil.pow(source.data[i] & 255, exponent)
                    / 255.0F;
            result.data[i] = (byte) MathUtil.min((source.data[i] & 255) * factor, 255.0F);
        }

        return result;
    }

    public static ByteBitmap2 sigmoidTransform(ByteBitmap2 source, float gain, float offset) {
        float factor;
        ByteBitmap2 result = new ByteBitmap2(source.width, source.height);
        // exp(offset) is computed once, so each pixel gives v * gain * exp(v) / exp(offset) / 255,
        // capped at 255. With gain 106 and offset 10, v = 12 gives about 36 and v = 5 gives 0.
        float divisor = (float) MathUtil.exp(offset);

        for (int i = 0; i < source.data.length; ++i) {
            factor = gain
                    * (float) (MathUtil.exp(source.data[i] & 255) / (double) divisor)
                    / 255.0F;
            result.data[i] = (byte) MathUtil.min((source.data[i] & 255) * factor, 255.0F);
        }

        return result;
    }

    public static ByteBitmap2 equalizeHistogram(ByteBitmap2 source) {
        ByteBitmap2 result = new ByteBitmap2(source.width, source.height);

        int[] counts = histogram(source);
        float pixelCount = (float) (source.width * source.height);
        float[] probabilities = new float[counts.length];

        int size;
        for (int i = 0; i < counts.length; ++i) {
            // This is each bin's share of all pixels; the cumulative sums below scale these shares
            // by 255, so the last entry is 255 up to float rounding.
            probabilities[i] = (float) counts[i] / pixelCount;
        }

        size = counts.length;
        float[] cumulative = new float[size];
        cumulative[0] = probabilities[0] * 255.0F;

        for (int i = 1; i < size; ++i) {
            cumulative[i] = probabilities[i] * 255.0F + cumulative[i - 1];
        }

        byte[] mapping = new byte[size];

        // The loop starts at 1, so value 0 maps to the array's initial 0. Other entries take
        // cumulative + 0.99, clamped to 0..255 and truncated.
        for (int i = 1; i < size; ++i) {
            float value = cumulative[i] + 0.99F;
            if (value < 0.0F) {
                value = 0.0F;
            }

            if (255.0F < value) {
                value = 255.0F;
            }

            mapping[i] = (byte) ((int) value);
        }

        byte[] input = source.data;
        byte[] output = result.data;

        for (int i = 0; i < input.length; ++i) {
            output[i] = mapping[input[i] & 255];
        }

        return result;
    }

    public static ByteBitmap2 gammaCorrect(ByteBitmap2 source) {
        // Gamma 1.8 darkens mid-tones: 128 becomes 74, while 0 and 255 stay fixed.
        return gammaTransform(source, 1.8);
    }

    public static ByteBitmap2 contrastStretch(ByteBitmap2 source) {
        // Gain 16 with exponent 0.5 is the applyCurve example above: 64 becomes 32 and 100 becomes
        // 62.
        return applyCurve(source, 16.0F, 0.5F);
    }

    public static ByteBitmap2 sigmoidContrast(ByteBitmap2 source) {
        // Gain 106 with offset 10 leaves dark pixels near 0; pixel 12 becomes 36.
        return sigmoidTransform(source, 106.0F, 10.0F);
    }
}
