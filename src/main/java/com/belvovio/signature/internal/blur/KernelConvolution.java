/*
 * Builds normalized square Gaussian kernels and applies a kernel to a Bitmap2 through a byte copy
 * of its pixels. convolveWithKernel locks the source, copies its bytes out, and unlocks it before
 * doing any arithmetic. It writes each result to a separate array, so every output pixel reads
 * only unmodified input. The result goes into a new bitmap through a second lock and copy.
 */
package com.belvovio.signature.internal.blur;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class KernelConvolution {
    /**
     * creates a normalized 2D Gaussian kernel
     */
    public static double[][] createKernel2D(int size, double sigma) {
        // Each cell gets exp(-(i²+j²)/(2σ²)) scaled by 1/(2πσ²); that constant cancels out when
        // the cells are normalized. With size 3 and σ 1 the cells are 1, e^-0.5 and e^-1 before
        // normalizing, so the center ends up at about 0.204.
        double[][] kernel = new double[size][size];
        double sum = 0;
        int center = size / 2;
        double distanceFromCenter;
        double p;
        double constantP = (1 / (MathUtil.pow(sigma, 2) * 2 * Math.PI));

        for (int i = -center; i <= center; i++) {
            for (int j = -center; j <= center; j++) {
                p = -((j * j + i * i) / (2 * (sigma * sigma)));
                kernel[i + center][j + center] = constantP * MathUtil.exp(p);
                sum += kernel[i + center][j + center];
            }
        }

        // normalize 2D array
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                kernel[i][j] = kernel[i][j] * (1 / sum);
            }
        }

        return kernel;
    }

    public static Bitmap2 convolve(Bitmap2 image, double[][] kernel) {
        // Weight 1, offset 0 and opacity 1 give the plain weighted sum, clamped to 0..255.
        return convolveWithKernel(image, kernel, 1.0f, 1.0, 0);
    }

    /**
     * convolves kernel with an image
     */
    public static Bitmap2 convolveWithKernel(Bitmap2 image, double[][] kernel, float opacity, double weight, int offset) {

        // The pixel bytes are copied to a managed array so the region can be unlocked immediately.
        BitmapData data = image.lockRegion(
                new Rectangle2(0, 0, image.getWidth37(), image.getHeight34()),
                1,
                2498570);

        byte[] bgraarray = new byte[data.getStride() * data.getHeight()];
        byte[] bgraarrayNew = new byte[data.getStride() * data.getHeight()];

        MemoryCopy.copyToArray((data.getPixelData()), bgraarray, 0, bgraarray.length);

        image.unlockRegion(data);

        double r = 0;
        double g = 0;
        double b = 0;
        double a = 0;

        // The kernel size comes from its second dimension, and mid is its half-width: a 3×3 kernel
        // gives mid 1.
        int m = SystemArray.createInstance(kernel, 2).getDimensionLength(1);
        SystemArray.createInstance(kernel, 2).getDimensionLength(0);
        int mid = (m - 1) / 2;
        int bgraindex = 0;
        int windexoffset = 0;

        // Pixels within mid of any edge are skipped, so their bytes in bgraarrayNew stay zero,
        // alpha included.
        for (int y = mid; y < image.getHeight34() - mid; y++) {
            for (int x = mid; x < image.getWidth37() - mid; x++) {

                r = g = b = a = 0;

                // Byte offset of pixel (x, y): four bytes per pixel, with rows stride bytes apart.
                int startIndex = y * data.getStride() + x * 4;

                for (int knernely = -mid; knernely <= mid; knernely++) {
                    for (int knernelx = -mid; knernelx <= mid; knernelx++) {
                        bgraindex = startIndex + knernelx * 4 + knernely * data.getStride();
                        // Bytes 0 to 3 of each pixel are accumulated as blue, green, red and
                        // alpha, each masked to the unsigned range 0..255.
                        b += (bgraarray[bgraindex] & 0xff) * kernel[knernely + mid][knernelx + mid];
                        g += (bgraarray[bgraindex + 1] & 0xff) * kernel[knernely + mid][knernelx + mid];
                        r += (bgraarray[bgraindex + 2] & 0xff) * kernel[knernely + mid][knernelx + mid];
                        a += (bgraarray[bgraindex + 3] & 0xff) * kernel[knernely + mid][knernelx + mid];
                    }
                }

                // Each channel is scaled by weight, shifted by offset and clamped; with weight 2
                // and offset -10, a sum of 100 gives 190 and a sum of 200 gives 390, clamped to
                // 255.
                b = b * weight + offset;
                if (b > 255) {
                    b = 255;
                } else if (b < 0) {
                    b = 0;
                }

                g = g * weight + offset;
                if (g > 255) {
                    g = 255;
                } else if (g < 0) {
                    g = 0;
                }

                r = r * weight + offset;
                if (r > 255) {
                    r = 255;
                } else if (r < 0) {
                    r = 0;
                }

                a = a * weight + offset;
                if (a > 255) {
                    a = 255;
                } else if (a < 0) {
                    a = 0;
                }

                bgraindex = startIndex;
                bgraarrayNew[bgraindex] = TypeHelper.toByte(Double.valueOf(b), 14);
                bgraarrayNew[bgraindex + 1] = TypeHelper.toByte(Double.valueOf(g), 14);
                bgraarrayNew[bgraindex + 2] = TypeHelper.toByte(Double.valueOf(r), 14);
                // Opacity scales alpha after the clamp, so it can only lower alpha when opacity is
                // between 0 and 1.
                bgraarrayNew[bgraindex + 3] = TypeHelper.toByte(Double.valueOf(a * opacity), 14);
            }
        }

        Bitmap2 bitmap = new Bitmap2(image.getWidth37(),
                image.getHeight34());

        BitmapData bitmapdata = bitmap.lockRegion(new Rectangle2(0, 0,
                bitmap.getWidth37(), bitmap.getHeight34()), 2,
                2498570);

        // The result is copied into a new bitmap of the same size while its region is locked, and
        // unlocked afterwards.
        MemoryCopy.copyFromArray(bgraarrayNew, 0, (bitmapdata.getPixelData()),
                bgraarrayNew.length);

        bitmap.unlockRegion(bitmapdata);

        return bitmap;
    }
}
