/*
 * Blurs an image with a separable weighted kernel of width 2·radius+1, run over per-channel
 * integer planes. blur splits the 4-byte pixels into four planes and may run a horizontal pass
 * into the save planes. A vertical pass then writes the result buffer, which is copied into a new
 * bitmap of the same size. mode selects the passes: 1 stops after the horizontal pass, 2 does only
 * the vertical pass on the source planes, and any other value does both. buildKernel rebuilds the
 * kernel tables whenever the radius changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;

/**
 * FOR INTERNAL USE ONLY
 */
public class BoxBlurFilter {
    /**
     * Sum of all tap weights, used as the divisor that normalizes each weighted sum.
     */
    private int weightSum;
    private int radius;
    private int mode;
    /**
     * Per tap, a lookup of weight × channel value for every byte value 0..255, so the passes add
     * table entries instead of multiplying.
     */
    private int[][] weights;
    private int[] rowWeights;

    public BoxBlurFilter(int radius, int mode) {
        this.radius = radius;
        this.mode = mode;
        this.buildKernel();
    }

    public BoxBlurFilter(int radius) {
        this(radius, 0);
    }

    public BoxBlurFilter() {
        this(1, 0);
    }

    /**
     * The tap at distance k from the centre gets (radius − k + 1)², mirrored on both sides. Radius
     * 1 yields 1,4,1 with sum 6; radius 2 yields 1,4,9,4,1 with sum 19.
     */
    private void buildKernel() {
        this.weightSum = 0;
        this.rowWeights = new int[2 * this.radius + 1];
        this.weights = new int[this.rowWeights.length][256];

        for (int k = 1; k <= this.radius; ++k) {
            int minus = this.radius + -k;
            int plus = this.radius + k;
            int weight = (minus + 1) * (minus + 1);
            this.rowWeights[minus] = weight;
            this.rowWeights[plus] = weight;
            this.weightSum += this.rowWeights[plus] + this.rowWeights[minus];

            for (int i = 0; i < 256; ++i) {
                this.weights[minus][i] = this.rowWeights[plus] * i;
                this.weights[plus][i] = this.rowWeights[plus] * i;
            }
        }

        this.rowWeights[this.radius] = (this.radius + 1) * (this.radius + 1);
        this.weightSum += this.rowWeights[this.radius];

        for (int i = 0; i < 256; ++i) {
            this.weights[this.radius][i] = this.rowWeights[this.radius] * i;
        }
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * No rebuild is needed here because the kernel tables do not depend on mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRadius() {
        return this.radius;
    }

    /**
     * Rebuilds the tables, since their size and weights follow the radius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        this.buildKernel();
    }

    /**
     * Both buffers are disposed in finally blocks, and the result is flushed before its buffer is
     * unlocked.
     */
    public Bitmap2 blur(ImageBase img) {
        BitmapBuffer bmpBuf = new BitmapBuffer(new Bitmap2(img));
        try {
            BitmapBuffer bmpResultBuf = new BitmapBuffer(new Bitmap2(img.getWidth(), img.getHeight()));
            try {
                // Each plane holds one int per pixel, and pixel p's four channels are read from
                // bytes 4p..4p+3 in that order.
                int count = bmpBuf.getWidth() * bmpBuf.getHeight();
                int[] a = new int[count];
                int[] r = new int[count];
                int[] g = new int[count];
                int[] b = new int[count];
                int[] asave = new int[count];
                int[] rsave = new int[count];
                int[] gsave = new int[count];
                int[] bsave = new int[count];
                int i = 0;

                // split the interleaved 4-byte pixels into one plane per channel
                for (int fetchIndex = 0; fetchIndex < count; ++fetchIndex) {
                    a[fetchIndex] = bmpBuf.getBytes()[i] & 255;
                    ++i;
                    r[fetchIndex] = bmpBuf.getBytes()[i] & 255;
                    ++i;
                    g[fetchIndex] = bmpBuf.getBytes()[i] & 255;
                    ++i;
                    b[fetchIndex] = bmpBuf.getBytes()[i] & 255;
                    ++i;
                }

                int rowStart = 0;
                int outIndex = 0;
                // horizontal pass, clamped to the current row
                if (this.mode != 2) {
                    // Pixels are walked in row-major order, with rowStart holding the first index
                    // of the current row.
                    for (int pixel = 0; pixel < count; ++pixel) {
                        int aa = 0;
                        int rr = 0;
                        int gg = 0;
                        int bb = 0;
                        int index = pixel - this.radius;

                        for (int ir = 0; ir < this.rowWeights.length; ++ir) {
                            int val;
                            // Taps beyond the row ends repeat the edge pixel: with width 4 and
                            // radius 1, pixel 0 reads indices 0,0,1, giving (1·a0 + 4·a0 +
                            // 1·a1)/6.
                            if (index < rowStart) {
                                val = rowStart;
                            } else if (index > rowStart + bmpBuf.getWidth() - 1) {
                                val = rowStart + bmpBuf.getWidth() - 1;
                            } else {
                                val = index;
                            }

                            aa += this.weights[ir][a[val]];
                            rr += this.weights[ir][r[val]];
                            gg += this.weights[ir][g[val]];
                            bb += this.weights[ir][b[val]];
                            ++index;
                        }

                        // Integer division truncates, so sums never round up; the save planes feed
                        // the vertical pass.
                        asave[pixel] = aa / this.weightSum;
                        rsave[pixel] = rr / this.weightSum;
                        gsave[pixel] = gg / this.weightSum;
                        bsave[pixel] = bb / this.weightSum;
                        if (this.mode == 1) {
                            bmpResultBuf.getBytes()[outIndex] = (byte) (aa / this.weightSum);
                            ++outIndex;
                            bmpResultBuf.getBytes()[outIndex] = (byte) (rr / this.weightSum);
                            ++outIndex;
                            bmpResultBuf.getBytes()[outIndex] = (byte) (gg / this.weightSum);
                            ++outIndex;
                            bmpResultBuf.getBytes()[outIndex] = (byte) (bb / this.weightSum);
                            ++outIndex;
                        }

                        // Advances rowStart after the last pixel of each row so the clamp follows
                        // the next row.
                        if ((pixel + 1) % bmpBuf.getWidth() == 0) {
                            rowStart += bmpBuf.getWidth();
                        }
                    }
                }

                // Mode 1 has already written the horizontal result, so the vertical pass is
                // skipped.
                if (this.mode == 1) {
                    return bmpResultBuf.flush();
                }

                // vertical pass, clamped to the first and last rows
                int writeIndex = 0;
                for (int row = 0; row < bmpBuf.getHeight(); ++row) {
                    // The window starts radius rows above; firstIndex can be negative, which the
                    // clamp below handles.
                    int firstRow = row - this.radius;
                    int firstIndex = firstRow * bmpBuf.getWidth();

                    for (int column = 0; column < bmpBuf.getWidth(); ++column) {
                        int aa = 0;
                        int rr = 0;
                        int gg = 0;
                        int bb = 0;
                        int index = firstIndex + column;
                        int currentRow = firstRow;

                        for (int k = 0; k < this.rowWeights.length; ++k) {
                            // Mode 2 samples the source planes because no horizontal pass ran;
                            // other modes blur the horizontal output.
                            if (this.mode == 2) {
                                int val;
                                if (currentRow < 0) {
                                    // Rows above the top reuse the same column of row 0.
                                    val = column;
                                } else if (currentRow > bmpBuf.getHeight() - 1) {
                                    // Rows past the bottom map to the same column in the last row:
                                    // width 4, height 3, column 1 gives 12 − 3 = 9.
                                    val = count - (bmpBuf.getWidth() - column);
                                } else {
                                    val = index;
                                }

                                aa += this.weights[k][a[val]];
                                rr += this.weights[k][r[val]];
                                gg += this.weights[k][g[val]];
                                bb += this.weights[k][b[val]];
                            } else {
                                int val;
                                if (currentRow < 0) {
                                    val = column;
                                } else if (currentRow > bmpBuf.getHeight() - 1) {
                                    val = count - (bmpBuf.getWidth() - column);
                                } else {
                                    val = index;
                                }

                                aa += this.weights[k][asave[val]];
                                rr += this.weights[k][rsave[val]];
                                gg += this.weights[k][gsave[val]];
                                bb += this.weights[k][bsave[val]];
                            }

                            index += bmpBuf.getWidth();
                            ++currentRow;
                        }

                        // Output is written in the same four-byte channel order as the input, row
                        // by row.
                        bmpResultBuf.getBytes()[writeIndex] = (byte) (aa / this.weightSum);
                        ++writeIndex;
                        bmpResultBuf.getBytes()[writeIndex] = (byte) (rr / this.weightSum);
                        ++writeIndex;
                        bmpResultBuf.getBytes()[writeIndex] = (byte) (gg / this.weightSum);
                        ++writeIndex;
                        bmpResultBuf.getBytes()[writeIndex] = (byte) (bb / this.weightSum);
                        ++writeIndex;
                    }
                }

                return bmpResultBuf.flush();
            } finally {
                if (bmpResultBuf != null) {
                    bmpResultBuf.dispose();
                }
            }
        } finally {
            if (bmpBuf != null) {
                bmpBuf.dispose();
            }
        }
    }
}
