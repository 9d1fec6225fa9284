/*
 * Computes one output pixel of a two-dimensional convolution over interleaved buffers holding four
 * int entries per pixel. convolve walks a kw by kh kernel anchored at (kx, ky), accumulates each
 * channel's kernel-weighted samples, resolves samples outside the image by the edge mode, then
 * divides by factor, adds bias and clamps to 0..255. It reads only input and writes only the
 * entries of pixel (x, y) in output, so a whole image needs one call per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ConvolutionFilter {

    private final static int ALPHA_INDEX = 3;
    private final static int RED_INDEX = 2;
    private final static int GREEN_INDEX = 1;
    private final static int BLUE_INDEX = 0;

    /**
     * Pins idx into 0..size-1: with size 10, -3 becomes 0 and 12 becomes 9; size 0 returns -1.
     */
    static int clampIndex(int idx, int size) {
        return MathHelper.min(MathHelper.max(idx, 0), size - 1);
    }

    /**
     * Edge-mode codes that convolve compares against its edgeMode argument; any other value,
     * including NONE, drops out-of-image samples.
     */
    private final static class EdgeMode extends EnumBase {
        public final static int DUPLICATE = 0;
        public final static int WRAP = 1;
        public final static int NONE = 2;

        static {
            register(new EnumBase.EnumDefinition(EdgeMode.class, Integer.class) {{
                add("EDGEMODE_DUPLICATE", 0L);
                add("EDGEMODE_WRAP", 1L);
                add("EDGEMODE_NONE", 2L);
            }});
        }
    }

    /**
     * scw is the row stride in int entries, and kernel is read row-major, so it needs at least kw
     * * kh values.
     */
    public static void convolve(int[] input, int[] output,
                                 int width, int height, int scw, int x, int y,
                                 int edgeMode, float[] kernel, float factor, float bias,
                                 boolean hasAlpha, int kw, int kh, int kx, int ky)
    {
        float r = 0;
        float g = 0;
        float b = 0;
        float a = 0;
        final int max = 0xFF;

        // Channels are visited red, green, blue, alpha; the break below relies on alpha coming
        // last.
        int[] indicies = new int[] {
                RED_INDEX,
                GREEN_INDEX,
                BLUE_INDEX,
                ALPHA_INDEX
        };

        // With hasAlpha the limit is 3, so alpha (offset 3) is skipped and later copied from the
        // input; without it the limit is 4 and alpha is convolved like the colours.
        int channelsToProcess = hasAlpha ? ALPHA_INDEX : (ALPHA_INDEX + 1);

        for (int j = 0; j < kh; j++) {
            int iy = y + j - ky, yW, xW;

            // yW and xW flag a sample row or column outside the image.
            if (iy < 0 || iy >= height) {
                yW = 1;
            } else {
                yW = 0;
            }

            for (int i = 0; i < kw; i++) {
                int ix = x + i - kx;
                if (ix < 0 || ix >= width) {
                    xW = 1;
                } else {
                    xW = 0;
                }

                for (int k : indicies) {
                    if (k >= channelsToProcess)
                        break;

                    // Only DUPLICATE and WRAP read something for an out-of-image sample; for any
                    // other mode the sample adds nothing to the sums.
                    if (yW != 0 || xW != 0) {
                        // check the mode to see what behaviour we should exhibit
                        if (edgeMode == EdgeMode.DUPLICATE) {
                            switch (k) {
                                case RED_INDEX:
                                    // DUPLICATE reuses the nearest edge pixel: with width 10, ix =
                                    // -2 reads column 0.
                                    r += input[clampIndex(iy, height) * scw + clampIndex(ix, width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                                case GREEN_INDEX:
                                    g += input[clampIndex(iy, height) * scw + clampIndex(ix, width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                                case BLUE_INDEX:
                                    b += input[clampIndex(iy, height) * scw + clampIndex(ix, width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                                case ALPHA_INDEX:
                                    a += input[clampIndex(iy, height) * scw + clampIndex(ix, width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                            }
                        } else if (edgeMode == EdgeMode.WRAP) {

                            switch (k) {
                                case RED_INDEX:
                                    // Adding the size before the second modulo keeps negative
                                    // coordinates in range: ix = -1 with width 10 gives (-1 + 10)
                                    // % 10 = 9, the last column.
                                    r += input[((iy % height + height) % height) * scw + ((ix % width + width) % width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                                case GREEN_INDEX:
                                    g += input[((iy % height + height) % height) * scw + ((ix % width + width) % width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                                case BLUE_INDEX:
                                    b += input[((iy % height + height) % height) * scw + ((ix % width + width) % width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                                case ALPHA_INDEX:
                                    a += input[((iy % height + height) % height) * scw + ((ix % width + width) % width)*4 + k] *
                                            kernel[kw * j + i];
                                    break;
                            }

                        }

                        // the default edge mode is that of NONE, where we do nothing
                    } else {
                        switch (k) {
                            case RED_INDEX:
                                // A pixel starts at iy * scw + ix * 4; with scw 40, ix 3, iy 2 the
                                // red entry (k = 2) is at 80 + 12 + 2 = 94.
                                r += input[iy * scw + ix*4 + k] * kernel[kw * j + i];
                                break;
                            case GREEN_INDEX:
                                g += input[iy * scw + ix*4 + k] * kernel[kw * j + i];
                                break;
                            case BLUE_INDEX:
                                b += input[iy * scw + ix*4 + k] * kernel[kw * j + i];
                                break;
                            case ALPHA_INDEX:
                                a += input[iy * scw + ix*4 + k] * kernel[kw * j + i];
                                break;
                        }
                    }
                }
            }
        }

        for (int k : indicies) {
            if (k >= channelsToProcess)
                break;

            switch (k) {
                case RED_INDEX:
                    // clampIndex with 256 limits the result to 0..255; a zero factor gives
                    // infinity or NaN, which the cast turns into an extreme int or 0 before the
                    // clamp.
                    output[y * scw + x*4 + k] = clampIndex((int)(r / factor + bias), max + 1);
                    break;
                case GREEN_INDEX:
                    output[y * scw + x*4 + k] = clampIndex((int)(g / factor + bias), max + 1);
                    break;
                case BLUE_INDEX:
                    output[y * scw + x*4 + k] = clampIndex((int)(b / factor + bias), max + 1);
                    break;
                case ALPHA_INDEX:
                    output[y * scw + x*4 + k] = clampIndex((int)(a / factor + bias), max + 1);
                    break;
            }
        }

        // set the alpha to the original image
        if (hasAlpha)
            output[y * scw + x*4 + ALPHA_INDEX] =
                    input[y * scw + x*4 + ALPHA_INDEX];
    }
}
