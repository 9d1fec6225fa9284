/*
 * Builds normalized two-dimensional Gaussian kernels and applies a square kernel to a 32-bit
 * bitmap by direct convolution over its pixel bytes. convolve copies the source pixels into a byte
 * array and sums each channel under the kernel for every interior pixel. It then scales, offsets
 * and clamps those sums and copies the result into a new bitmap of the same size. blur is convolve
 * with factor 1 and bias 0, and gaussianKernel produces a matrix that suits blur's filterMatrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Gaussian blur filter.
 */
public class GaussianBlur {
    public static double[][] gaussianKernel(int radius, double sigma) {
        // generate the kernel
        final double[][] kernel = new double[radius][radius];

        double kernelSum = 0d;
        // i is the centre index: with an odd radius such as 3, i is 1, and offsets -1..1 map to
        // indexes 0..2 through xn and yn.
        final int i = radius / 2;

        final double sigmaSqr = sigma * sigma;
        // Holds 2πσ², the normalizing denominator of the 2D Gaussian; the later division by
        // kernelSum rescales anyway, so only the relative weights matter.
        final double sigmaMultipliedOnTwoPiSquareRoot = Math.PI * 2d * MathUtil.pow(sigma, 2);

        for (int y = -i; y <= i; y++) {
            for (int x = -i; x <= i; x++) {
                int xn = x + i;
                int yn = y + i;
                final double factorDivident = x * x + y * y;
                final double factorDivider = 2d * sigmaSqr;
                kernel[yn][xn] = (1d / sigmaMultipliedOnTwoPiSquareRoot)
                        * MathUtil.exp(-(factorDivident / factorDivider));
                kernelSum += kernel[yn][xn];
            }
        }
        
        //normalize the Kernel
        for (int x = 0; x < radius; x++) {
            for (int y = 0; y < radius; y++) {
                // Dividing by the sum makes the weights add up to 1, so a uniform area keeps its
                // brightness after the blur.
                kernel[x][y] *= 1d / kernelSum;
            }
        }
        return kernel;
    }

    public static Bitmap2 blur(Bitmap2 bmpSource, double[][] filterMatrix, float alphaChannelGrayFactor) {
        return convolve(bmpSource, filterMatrix, alphaChannelGrayFactor, 1.0, 0);
    }

    public static Bitmap2 convolve(Bitmap2 bmpSource, double[][] filterMatrix, float alphaChannelGrayFactor,
                                   double factor, int bias) {
        // lock source bitmap in memory (1: read only, 2498570: 32 bits per pixel ARGB)
        final BitmapData sourceData =
                bmpSource.lockBits(
                        new Rectangle2(0, 0, bmpSource.getWidth(), bmpSource.getHeight()),
                        1, 2498570);
        // Create a pixel data array to hold source image data
        byte[] pixelBuffer = new byte[sourceData.getStride() * sourceData.getHeight()];
        // Bytes that the loops below never write stay zero, so a border kernelLength pixels wide
        // around the result is fully transparent black.
        byte[] resultBuffer = new byte[sourceData.getStride() * sourceData.getHeight()];
        // Get bitmap pixel values into the array
        MemoryCopy.copy(sourceData.getPixelData(), pixelBuffer, 0, pixelBuffer.length);
        // Unlock bitmap for other access
        bmpSource.unlockRegion(sourceData);
        double blue = 0.0;
        double green = 0.0;
        double red = 0.0;
        double alpha = 0;
        int calcOffset;
        int byteOffset;
        int blurPixelsCount = SystemArray.wrap(filterMatrix, 2).getLength(1);
        int matrixSize = SystemArray.wrap(filterMatrix, 2).getLength(0);
        // The kernel's column count sets the half-width: a 5-column matrix gives kernelLength 2,
        // so the first two and last two rows and columns are skipped and every read stays inside
        // the buffer.
        int kernelLength = (blurPixelsCount - 1) / 2;
        for (int offsetY = kernelLength; offsetY < bmpSource.getHeight() - kernelLength; offsetY++) {
            for (int offsetX = kernelLength; offsetX < bmpSource.getWidth() - kernelLength; offsetX++) {
                blue = green = red = alpha = 0;
                // Each pixel takes 4 bytes and rows are getStride() bytes apart, so the offsets
                // follow the layout of the locked data rather than width * 4.
                byteOffset = (offsetY) * sourceData.getStride() + (offsetX) * 4;

                for (int matrixY = -kernelLength; matrixY <= kernelLength; matrixY++) {
                    for (int matrixX = -kernelLength; matrixX <= kernelLength; matrixX++) {
                        calcOffset = byteOffset + (matrixX) * 4 + (matrixY) * sourceData.getStride();

                        // Bytes are read as unsigned through & 0xff and taken in the order blue,
                        // green, red, alpha at offsets 0..3 of each pixel.
                        blue += (pixelBuffer[calcOffset] & 0xff) * filterMatrix[matrixY + kernelLength][matrixX
                                + kernelLength];
                        green += (pixelBuffer[calcOffset + 1] & 0xff) * filterMatrix[matrixY + kernelLength][matrixX
                                + kernelLength];
                        red += (pixelBuffer[calcOffset + 2] & 0xff) * filterMatrix[matrixY + kernelLength][matrixX
                                + kernelLength];
                        alpha += (pixelBuffer[calcOffset + 3] & 0xff) * filterMatrix[matrixY + kernelLength][matrixX
                                + kernelLength];
                    }
                }

                // Example: with factor 1 and bias 0, a weighted sum of 127.6 passes through
                // unchanged, and the clamp below keeps it within 0..255 before it becomes a byte.
                blue = factor * blue + bias;
                green = factor * green + bias;
                red = factor * red + bias;
                alpha = factor * alpha + bias;

                blue = (blue > 255 ? 255 : (blue < 0 ? 0 : blue));
                green = (green > 255 ? 255 : (green < 0 ? 0 : green));
                red = (red > 255 ? 255 : (red < 0 ? 0 : red));
                alpha = (alpha > 255 ? 255 : (alpha < 0 ? 0 : alpha));

                // 14: the source value is a double
                resultBuffer[byteOffset] = TypeHelper.toByte(blue, 14);
                resultBuffer[byteOffset + 1] = TypeHelper.toByte(green, 14);
                resultBuffer[byteOffset + 2] = TypeHelper.toByte(red, 14);
                // Alpha is multiplied by alphaChannelGrayFactor after clamping, so a factor of 0.5
                // halves the opacity of the blurred pixel.
                resultBuffer[byteOffset + 3] = TypeHelper.toByte(alpha * alphaChannelGrayFactor, 14);
            }
        }
        // copy pixels to destination array (2: write only)
        Bitmap2 convolvedImage = new Bitmap2(bmpSource.getWidth(), bmpSource.getHeight());
        // The whole buffer, row padding included, is copied in one block, so the new bitmap's
        // locked data is expected to have the same stride and height as the source.
        BitmapData destinationData =
                convolvedImage.lockBits(
                        new Rectangle2(0, 0, convolvedImage.getWidth(),
                                convolvedImage.getHeight()), 2,
                        2498570);
        // memory copy the modified pixel
        MemoryCopy.copy(resultBuffer, 0, destinationData.getPixelData(), resultBuffer.length);
        convolvedImage.unlockRegion(destinationData);
        return convolvedImage;
    }
}
