/*
 * Blurs an RGBA image with a separable kernel of 2 * radius + 1 integer weights that peak at the
 * centre. Depending on direction it runs a horizontal pass, a vertical pass, or horizontal then
 * vertical. Pixels are unpacked into per-channel int arrays and summed through tables that hold
 * weight times value for every byte value. Samples past an edge take the nearest edge pixel, and
 * the result goes into a new bitmap that is committed and returned. setRadius rebuilds the tables,
 * while setDirection only changes which passes run. Both pixel buffers are disposed in finally
 * blocks.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.RasterImage2;

public class GaussianBlur {

    /**
     * Any value other than VERTICAL runs the horizontal pass; any value other than HORIZONTAL runs
     * the vertical pass.
     */
    private int direction;

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction2) {
        direction = direction2;
    }

    private int radius;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int rd) {
        radius = rd;

        buildKernel();
    }

    /**
     * weights[k][v] holds kernelSizes[k] * v for each byte value v, so each pass reads a table
     * instead of multiplying.
     */
    private int[][] weights;
    private int[] kernelSizes;
    /**
     * The sum of all kernel weights, used as the divisor so an area of uniform color keeps its
     * value.
     */
    private int weightSum;

    /**
     * The weight at distance i from the centre is (radius - i + 1)²; radius 2 gives 1, 4, 9, 4, 1
     * with weightSum 19. Radius 0 gives a single weight of 1, so pixels are copied unchanged. A
     * negative radius makes the array size negative, and the allocation throws.
     */
    private void buildKernel() {
        // fill in kernel sizes
        int currentKernelWidth = 2 * radius + 1;

        kernelSizes = new int[currentKernelWidth];
        weights = new int[currentKernelWidth][256];
        weightSum = 0;

        for (int i = 1; i <= radius; i++) {
            int currentMinusI = radius - i;
            int currentPlusI = radius + i;

            kernelSizes[currentMinusI] = (currentMinusI + 1) * (currentMinusI + 1);
            kernelSizes[currentPlusI] = kernelSizes[currentMinusI];

            weightSum += kernelSizes[currentPlusI] + kernelSizes[currentMinusI];

            for (int k = 0; k < 256; ++k) {
                weights[currentMinusI][k] = kernelSizes[currentPlusI] * k;
                weights[currentPlusI][k] = weights[currentMinusI][k];
            }
        }

        kernelSizes[radius] = (radius + 1) * (radius + 1);
        weightSum += kernelSizes[radius];

        for (int k = 0; k < 256; ++k) {
            weights[radius][k] = kernelSizes[radius] * k;
        }
    }

    public GaussianBlur(int rd, int dir) {

        radius = rd;
        direction = dir;

        buildKernel();
    }

    public GaussianBlur(int rd) {
        this(rd, BlurDirection.BOTH);
    }

    public GaussianBlur() {
        this(1, BlurDirection.BOTH);
    }

    public Bitmap2 blur(RasterImage2 image) {

        // image1 supplies the source pixels; image2 wraps a new bitmap of the same size that
        // receives the result.
        PixelBuffer image1 = new PixelBuffer(new Bitmap2(image));

        try
        {
            PixelBuffer image2 = new PixelBuffer(new Bitmap2(image.getWidth(), image.getHeight()));

            try
            {
                int pixelCount = image1.getWidth() * image1.getHeight();

                int[] r = new int[pixelCount];
                int[] g = new int[pixelCount];
                int[] b = new int[pixelCount];
                int[] a = new int[pixelCount];

                int[] rv = new int[pixelCount];
                int[] gv = new int[pixelCount];
                int[] bv = new int[pixelCount];
                int[] av = new int[pixelCount];

                // The unpacking walks the byte buffer without using the stride, so it relies on
                // four bytes per pixel and rows with no padding.
                int i = 0;
                byte[] buff1 = image1.getBuffer();
                for (int k = 0; k < pixelCount; ++k) {
                    r[k] = (int) (buff1[i] & 0xFF);
                    i++;
                    g[k] = (int) (buff1[i] & 0xFF);
                    i++;
                    b[k] = (int) (buff1[i] & 0xFF);
                    i++;
                    a[k] = (int) (buff1[i] & 0xFF);
                    i++;
                }

                i = 0;
                int checkIndex = 0;
                byte[] buff2 = image2.getBuffer();
                if (direction != BlurDirection.VERTICAL)
                    for (int j = 0; j < pixelCount; ++j) {
                        int red = 0;
                        int green = 0;
                        int blue = 0;
                        int alpha = 0;

                        // index starts radius pixels left of j, and checkIndex is the first pixel
                        // of j's row. Samples before the row start use that first pixel, and
                        // samples past the row end use its last pixel. With width 10, radius 2 and
                        // j 0, indices -2 to 2 read pixels 0, 0, 0, 1, 2.
                        int index = j - radius;

                        for (int k = 0; k < kernelSizes.length; ++k) {
                            int redIndex;
                            if (index < checkIndex) {
                                redIndex = checkIndex;
                            } else {
                                redIndex = index;
                                if (redIndex > checkIndex + image1.getWidth() - 1) redIndex = checkIndex + image1.getWidth() - 1;
                            }
                            red += (int) weights[k][r[redIndex]];
                            green += (int) weights[k][g[redIndex]];
                            blue += (int) weights[k][b[redIndex]];
                            alpha += (int) weights[k][a[redIndex]];

                            index++;
                        }

                        // Results are saved in rv to av so that in BOTH mode the vertical pass
                        // blurs the horizontally blurred values.
                        rv[j] = red / weightSum;
                        gv[j] = green / weightSum;
                        bv[j] = blue / weightSum;
                        av[j] = alpha / weightSum;

                        // Only horizontal-only mode writes to the output here; in BOTH mode the
                        // output comes from the vertical pass.
                        if (direction == BlurDirection.HORIZONTAL) {
                            buff2[i] = (byte) (red / weightSum);
                            i++;
                            buff2[i] = (byte) (green / weightSum);
                            i++;
                            buff2[i] = (byte) (blue / weightSum);
                            i++;
                            buff2[i] = (byte) (alpha / weightSum);
                            i++;
                        }

                        // After the last pixel of a row, checkIndex moves to the start of the next
                        // row.
                        if ((j + 1) % image1.getWidth() == 0) {
                            checkIndex = checkIndex + image1.getWidth();
                        }
                    }


                // Returning inside the try still runs both finally blocks, so the buffers are
                // disposed after commit.
                if (direction == BlurDirection.HORIZONTAL) {
                    return image2.commit();
                }

                int dstIndex = 0;
                for (int y = 0; y < image1.getHeight(); ++y) {
                    // line is the first row of the kernel window, and it is negative near the top
                    // edge.
                    int line = y - radius;
                    int linePartIndex = line * image1.getWidth();

                    for (int x = 0; x < image1.getWidth(); ++x) {
                        int red = 0;
                        int green = 0;
                        int blue = 0;
                        int alpha = 0;

                        int index = linePartIndex + x;

                        int rem = line;
                        for (int k = 0; k < kernelSizes.length; ++k) {

                            int colrIndex = index;
                            // VERTICAL reads the original channels, while BOTH reads the
                            // horizontal-pass results.
                            if (direction == BlurDirection.VERTICAL) {
                                // Rows above the top use row 0 at column x; rows below the bottom
                                // use the last row at column x. With width 4, height 3 and x 1,
                                // that is 12 - 3 = 9, row 2, column 1.
                                if (rem < 0) colrIndex = x;
                                else if (rem > image1.getHeight() - 1) colrIndex = pixelCount - (image1.getWidth() - x);

                                red += weights[k][r[colrIndex]];
                                green += weights[k][g[colrIndex]];
                                blue += weights[k][b[colrIndex]];
                                alpha += weights[k][a[colrIndex]];
                            } else {
                                if (rem < 0) colrIndex = x;
                                else if (rem > image1.getHeight() - 1) colrIndex = pixelCount - (image1.getWidth() - x);

                                red += weights[k][rv[colrIndex]];
                                green += weights[k][gv[colrIndex]];
                                blue += weights[k][bv[colrIndex]];
                                alpha += weights[k][av[colrIndex]];
                            }

                            index = index + image1.getWidth();
                            rem++;
                        }

                        // Each term is at most weight times 255, so the quotient stays within
                        // 0..255 and fits the byte.
                        buff2[dstIndex] = (byte) (red / weightSum);
                        dstIndex++;
                        buff2[dstIndex] = (byte) (green / weightSum);
                        dstIndex++;
                        buff2[dstIndex] = (byte) (blue / weightSum);
                        dstIndex++;
                        buff2[dstIndex] = (byte) (alpha / weightSum);
                        dstIndex++;
                    }
                }

                return image2.commit();
            }
            finally {
                image2.dispose();
            }
        }
        finally {
            image1.dispose();
        }
    }


}
