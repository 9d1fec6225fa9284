/*
 * Blurs a bitmap with a Gaussian kernel. createKernel fills a square table of Gaussian weights and
 * scales it so the weights sum to one. applyKernel copies the source pixel bytes once and
 * convolves each of the four channels at every pixel that lies at least r pixels from the border.
 * It clamps the results and writes them into a new bitmap of the same size, so border pixels are
 * left as zero bytes.
 */
package com.belvovio.signature.internal.libs.shared.core.graphics.blur;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.libs.shared.core.graphics.imaging.RasterBitmap;
import com.belvovio.signature.internal.memory.ArrayAccess;
import com.belvovio.signature.internal.libs.shared.core.graphics.pixels.BitmapData;

public final class GaussianBlur {
    /**
     * radius is the table's side length and r is half of it, so an odd side such as 5 gives
     * offsets -2..2 that fill indices 0..4.
     */
    public static double[][] createKernel(int radius, double weight) {
        double[][] tab = new double[radius][radius];
        double tot = 0;
        int r = radius / 2;
        // This factor cancels out when the sum is normalised below.
        double f = (1.0 / (2 * Math.PI * MathHelper.pow(weight, 2)));
        for (int y = -r; y <= r; y++) {
            for (int x = -r; x <= r; x++) {
                // E.g. weight 1 at x = 1, y = 0 gives f * exp(-0.5).
                tab[y + r][x + r] = f * MathHelper.exp(-(x * x + y * y) / (2 * (weight * weight)));
                tot += tab[y + r][x + r];
            }
        }
        // A sum near zero would give huge factors, so in that case the raw weights are kept.
        if ((tot != 0.0d) && (Math.abs(tot) >= 1.0E-10d)) {
            for (int y2 = 0; y2 < radius; y2++) {
                for (int x2 = 0; x2 < radius; x2++) {
                    tab[y2][x2] = tab[y2][x2] * (1.0d / tot);
                }
            }
        }
        return tab;
    }

    /**
     * The summed value is multiplied by divisor and then bias is added; alpha scales only the
     * fourth channel.
     */
    public static RasterBitmap applyKernel(RasterBitmap bitmap, double[][] kernel, float alpha, double divisor, int bias) {
        double value;
        // Copy the source pixels out, convolve every pixel away from the border, then write them into a new bitmap.
        BitmapData src = bitmap.lockPixels(new IntRectangle(0, 0, bitmap.getWidth7(), bitmap.getHeight7()), 1, 2498570);
        byte[] srcBytes = new byte[src.getStride() * src.getHeight()];
        byte[] destBytes = new byte[src.getStride() * src.getHeight()];
        ArrayAccess.readBytes(src.getPixelBuffer(), srcBytes, 0, srcBytes.length);
        bitmap.unlockPixels(src);
        int width = kernel[0].length;
        int height = kernel.length;
        // r comes from the kernel's width; e.g. width 5 gives r = 2.
        int r = (width - 1) / 2;
        // Looping x from r to width - r - 1 keeps every tap from x - r to x + r inside the row,
        // and likewise for y.
        int yBound = bitmap.getHeight7() - r;
        int xBound = bitmap.getWidth7() - r;
        for (int y = r; y < yBound; y++) {
            for (int x = r; x < xBound; x++) {
                double blue = 0.0d;
                double green = 0.0d;
                double red = 0.0d;
                double alph = 0.0d;
                // Each pixel is four bytes, read in the order blue, green, red, alpha.
                int pos = (y * src.getStride()) + (x * 4);
                for (int kernelY = -r; kernelY <= r; kernelY++) {
                    for (int kernelX = -r; kernelX <= r; kernelX++) {
                        int index = pos + (kernelX * 4) + (kernelY * src.getStride());
                        // Masking with 0xff reads each byte as 0..255 instead of as a signed
                        // value.
                        blue += (srcBytes[index] & 0xff) * kernel[kernelY + r][kernelX + r];
                        green += (srcBytes[index + 1] & 0xff) * kernel[kernelY + r][kernelX + r];
                        red += (srcBytes[index + 2] & 0xff) * kernel[kernelY + r][kernelX + r];
                        alph += (srcBytes[index + 3] & 0xff) * kernel[kernelY + r][kernelX + r];
                    }
                }
                // E.g. a sum of 100.4 with divisor 1 and bias 0 stays 100.4; each result is then
                // clamped to 0..255.
                double blue2 = (divisor * blue) + bias;
                double green2 = (divisor * green) + bias;
                double red2 = (divisor * red) + bias;
                double alph2 = (divisor * alph) + bias;
                if (blue2 > 255.0d) {
                    blue2 = 255.0d;
                } else if (blue2 < 0.0d) {
                    blue2 = 0.0d;
                }
                if (green2 > 255.0d) {
                    green2 = 255.0d;
                } else if (green2 < 0.0d) {
                    green2 = 0.0d;
                }
                if (red2 > 255.0d) {
                    red2 = 255.0d;
                } else if (red2 < 0.0d) {
                    red2 = 0.0d;
                }
                if (alph2 > 255.0d) {
                    value = 255.0d;
                } else {
                    value = alph2;
                    if (value < 0.0d) {
                        value = 0.0d;
                    }
                }
                destBytes[pos] = TypeUtils.toByte(blue2);
                destBytes[pos + 1] = TypeUtils.toByte(green2);
                destBytes[pos + 2] = TypeUtils.toByte(red2);
                // The alpha factor is applied after clamping.
                destBytes[pos + 3] = TypeUtils.toByte(value * alpha);
            }
        }
        RasterBitmap result = new RasterBitmap(bitmap.getWidth7(), bitmap.getHeight7());
        BitmapData resultImage = result.lockPixels(new IntRectangle(0, 0, result.getWidth7(), result.getHeight7()), 2, 2498570);
        ArrayAccess.writeBytes(destBytes, 0, resultImage.getPixelBuffer(), destBytes.length);
        result.unlockPixels(resultImage);
        return result;
    }
}
