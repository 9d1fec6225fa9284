/*
 * Applies a convolution kernel to one named input image: each output pixel is a weighted sum of
 * the input pixels the kernel covers, divided by a kernel sum and offset by a bias. When either of
 * the context's width or height inch factors is not 1, createOutput and process both scale
 * rectangles by their reciprocals, so the sums are computed on a resampled input; process then
 * resizes the target back. Output columns are spread over a ParallelLoop, and each task writes
 * only its own column.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class ConvolutionOperation extends FilterPrimitive {
    /**
     * Divisor for the weighted sums. A value of exactly 1 makes process replace it with the sum of
     * the kernel entries on its next call, and the field keeps that derived value afterwards.
     */
    protected float kernelSum;
    /**
     * Added to every channel after the division, before PixelCanvas clamps the result to 0..1.
     */
    protected float bias;

    private float[][] kernel;
    private int kernelWidth;
    private int kernelHeight;
    /**
     * The anchor is the kernel cell that lies over the output pixel; with a 3x3 kernel and anchor
     * (1,1), the kernel reads span x-1..x+1 and y-1..y+1.
     */
    private int anchorX;
    private int anchorY;
    private IPixelSampler pixelSource;
    private String label;
    /**
     * When true, the alpha of each output pixel is copied from the input pixel at the same
     * position instead of being convolved.
     */
    private boolean preserveAlpha;

    public ConvolutionOperation(String name, String inName, boolean preserveAlpha, float[][] kernelData, int width,
                                int height, int anchorX, int anchorY, float kernelFactor, float bias,
                                IPixelSampler pixelSource, boolean linearRgb) {
        super(inName, linearRgb);
        this.preserveAlpha = preserveAlpha;
        kernel = kernelData;
        kernelWidth = width;
        kernelHeight = height;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        kernelSum = kernelFactor;
        this.pixelSource = pixelSource;
        this.bias = bias;
        label = name;
    }


    protected float[] adjustKernel(float[] dst, float kernelSum) {
        return dst;
    }

    /**
     * Copies the four rectangle fields into the first element of each array, which act as
     * out-parameters.
     */
    protected void unpackRect(Rectangle3 original, int[] x, int[] y, int[] width, int[] height) {
        x[0] = original.getX();
        y[0] = original.getY();
        width[0] = original.getWidth();
        height[0] = original.getHeight();
    }

    @Override
    protected PixelCanvas createOutput(FilterContext c, Rectangle2 input, Rectangle2 output) {
        // Both rectangles are divided by the inch factors, so the output canvas is sized for the
        // resampled grid that process works on; a factor of 2 turns a 100-pixel width into 50.
        if (c.getWidthInches() != 1f || c.getHeightInches() != 1f) {
            input.transform(new Matrix2(1f / c.getWidthInches(), 0, 0, 1f / c.getHeightInches(), 0, 0)).copyTo(input);
            output.transform(new Matrix2(1f / c.getWidthInches(), 0, 0, 1f / c.getHeightInches(), 0, 0)).copyTo(output);
        }

        return super.createOutput(c, input.copy(), output.copy());
    }

    @Override
    protected void process(FilterContext c, final Rectangle2 rectangle, PixelCanvas target) {
        // Example: the kernel {{1,2,1},{2,4,2},{1,2,1}} gives kernelSum 16, so each weighted sum
        // is divided by 16. A kernel whose entries sum to 0 falls back to 1 to avoid dividing by
        // zero. This runs before the parallel loop, so the tasks only read the field.
        if (kernelSum == 1 /* derive on first request */) {
            kernelSum = 0;
            for (int ky = 0; ky < kernel.length; ky++)
                for (int kx = 0; kx < kernel[ky].length; kx++)
                    kernelSum += kernel[ky][kx];

            if (kernelSum == 0) kernelSum = 1;
        }

        final PixelCanvas[] sources = new PixelCanvas[]{c.getInput(rectangle.copy(), label)};
        if (c.getWidthInches() != 1f || c.getHeightInches() != 1f) {
            // The input is shrunk by the inch factors and the rectangle is scaled to match, so the
            // coordinates in the loop address the resampled grid.
            sources[0].resize(c.getWidthInches(), c.getHeightInches());
            rectangle.transform(new Matrix2(1f / c.getWidthInches(), 0, 0, 1f / c.getHeightInches(), 0, 0)).copyTo(rectangle);
        }

        sources[0].setSource(pixelSource);
        sources[0].setLinearRgb(getLinearRgb());
        final PixelCanvas canvas = target;
        // The work estimate is the number of kernel reads: output area times kernel area.
        ParallelLoop p = ParallelLoop.prepare(rectangle.getWidth() * rectangle.getHeight() * kernelHeight * kernelWidth);
        p.forEach(rectangle.getLeft(), rectangle.getRight(), new Action<Integer>() {
            @Override
            public void invoke(Integer x) {
                for (int y = rectangle.getTop(); y < rectangle.getBottom(); y++) {
                    float rSum = 0, gSum = 0, bSum = 0, aSum = 0;

                    for (int ky = 0; ky < kernelHeight; ky++) {
                        for (int kx = 0; kx < kernelWidth; kx++) {
                            float rC = 0, gC = 0, bC = 0, aC = 0;
                            float[] r = {rC}, g = {gC}, b = {bC}, a = {aC};
                            sources[0].readColor(x - anchorX + kx, y - anchorY + ky, r, g, b, a);
                            rC = r[0];
                            gC = g[0];
                            bC = b[0];
                            aC = a[0];
                            // The kernel is read flipped on both axes, which makes this a true
                            // convolution. At kx=ky=0 the pixel at (x-anchorX, y-anchorY) is
                            // weighted by the bottom-right kernel entry.
                            float weight = kernel[kernelHeight - ky - 1][kernelWidth - kx - 1];

                            rSum += weight * rC;
                            gSum += weight * gC;
                            bSum += weight * bC;

                            if (!preserveAlpha) {
                                aSum += weight * aC;
                            }
                        }
                    }

                    float rD, gD, bD, aD;
                    // In this branch the RGB values read here are replaced below; only aD from the
                    // source pixel is kept.
                    if (preserveAlpha) {
                        float rcd = 0, gcd = 0, bcd = 0, acd = 0;
                        float[] r = {rcd}, g = {gcd}, b = {bcd}, a = {acd};
                        sources[0].readColor(x, y, r, g, b, a);
                        rD = r[0];
                        gD = g[0];
                        bD = b[0];
                        aD = a[0];
                    } else {
                        aD = aSum / kernelSum + bias;
                    }

                    // Example: a channel sum of 8 with kernelSum 16 and bias 0.1 gives 0.6.
                    rD = rSum / kernelSum + bias;
                    gD = gSum / kernelSum + bias;
                    bD = bSum / kernelSum + bias;
                    canvas.writePixel(x, y, rD, gD, bD, aD);
                }
            }
        });

        if (c.getWidthInches() != 1f || c.getHeightInches() != 1f) {
            // Undoes the earlier shrink: resizing by the reciprocal multiplies the target's size
            // by the inch factors, so with a factor of 2 a 50-pixel width returns to 100.
            target.resize(1f / c.getWidthInches(), 1f / c.getHeightInches());
        }
    }
}
