/*
 * Builds normalized square Gaussian kernels and convolves 32-bit-per-pixel bitmaps with them.
 * createKernel yields weights that sum to 1. applyBlur copies the locked source pixels into a byte
 * array and weights each of the four bytes of a pixel by the kernel. It then applies scale and
 * bias, clamps to 0..255 and writes the result into a new bitmap of the same size. Pixels closer
 * to an edge than half the kernel width are not computed and stay zero in the output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class GaussianBlur {
    public static final float UNIT_FLOAT = 1.0F;
    public static final double UNIT_DOUBLE = 1.0D;
    public static final int ZERO = 0;

    /**
     * Samples exp(-(x²+y²)/(2σ²)) at integer offsets from the centre, then divides every cell by
     * the total, so the leading 1/(2πσ²) factor cancels out. size must be odd, because offsets run
     * from -size/2 to size/2 and fill exactly size cells only then. Example: size 3 and sigma 1
     * give a raw centre of 0.159, edges of 0.097 and corners of 0.059, with a total of 0.779. The
     * normalized weights are about 0.204, 0.124 and 0.075.
     */
    public static double[][] createKernel(int size, double sigma) {

        int xvalue;
        int yvalue;
        double[][] kernel = new double[size][size];
        double kernelSum = ZERO;
        double kernelSquare = ZERO;
        int rowWidthSquare = size / 2;
        double kernelSigma = 1.0D / (2.0D * Math.PI * MathHelper.pow(sigma, 2.0D));

        for (xvalue = -rowWidthSquare; xvalue <= rowWidthSquare; ++xvalue) {
            for (yvalue = -rowWidthSquare; yvalue <= rowWidthSquare; ++yvalue) {
                kernelSquare = (double) (xvalue * xvalue + yvalue * yvalue);
                kernel[xvalue + rowWidthSquare][yvalue + rowWidthSquare] = kernelSigma * MathHelper.exp(-kernelSquare / (2.0D * (sigma * sigma)));
                kernelSum += kernel[xvalue + rowWidthSquare][yvalue + rowWidthSquare];
            }
        }

        // Normalization pass: the raw sum (0.779 in the example) differs from 1, and without this
        // step the blur would shift overall brightness.
        for (xvalue = 0; xvalue < size; ++xvalue) {
            for (yvalue = 0; yvalue < size; ++yvalue) {
                kernel[xvalue][yvalue] *= 1.0D / kernelSum;
            }
        }

        return kernel;
    }


    /**
     * Convolves a 32bpp ARGB bitmap with the given kernel, then scales and offsets every channel.
     *
     * @param image     bitmap to blur
     * @param kernel    square convolution kernel
     * @param intencity factor applied to the alpha channel
     * @param scale     factor applied to each convolved channel
     * @param bias      value added to each scaled channel
     * @return new bitmap holding the blurred pixels
     */
    public static Bitmap2 applyBlur(Bitmap2 image, double[][] kernel, float intencity, double scale, int bias) {
        double aAvg;
        double bAvg;
        double gAvg;
        double rAvg;
        // lock mode 1 (read only), pixel format 2498570 (32bpp ARGB)
        BitmapLock data = image.lockBits(new Rectangle3(0, 0, image.getWidth(), image.getHeight()), 1, 2498570);
        // newBytes starts all zero, so the border pixels the loops skip come out as zero bytes in
        // the result.
        byte[] bytes = new byte[data.getStride() * data.getHeight()];
        byte[] newBytes = new byte[data.getStride() * data.getHeight()];
        Marshal.copyFromPointer(data.getPixels(), bytes, 0, bytes.length);
        // The source is unlocked right after the copy, and all reads below use the local byte
        // array.
        image.unlockBits(data);

        rAvg = 0.0D;
        gAvg = 0.0D;
        bAvg = 0.0D;
        aAvg = 0.0D;

        // Only the column count sets the filter width, so the kernel is treated as square.
        // filterOffset is the radius, e.g. width 5 gives 2.
        int filterWidth = ArrayHelper.dimensionsOf(kernel, 2).lengthAt(1);
        ArrayHelper.dimensionsOf(kernel, 2).lengthAt(0);
        int filterOffset = (filterWidth - 1) / 2;
        int k = 0;
        int m = 0;
        int j;
        int l;

        // x and y stay at least filterOffset away from each edge, which keeps every neighbour
        // offset j + fx*4 + fy*stride inside the buffer.
        for (int y = filterOffset; y < image.getHeight() - filterOffset; ++y) {
            for (int x = filterOffset; x < image.getWidth() - filterOffset; ++x) {
                rAvg = 0.0D;
                gAvg = 0.0D;
                bAvg = 0.0D;
                aAvg = 0.0D;

                // Byte offset of the centre pixel: rows are stride bytes apart and each pixel
                // takes 4 bytes.
                j = y * data.getStride() + x * 4;

                for (int fy = -filterOffset; fy <= filterOffset; ++fy) {
                    for (int fx = -filterOffset; fx <= filterOffset; ++fx) {
                        l = j + fx * 4 + fy * data.getStride();
                        rAvg += TypeConverter.toUnsignedValue(bytes[l], 6) * kernel[fy + filterOffset][fx + filterOffset];
                        gAvg += TypeConverter.toUnsignedValue(bytes[l + 1], 6) * kernel[fy + filterOffset][fx + filterOffset];
                        bAvg += TypeConverter.toUnsignedValue(bytes[l + 2], 6) * kernel[fy + filterOffset][fx + filterOffset];
                        aAvg += TypeConverter.toUnsignedValue(bytes[l + 3], 6) * kernel[fy + filterOffset][fx + filterOffset];
                    }
                }

                // Example: a weighted sum of 200 with scale 1.5 and bias 10 gives 310, which the
                // checks below clamp to 255.
                rAvg = scale * rAvg + bias;
                gAvg = scale * gAvg + bias;
                bAvg = scale * bAvg + bias;
                aAvg = scale * aAvg + bias;

                if (rAvg > 255.0D) {
                    rAvg = 255.0D;
                } else if (rAvg < 0.0D) {
                    rAvg = 0.0D;
                }

                if (gAvg > 255.0D) {
                    gAvg = 255.0D;
                } else if (gAvg < 0.0D) {
                    gAvg = 0.0D;
                }

                if (bAvg > 255.0D) {
                    bAvg = 255.0D;
                } else if (bAvg < 0.0D) {
                    bAvg = 0.0D;
                }

                if (aAvg > 255.0D) {
                    aAvg = 255.0D;
                } else if (aAvg < 0.0D) {
                    aAvg = 0.0D;
                }

                newBytes[j] = TypeConverter.toByte(Double.valueOf(rAvg), 14);
                newBytes[j + 1] = TypeConverter.toByte(Double.valueOf(gAvg), 14);
                newBytes[j + 2] = TypeConverter.toByte(Double.valueOf(bAvg), 14);
                // intencity multiplies alpha after the clamp, so the product is capped at 255
                // again before conversion.
                newBytes[j + 3] = TypeConverter.toByte(Double.valueOf(Math.min(255.0D, aAvg * intencity)), 14);
            }
        }

        // The result bitmap is locked write-only and the whole buffer, border zeros included, is
        // copied in. The source is only read.
        Bitmap2 newImage = new Bitmap2(image.getWidth(), image.getHeight());
        // lock mode 2 (write only), pixel format 2498570 (32bpp ARGB)
        BitmapLock newData = newImage.lockBits(new Rectangle3(0, 0, newImage.getWidth(), newImage.getHeight()), 2, 2498570);
        Marshal.copyToPointer(newBytes, 0, newData.getPixels(), newBytes.length);
        newImage.unlockBits(newData);
        return newImage;
    }
}
