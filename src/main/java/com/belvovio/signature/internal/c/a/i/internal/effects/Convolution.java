/*
 * Computes one output pixel of a matrix convolution over a buffer that stores four ints per pixel.
 * For each kernel cell it reads the neighbouring input pixel and adds that pixel times the cell's
 * weight to a per-band sum. Neighbours outside the image are clamped, wrapped or skipped according
 * to the edge mode. The sums are then divided, offset by the bias and clamped to 0..255. Callers
 * loop over the image and call convolve once per x, y.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;

/**
 * Matrix convolution.
 */
public final class Convolution {
    private static final int THREE = 3;
    private static final int TWO = 2;
    private static final int ONE = 1;
    private static final int ZERO = 0;

    private Convolution() {
    }

    /**
     * Limits value to 0..max-1; clamp(-2, 10) is 0, clamp(12, 10) is 9, and clamp(300, 256) is
     * 255.
     */
    static int clamp(int value, int max) {
        return MathUtils.min(MathUtils.max(value, 0), max - 1);
    }

    /**
     * Convolves by one pixel in a 4-byte input bitmap.
     */
    public static void convolve(
            int[] in_data,
            int[] out_data,
            int width, int height, int stride,
            int x, int y, int edgeMode,
            float[] kernel,
            float divisor, float bias, boolean bBias,
            int kwidth, int kheight, int kwidth2, int kheight2) {
        float[] sum = new float[]{0, 0, 0, 0};
        // Maps band index to offset within a pixel: band 0 reads offset 2, band 1 offset 1, band 2
        // offset 0 and band 3 offset 3.
        int[] roffset = new int[]{2, 1, 0, 3};
        int maxBand;
        // With bBias only the first three bands are convolved, and offset 3 is later copied
        // unchanged from the input pixel.
        if (bBias) {
            maxBand = 3;
        } else {
            maxBand = 4;
        }

        for (int i = 0; i < kheight; i++) {
            // kheight2 and kwidth2 centre the kernel on the pixel; for a 3x3 kernel with centre 1,
            // the pixel at y 0 reads rows -1, 0 and 1.
            int iy = y + i - kheight2;
            boolean yIsOutside = iy < 0 || iy >= height;
            for (int j = 0; j < kwidth; j++) {
                int jx = x + j - kwidth2;
                boolean xIsOutside = jx < 0 || jx >= width;
                for (int band = 0; band < maxBand; band++) {
                    // In any mode other than DUPLICATE or WRAP, such as NONE, an outside neighbour
                    // adds nothing, so it counts as zero.
                    if (!yIsOutside && !xIsOutside) {
                        // Rows are stride ints apart and pixels four ints apart, and the kernel is
                        // read row by row at kwidth * i + j.
                        sum[band] += in_data[iy * stride + (4 * jx) + roffset[band]] * kernel[(kwidth * i + j)];
                    } else if (edgeMode == EdgeMode.DUPLICATE) {
                        sum[band] += in_data[(clamp(iy, height) * stride) + ((clamp(jx, width)) * 4) + roffset[band]] * kernel[(kwidth * i + j)];
                    } else if (edgeMode == EdgeMode.WRAP) {
                        // The double modulo also wraps negative positions: with height 5, iy -1
                        // gives ((-1 % 5) + 5) % 5 = 4, the last row.
                        sum[band] += in_data[((((iy % height) + height) % height) * stride) + ((((jx % width) + width) % width) * 4) + roffset[band]] * kernel[(kwidth * i + j)];
                    }
                }
            }
        }
        for (int band = 0; band < maxBand; band++) {
            // For example, a sum of 1000 with divisor 9 and bias 0 gives 111; any result above 255
            // is stored as 255.
            out_data[y * stride + (4 * x) + roffset[band]] = clamp((int) (sum[band] / divisor + bias), 256);
        }
        if (bBias) {
            // Set alpha
            out_data[y * stride + (4 * x) + 3] = in_data[y * stride + (4 * x) + 3];
        }
    }

    /**
     * Edge-handling codes that convolve compares against its edgeMode argument.
     */
    private static final class EdgeMode extends com.belvovio.signature.internal.core.base.imaging.system.Enum {

        public static final int DUPLICATE = 0;

        public static final int WRAP = 1;

        public static final int NONE = 2;

        static {
            register(new EdgeModeConstants());
        }

        private static final class EdgeModeConstants extends SimpleEnum {

            EdgeModeConstants() {
                super(EdgeMode.class, Integer.class);

                addConstant("EDGEMODE_DUPLICATE", DUPLICATE);
                addConstant("EDGEMODE_WRAP", WRAP);
                addConstant("EDGEMODE_NONE", NONE);
            }
        }
    }
}
