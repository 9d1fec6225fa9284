/*
 * Blurs a 24- or 32-bit bitmap in place. It copies the locked pixel bytes into one int array per
 * channel, runs box-blur passes over those arrays, and writes the clamped results back. boxSizes
 * turns the radius and pass count into odd box widths whose combined variance approximates a
 * Gaussian with that radius as sigma. Each pass averages along rows and then along columns with a
 * sliding window. Passes alternate which array set is source and which is destination, and an
 * extra copy after an even pass count leaves the result in the destination arrays. Single-channel
 * and four-channel versions share the same window and edge logic.
 */
package com.belvovio.signature.internal.c.a.b.internal.blur;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.external.imaging.drawing.internal.drawing4.PixelFormatUtils;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 Approximates a Gaussian blur by running several successive box blurs.
 */
public class GaussianBoxBlur {

    /**
     * This method uses for blurring a bitmap.
     *
     * @param bitmap     The bitmap which will be blur.
     * @param blurRadius The blurring radius.
     * @param iterations The number of blurring passes.
     */
    public static void blurBitmap(RasterImage2 bitmap, double blurRadius, int iterations) {
        // Every argument is checked before the radius is looked at, so a zero radius with an
        // unsupported format still throws.
        if (bitmap == null) throw (new ArgumentNullException2("bitmap cannot null."));
        if (blurRadius < 0)
            throw (new ArgumentException2("blurRadius cannot be negative."));
        if (iterations <= 0)
            throw (new ArgumentException2("blurringIteration cannot be zero or negative."));
        // 2498570 is 32bpp ARGB, 137224 is 24bpp RGB
        if (bitmap.getPixelFormat() != 2498570 && bitmap.getPixelFormat() != 137224)
            throw (new ArgumentException2("bitmap should have PixelFormat:Format32bppArgb or Format24bppRgb."));

        // A zero radius or an empty bitmap leaves the pixels untouched, and the row-index code
        // below never runs with a zero width.
        if (blurRadius > 0 && bitmap.getWidth12() != 0 && bitmap.getHeight12() != 0) {
            // Only 32-bit formats carry a fourth byte per pixel. For 24-bit input the alpha array
            // stays zero and is never written back.
            boolean hasAlpha = PixelFormatUtils.getPixelFormatSize(bitmap.getPixelFormat()) >= 32;
            // Channel arrays are row-major without padding, so pixel (x, y) sits at y * width + x.
            int[] a = new int[bitmap.getWidth12() * bitmap.getHeight12()];
            int[] r = new int[bitmap.getWidth12() * bitmap.getHeight12()];
            int[] g = new int[bitmap.getWidth12() * bitmap.getHeight12()];
            int[] b = new int[bitmap.getWidth12() * bitmap.getHeight12()];

            RasterTarget dataRead = bitmap.lockRegion(new Rect2(0, 0, bitmap.getWidth12(), bitmap.getHeight12()), 3, bitmap.getPixelFormat());
            // Despite its name, this holds the byte count of the whole locked buffer: the aligned
            // row length times the height.
            int stride = MathUtil.alignToBytes(dataRead.getStride()) * bitmap.getHeight12();
            byte[] sourceBytes = new byte[stride];
            // The blur works on this copy, which is copied back into the locked buffer after
            // blurring.
            System.arraycopy((byte[]) dataRead.getData().getData().getBytes(), 0, sourceBytes, 0, stride);

            int index = 0;
            for (int i = 0; i < a.length; i++) {
                // At each row start the byte index jumps to that row's aligned offset, because
                // rows can carry padding beyond width times 3 or 4 bytes. Within a row it steps 3
                // or 4 bytes per pixel.
                if (i % bitmap.getWidth12() == 0)
                    index = (i / bitmap.getWidth12()) * MathUtil.alignToBytes(dataRead.getStride());
                // Bytes are stored as blue, green, red, then alpha. The mask turns Java's signed
                // bytes into 0..255.
                b[i] = sourceBytes[index++] & 255;
                g[i] = sourceBytes[index++] & 255;
                r[i] = sourceBytes[index++] & 255;

                if (hasAlpha) {
                    a[i] = sourceBytes[index++] & 255;
                }
            }

            int[] ta = new int[r.length];
            int[] tr = new int[r.length];
            int[] tg = new int[g.length];
            int[] tb = new int[b.length];

            // Box widths are computed once here and passed down, so blurChannels does not
            // recompute them.
            int[] boxes = boxSizes(blurRadius, iterations);
            // The channel order a, r, g, b must match the indices read back from toPixels below.
            int[][] fromPixels = new int[][]{a, r, g, b};
            int[][] toPixels = new int[][]{ta, tr, tg, tb};

            blurChannels(fromPixels, toPixels, bitmap.getWidth12(), bitmap.getHeight12(), blurRadius, iterations, boxes);

            // blurFourChannels replaces the arrays inside toPixels with clones, so the arrays
            // allocated above no longer hold the result and must be read again from the outer
            // array.
            ta = toPixels[0];
            tr = toPixels[1];
            tg = toPixels[2];
            tb = toPixels[3];

            index = 0;
            for (int i = 0; i < ta.length; i++) {
                if (i % bitmap.getWidth12() == 0)
                    index = (i / bitmap.getWidth12()) * MathUtil.alignToBytes(dataRead.getStride());
                // Each value is clamped to 0..255 before narrowing to a byte, so an out-of-range
                // sum cannot wrap around.
                sourceBytes[index++] = (byte) (tb[i] > 255 ? 255 : (tb[i] < 0 ? 0 : tb[i]));
                sourceBytes[index++] = (byte) (tg[i] > 255 ? 255 : (tg[i] < 0 ? 0 : tg[i]));
                sourceBytes[index++] = (byte) (tr[i] > 255 ? 255 : (tr[i] < 0 ? 0 : tr[i]));

                if (hasAlpha) {
                    sourceBytes[index++] = (byte) (ta[i] > 255 ? 255 : (ta[i] < 0 ? 0 : ta[i]));
                }
            }

            // The whole edited buffer goes back into the locked region before the region is
            // unlocked.
            System.arraycopy(sourceBytes, 0, (byte[]) dataRead.getData().getData().getBytes(), 0, stride);
            bitmap.unlockRegion(dataRead);
        }
    }

    /**
     * This method uses for blurring components of colors.
     *
     * @param fromPixels The source pixels.
     * @param toPixels   The output pixels.
     * @param width      The width.
     * @param height     The height.
     * @param blurRadius The blurring radius.
     * @param iterations The number of blurring passes.
     */
    public static void blurChannels(int[] fromPixels, int[] toPixels, int width, int height, double blurRadius, int iterations) {
        // Convenience overload that derives the box widths from the radius and pass count itself.
        blurChannels(fromPixels, toPixels, width, height, blurRadius, iterations, boxSizes(blurRadius, iterations));
    }

    /**
     * Only the first five passes run, so boxes needs at least min(iterations, 5) entries. The
     * contents of fromPixels are overwritten as scratch space.
     */
    private static void blurChannels(int[] fromPixels, int[] toPixels, int width, int height, double blurRadius, int iterations, int[] boxes) {
        if (blurRadius < 0) {
            throw new ArgumentException2("blurRadius cannot be negative.");
        } else if (iterations <= 0) {
            throw new ArgumentException2("blurringIteration cannot be zero or negative.");
        } else if (blurRadius > 0) {
            if (iterations >= 1)
                blurSingleChannel(fromPixels, toPixels, width, height, (int) (boxes[0] - 1) / 2);
            if (iterations >= 2)
                blurSingleChannel(toPixels, fromPixels, width, height, (int) (boxes[1] - 1) / 2);
            if (iterations >= 3)
                blurSingleChannel(fromPixels, toPixels, width, height, (int) (boxes[2] - 1) / 2);
            if (iterations >= 4)
                blurSingleChannel(toPixels, fromPixels, width, height, (int) (boxes[3] - 1) / 2);
            if (iterations >= 5)
                blurSingleChannel(fromPixels, toPixels, width, height, (int) (boxes[4] - 1) / 2);
            // After an even number of passes the result sits in fromPixels, so it is copied into
            // toPixels. Passes 1, 3 and 5 already end in toPixels.
            if (iterations == 2 || iterations == 4)
                System.arraycopy(fromPixels, 0, toPixels, 0, toPixels.length);
        }
    }

    /**
     * This method uses for blurring components of colors.
     *
     * @param fromPixels The source pixels.
     * @param toPixels   The output pixels.
     * @param width      The width.
     * @param height     The height.
     * @param blurRadius The blurring radius.
     * @param iterations The number of blurring passes.
     * @param boxes      The box sizes of the passes.
     */
    public static void blurChannels(int[][] fromPixels, int[][] toPixels, int width, int height, double blurRadius, int iterations, int[] boxes) {
        // The pass schedule matches the single-channel version. Here arraycopy copies the four
        // array references, so after 2 or 4 passes toPixels and fromPixels share the same channel
        // arrays.
        if (blurRadius < 0) {
            throw new ArgumentException2("blurRadius cannot be negative.");
        } else if (iterations <= 0) {
            throw new ArgumentException2("blurringIteration cannot be zero or negative.");
        } else if (blurRadius > 0) {
            if (iterations >= 1)
                blurFourChannels(fromPixels, toPixels, width, height, (int) (boxes[0] - 1) / 2);
            if (iterations >= 2)
                blurFourChannels(toPixels, fromPixels, width, height, (int) (boxes[1] - 1) / 2);
            if (iterations >= 3)
                blurFourChannels(fromPixels, toPixels, width, height, (int) (boxes[2] - 1) / 2);
            if (iterations >= 4)
                blurFourChannels(toPixels, fromPixels, width, height, (int) (boxes[3] - 1) / 2);
            if (iterations >= 5)
                blurFourChannels(fromPixels, toPixels, width, height, (int) (boxes[4] - 1) / 2);
            if (iterations == 2 || iterations == 4)
                System.arraycopy(fromPixels, 0, toPixels, 0, toPixels.length);
        }
    }

    /**
     * Source values are copied into the destination first. The row pass then reads the destination
     * and writes the source, and the column pass reads the source and writes the destination. The
     * result ends in toPixels, and fromPixels keeps the row-blurred intermediate.
     */
    private static void blurSingleChannel(int[] fromPixels, int[] toPixels, int width, int height, int radius) {
        for (int i = 0; i < fromPixels.length; i++) {
            toPixels[i] = fromPixels[i];
        }

        blurRows(toPixels, fromPixels, width, height, radius);
        blurColumns(fromPixels, toPixels, width, height, radius);
    }

    private static void blurFourChannels(int[][] fromPixels, int[][] toPixels, int width, int height, int radius) {
        for (int i = 0; i < fromPixels.length; i++) {
            // Cloning gives toPixels new arrays in place of whatever the caller supplied, which is
            // why callers must read results from the outer array afterwards.
            toPixels[i] = (int[]) fromPixels[i].clone();
        }

        blurRows(toPixels, fromPixels, width, height, radius);
        blurColumns(fromPixels, toPixels, width, height, radius);
    }

    /**
     * Keeps a running sum over a window of 2 * radius + 1 positions, where positions before the
     * row use the first pixel and positions after it use the last. Each output is that sum times
     * iarr, rounded.
     */
    private static void blurRows(int[] fromPixels, int[] toPixels, int width, int height, int radius) {
        double iarr = 1d / (radius + radius + 1);
        for (int i = 0; i < height; i++) {
            int tI = i * width, ti = tI, li = tI, ri = tI + radius;
            // The seed sum holds radius + 1 copies of the first pixel plus pixels 0..radius-1.
            // Each step of the next loop subtracts fv once, so output j covers positions j -
            // radius to j + radius with the edges clamped.
            int fv = fromPixels[tI], lv = fromPixels[tI + width - 1], val = (radius + 1) * fv;
            for (int j = 0; j < radius; j++) val += j < width ? fromPixels[tI + j] : lv;
            for (int j = 0; j <= radius && j < width; j++) {
                // Past the row end the last pixel stands in, so rows of 2 * radius pixels or
                // fewer stay within the row.
                val += (j + radius < width ? fromPixels[ri] : lv) - fv;
                ri++;
                toPixels[ti++] = TypeHelper.castToInt(((val * iarr) + 0.5d), 14);
            }
            // Both window ends lie inside the row here, so adding the entering pixel and removing
            // the leaving one costs constant time per output.
            for (int j = radius + 1; j < width - radius; j++) {
                val += fromPixels[ri++] - fromPixels[li++];
                toPixels[ti++] = TypeHelper.castToInt(((val * iarr) + 0.5d), 14);
            }
            // Starting at radius + 1 or later keeps this tail from repeating outputs the first
            // loop already wrote when the row is shorter than 2 * radius + 1.
            for (int j = Math.max(width - radius, radius + 1); j < width; j++) {
                val += lv - fromPixels[li++];
                toPixels[ti++] = TypeHelper.castToInt(((val * iarr) + 0.5d), 14);
            }

        }
    }

    /**
     * Same sliding window as the row pass, run down each column by stepping indices by width. The
     * first and last pixels of the column serve as edge values.
     */
    private static void blurColumns(int[] fromPixels, int[] toPixels, int width, int height, int radius) {
        double iarr = 1d / (radius + radius + 1);
        for (int i = 0; i < width; i++) {
            int tI = i, ti = tI, li = tI, ri = tI + radius * width;
            int fv = fromPixels[tI], lv = fromPixels[tI + width * (height - 1)], val = (radius + 1) * fv;
            for (int j = 0; j < radius; j++) val += j < height ? fromPixels[tI + j * width] : lv;
            for (int j = 0; j <= radius && j < height; j++) {
                val += (j + radius < height ? fromPixels[ri] : lv) - fv;
                toPixels[ti] = TypeHelper.castToInt(((val * iarr) + 0.5d), 14);
                ri += width;
                ti += width;
            }
            for (int j = radius + 1; j < height - radius; j++) {
                val += fromPixels[ri] - fromPixels[li];
                toPixels[ti] = TypeHelper.castToInt(((val * iarr) + 0.5d), 14);
                li += width;
                ri += width;
                ti += width;
            }
            for (int j = Math.max(height - radius, radius + 1); j < height; j++) {
                val += lv - fromPixels[li];
                toPixels[ti] = TypeHelper.castToInt(((val * iarr) + 0.5d), 14);
                li += width;
                ti += width;
            }
        }
    }

    /**
     * Worked example with one channel, row [10, 20, 30] and radius 1: the seed is 2 * 10 + 10 =
     * 30. Output 0 is (30 + 20 - 10) / 3 = 40 / 3, giving 13. Output 1 is (40 + 30 - 10) / 3,
     * giving 20. The tail adds 30 - 10 to get 80 / 3, giving 27, so the row becomes [13, 20, 27].
     */
    private static void blurRows(int[][] fromPixels, int[][] toPixels, int width, int height, int radius) {
        double iarr = 1d / (radius + radius + 1);
        for (int i = 0; i < height; i++) {
            int tI = i * width, ti = tI, li = tI, ri = tI + radius;

            int fv0 = fromPixels[0][tI], fv1 = fromPixels[1][tI], fv2 = fromPixels[2][tI], fv3 = fromPixels[3][tI],
                    lv0 = fromPixels[0][tI + width - 1], lv1 = fromPixels[1][tI + width - 1],
                    lv2 = fromPixels[2][tI + width - 1], lv3 = fromPixels[3][tI + width - 1],
                    val0 = (radius + 1) * fv0, val1 = (radius + 1) * fv1, val2 = (radius + 1) * fv2,
                    val3 = (radius + 1) * fv3;

            for (int j = 0; j < radius; j++) {
                val0 += j < width ? fromPixels[0][tI + j] : lv0;
                val1 += j < width ? fromPixels[1][tI + j] : lv1;
                val2 += j < width ? fromPixels[2][tI + j] : lv2;
                val3 += j < width ? fromPixels[3][tI + j] : lv3;
            }
            for (int j = 0; j <= radius && j < width; j++) {
                val0 += (j + radius < width ? fromPixels[0][ri] : lv0) - fv0;
                val1 += (j + radius < width ? fromPixels[1][ri] : lv1) - fv1;
                val2 += (j + radius < width ? fromPixels[2][ri] : lv2) - fv2;
                val3 += (j + radius < width ? fromPixels[3][ri] : lv3) - fv3;
                ri++;
                // Adding 0.5 and then truncating with the int cast rounds these non-negative
                // averages half up. Note that 13.83 becomes 13 because the plain quotient is
                // 13.33.
                toPixels[0][ti] = (int) ((val0 * iarr) + 0.5d);
                toPixels[1][ti] = (int) ((val1 * iarr) + 0.5d);
                toPixels[2][ti] = (int) ((val2 * iarr) + 0.5d);
                toPixels[3][ti] = (int) ((val3 * iarr) + 0.5d);
                ti++;
            }
            for (int j = radius + 1; j < width - radius; j++) {
                val0 += fromPixels[0][ri] - fromPixels[0][li];
                val1 += fromPixels[1][ri] - fromPixels[1][li];
                val2 += fromPixels[2][ri] - fromPixels[2][li];
                val3 += fromPixels[3][ri] - fromPixels[3][li];
                ri++;
                li++;
                toPixels[0][ti] = (int) ((val0 * iarr) + 0.5d);
                toPixels[1][ti] = (int) ((val1 * iarr) + 0.5d);
                toPixels[2][ti] = (int) ((val2 * iarr) + 0.5d);
                toPixels[3][ti] = (int) ((val3 * iarr) + 0.5d);
                ti++;
            }
            for (int j = Math.max(width - radius, radius + 1); j < width; j++) {
                val0 += lv0 - fromPixels[0][li];
                val1 += lv1 - fromPixels[1][li];
                val2 += lv2 - fromPixels[2][li];
                val3 += lv3 - fromPixels[3][li];
                li++;
                toPixels[0][ti] = (int) ((val0 * iarr) + 0.5d);
                toPixels[1][ti] = (int) ((val1 * iarr) + 0.5d);
                toPixels[2][ti] = (int) ((val2 * iarr) + 0.5d);
                toPixels[3][ti] = (int) ((val3 * iarr) + 0.5d);
                ti++;
            }
        }
    }

    /**
     * Column counterpart of the four-channel row pass. It walks down each column in steps of width
     * and uses the column's first and last pixels for positions beyond the edges.
     */
    private static void blurColumns(int[][] fromPixels, int[][] toPixels, int width, int height, int radius) {
        double iarr = 1d / (radius + radius + 1);
        for (int i = 0; i < width; i++) {
            int tI = i, ti = tI, li = tI, ri = tI + radius * width;

            int fv0 = fromPixels[0][tI], fv1 = fromPixels[1][tI], fv2 = fromPixels[2][tI], fv3 = fromPixels[3][tI],
                    lv0 = fromPixels[0][tI + width * (height - 1)], lv1 = fromPixels[1][tI + width * (height - 1)],
                    lv2 = fromPixels[2][tI + width * (height - 1)], lv3 = fromPixels[3][tI + width * (height - 1)],
                    val0 = (radius + 1) * fv0, val1 = (radius + 1) * fv1, val2 = (radius + 1) * fv2,
                    val3 = (radius + 1) * fv3;

            for (int j = 0; j < radius; j++) {
                val0 += j < height ? fromPixels[0][tI + j * width] : lv0;
                val1 += j < height ? fromPixels[1][tI + j * width] : lv1;
                val2 += j < height ? fromPixels[2][tI + j * width] : lv2;
                val3 += j < height ? fromPixels[3][tI + j * width] : lv3;
            }
            for (int j = 0; j <= radius && j < height; j++) {
                val0 += (j + radius < height ? fromPixels[0][ri] : lv0) - fv0;
                val1 += (j + radius < height ? fromPixels[1][ri] : lv1) - fv1;
                val2 += (j + radius < height ? fromPixels[2][ri] : lv2) - fv2;
                val3 += (j + radius < height ? fromPixels[3][ri] : lv3) - fv3;
                toPixels[0][ti] = (int) ((val0 * iarr) + 0.5d);
                toPixels[1][ti] = (int) ((val1 * iarr) + 0.5d);
                toPixels[2][ti] = (int) ((val2 * iarr) + 0.5d);
                toPixels[3][ti] = (int) ((val3 * iarr) + 0.5d);
                ri += width;
                ti += width;
            }
            for (int j = radius + 1; j < height - radius; j++) {
                val0 += fromPixels[0][ri] - fromPixels[0][li];
                val1 += fromPixels[1][ri] - fromPixels[1][li];
                val2 += fromPixels[2][ri] - fromPixels[2][li];
                val3 += fromPixels[3][ri] - fromPixels[3][li];
                toPixels[0][ti] = (int) ((val0 * iarr) + 0.5d);
                toPixels[1][ti] = (int) ((val1 * iarr) + 0.5d);
                toPixels[2][ti] = (int) ((val2 * iarr) + 0.5d);
                toPixels[3][ti] = (int) ((val3 * iarr) + 0.5d);
                li += width;
                ri += width;
                ti += width;
            }
            for (int j = Math.max(height - radius, radius + 1); j < height; j++) {
                val0 += lv0 - fromPixels[0][li];
                val1 += lv1 - fromPixels[1][li];
                val2 += lv2 - fromPixels[2][li];
                val3 += lv3 - fromPixels[3][li];
                toPixels[0][ti] = (int) ((val0 * iarr) + 0.5d);
                toPixels[1][ti] = (int) ((val1 * iarr) + 0.5d);
                toPixels[2][ti] = (int) ((val2 * iarr) + 0.5d);
                toPixels[3][ti] = (int) ((val3 * iarr) + 0.5d);
                li += width;
                ti += width;
            }
        }
    }

    /**
     * A box of odd width w has variance (w * w - 1) / 12, so n passes of width w match a Gaussian
     * with sigma blurRadius when w = sqrt(12 * sigma * sigma / n + 1).
     */
    private static int[] boxSizes(double blurRadius, int iterations) {
        double wIdeal = MathUtil.sqrt((12d * blurRadius * blurRadius / iterations) + 1);
        // Example with blurRadius 2 and 3 iterations: sqrt(12 * 4 / 3 + 1) = sqrt(17) ≈ 4.12. Its
        // ceiling is 5, which is already odd, so wl = 5 and wu = 7.
        int wl = TypeHelper.castToInt(MathUtil.ceil(wIdeal), 14);

        // Widths are kept odd so each box has a centre pixel and a whole radius of (w - 1) / 2.
        if (wl % 2 == 0) {
            wl--;
        }

        int wu = wl + 2;

        // mIdeal is the number of passes using width wl that makes the total variance closest to
        // sigma squared, with the remaining passes using wl + 2. For the example above it is (48 -
        // 75 - 60 - 9) / (-24) = 4.
        double mIdeal = (12d * blurRadius * blurRadius - iterations * wl * wl - 4 * iterations * wl - 3 * iterations)
                / (-4 * wl - 4);
        double m = MathUtil.solveRoot(mIdeal);

        int[] boxes = new int[iterations];

        for (int i = 0; i < iterations; i++) {
            // Passes whose index is below m get the smaller width and the rest get the larger, so
            // narrow boxes run first.
            boxes[i] = (i < m ? wl : wu);
        }
        return boxes;
    }
}
