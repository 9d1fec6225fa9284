/*
 * Resamples a packed ARGB image, one int per pixel, with a PixelSampler built on a Lanczos3Kernel,
 * then smooths the resampled buffer in place. The smoothing slides a 13-pixel window over a
 * snapshot copy and takes every second pixel into a 7x7 PixelRegion. It weighs the central 3x3
 * cells by distance, Sobel gradient magnitude and differences of opposite neighbour averages, and
 * folds them into four quadrant weights that sum to one per channel. Those weights blend four
 * interpolated values around the window's centre cell, and the result is written back at that
 * centre, so pixels near the borders keep their resampled values.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.coreexceptions.IndexOutOFRangeException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.collections.DoubleList;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.hashing.MemberName;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class SurfaceSmoothingFilter implements ImageFilter {
    /**
     * Gives the 7x7 region size (2 * 4 - 1) used by extractRegion and, through patchSize, the
     * 13-pixel window span.
     */
    private static final int DEFAULT_RADIUS = 4;
    /**
     * Divides squared centre distance in computeSpatialWeights; an edge cell 2 pixels away gets
     * exp(-4/1981), about 0.998, and a corner exp(-8/1981), about 0.996.
     */
    private static final double SPATIAL_SIGMA = 1981.000000001;
    /**
     * Divides the squared gradient magnitude in computeRangeWeights, so flat cells weigh near 1
     * and strong gradients near 0.
     */
    private static final double GRADIENT_SIGMA = 127.500000001;
    /**
     * Divides the squared neighbour-difference terms in computeNeighborWeights.
     */
    private static final double NEIGHBOR_SIGMA = 46.000000001;
    /**
     Key for an image region

     */
    public static final String REGION_KEY = "region";

    /**
     * Smoothing runs on the resampled buffer with newWidth as its row length and h as its height,
     * so both steps must agree on the new size.
     */
    @Override
    public int[] filter(int[] packedImage, int width, int newWidth, int h) {
        if (packedImage == null) {
            throw new ArgumentNullException("packedImage");
        }

        final Lanczos3Kernel lanczosKernel = new Lanczos3Kernel();

        int[] newPackedImage;

        {
            final PixelSampler d = new PixelSampler(lanczosKernel);

            newPackedImage = d.filter(packedImage, width, newWidth, h);
        }

        surfaceSmoothing(newPackedImage, newWidth, h);

        return newPackedImage;
    }

    /**
     * Writes smoothed pixels into image while reading windows only from a copy, so a pixel
     * replaced by one window never feeds a later one.
     */
    private static void surfaceSmoothing(int[] image, int w, int h) {
        // span in pixels of the region grid, which samples every second pixel
        final int patchSize = (DEFAULT_RADIUS * 2 - 1) * 2 - 1;
        // Window origins run up to h - 14 and w - 14, keeping the far sample at offset 12 inside
        // the image; with h or w of 13 or less the loops do not run and the image stays as
        // resampled.
        final int yRange = h - patchSize;
        final int xRange = w - patchSize;

        final int[] categoryTextureImage = new int[image.length];
        System.arraycopy(image, 0, categoryTextureImage, 0, image.length);

        for (int y = 0; y < yRange; y++) {
            for (int x = 0; x < xRange; x++) {
                final PixelRegion region = extractRegion(categoryTextureImage, w, x, y);

                final PackedPixel pixel = computeSmoothedPixel(region);

                // Channels are masked with 0xff so a value such as 200, held in a byte as -56,
                // packs back as 200.
                image[pixel.y * w + pixel.x] = (((pixel.alpha) & 0xff) << 24) | (((pixel.red) & 0xff) << 16) | (((pixel.green) & 0xff) << 8) | ((pixel.blue) & 0xff);
            }
        }
    }

    /**
     * Builds a 7x7 grid from every second pixel starting at (x, y), covering offsets 0 to 12; each
     * sample keeps its pixel-centre coordinates in m11 and m12 and alpha, red, green, blue in m21,
     * m22, m31 and m32.
     */
    private static PixelRegion extractRegion(int[] image, int w, int x, int y) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        AffineTransform2[][] pixels = new AffineTransform2[DEFAULT_RADIUS * 2 - 1][DEFAULT_RADIUS * 2 - 1];

        for (int j = 0; j < 7; j++) {
            final int yIndex = y + j * 2;
            for (int i = 0; i < 7; i++) {
                final int xIndex = x + i * 2;
                // No bounds check here; the loop limits in surfaceSmoothing keep xIndex and yIndex
                // inside the image.
                final int argb = image[yIndex * w + xIndex];

                final AffineTransform2 sample = new AffineTransform2();
                // Adding 0.5 marks the pixel centre, e.g. column 4 becomes 4.5.
                sample.setM11((double) xIndex + 0.5D);
                sample.setM12((double) yIndex + 0.5D);
                sample.setM21((argb >>> 24) & 0xFF);
                sample.setM22((argb >>> 16) & 0xFF);
                sample.setM31(((argb) >>> 8) & 0xff);
                sample.setM32(argb & 0xff);

                // The horizontal step i is the first index, so PixelRegion sees x along its first
                // axis, the axis on which validateRegion requires m11 to grow.
                pixels[i][j] = sample;
            }
        }

        return new PixelRegion(pixels);
    }

    /**
     * Returns ten weights: index 0 is a zero pad, indices 1 to 9 follow the central 3x3 cells with
     * row outer and column inner, and index 5, the centre, is forced to zero.
     */
    private static DoubleList computeSpatialWeights(PixelRegion r) {
        if (r == null) {
            throw new ArgumentNullException("region");
        }

        double nodeX = 0, nodeY = 0;
        double pointX = 0, pointY = 0;

        DoubleList weights = new DoubleList(10);
        weights.add(0.0);

        double[] xValuePtr = new double[]{nodeX};
        double[] yValuePtr = new double[]{nodeY};

        // For a region at origin (x, y) this centre is (x + 5.5, y + 5.5).
        r.cellCenter(3, 3, xValuePtr, yValuePtr);

        double centerX = xValuePtr[0];
        double centerY = yValuePtr[0];

        for (int row = 2; row < 5; row++) {
            for (int col = 2; col < 5; col++) {
                // The one-element arrays serve as out parameters; cellCenter overwrites them, so
                // the values put here are not read.
                xValuePtr[0] = pointX;
                yValuePtr[0] = pointY;
                r.cellCenter(col, row, xValuePtr, yValuePtr);
                pointX = xValuePtr[0];
                pointY = yValuePtr[0];

                // Squared distance in pixels: 4 for edge cells, 8 for corners.
                double r2 = (pointX - centerX) * (pointX - centerX) + (pointY - centerY) * (pointY - centerY);

                final double weight = MathUtils.exp(-r2 / SPATIAL_SIGMA);
                weights.add(weight);
            }
        }

        // Index 5 would get weight 1 from zero distance; zeroing it matches the zero centre
        // entries of the range and neighbour lists.
        weights.set(5, 0.0);

        return weights;
    }

    /**
     * Returns ten per-channel arrays in the same layout as computeSpatialWeights, with zeros at
     * index 0 and 5 and each other entry built from that cell's gradient magnitude.
     */
    private static List<double[]> computeRangeWeights(PixelRegion r) {
        if (r == null) {
            throw new ArgumentNullException("region");
        }

        List<double[]> rangeWeights = new java.util.ArrayList<>(6);
        rangeWeights.add(new double[4]);

        for (int row = 2; row < 5; row++) {
            for (int col = 2; col < 5; col++) {
                double[] gradient = r.gradientAt(col, row);

                for (int i = 0; i < gradient.length; ++i) {
                    // gradientAt returns a new array each call, so it is transformed in place; a
                    // magnitude of 0 maps to weight 1.
                    gradient[i] = MathUtils.exp(-(gradient[i] * gradient[i]) / GRADIENT_SIGMA);
                }

                rangeWeights.add(gradient);
            }
        }

        rangeWeights.set(5, new double[4]);

        return rangeWeights;
    }

    /**
     * Builds one weight per pair of opposite neighbours of cell (3,3) from scaled 2x2 averages:
     * per channel, d is the centre average minus both opposite averages, and the weight is exp(-d
     * * d / NEIGHBOR_SIGMA).
     */
    private static List<double[]> computeNeighborWeights(PixelRegion r) {
        if (r == null) {
            throw new ArgumentNullException("region");
        }

        double[] nw = new double[4];
        double[] n = new double[4];
        double[] w = new double[4];
        double[] e = new double[4];

        double[] c = r.averageAt(3, 3);
        double[] bottomRightValue = r.averageAt(4, 4);
        double[] topLeftValue = r.averageAt(2, 2);
        double[] rightValue = r.averageAt(3, 4);
        double[] leftValue = r.averageAt(3, 2);
        double[] bottomRightValue2 = r.averageAt(4, 2);
        double[] topLeftValue2 = r.averageAt(2, 4);
        double[] bottomValue = r.averageAt(4, 3);
        double[] topValue = r.averageAt(2, 3);

        for (int i = 0; i < 4; ++i) {
            nw[i] = c[i] - topLeftValue[i] - bottomRightValue[i];
            n[i] = c[i] - leftValue[i] - rightValue[i];
            w[i] = c[i] - bottomRightValue2[i] - topLeftValue2[i];
            e[i] = c[i] - topValue[i] - bottomValue[i];

            nw[i] = MathUtils.exp(-nw[i] * nw[i] / NEIGHBOR_SIGMA);
            n[i] = MathUtils.exp(-n[i] * n[i] / NEIGHBOR_SIGMA);
            w[i] = MathUtils.exp(-w[i] * w[i] / NEIGHBOR_SIGMA);
            e[i] = MathUtils.exp(-e[i] * e[i] / NEIGHBOR_SIGMA);
        }

        // Entries mirror around index 5, so cells k and 10 - k, which face each other through the
        // centre in the row-by-row layout, share one array, e.g. 1 and 9 both get nw; index 0 and
        // 5 stay zero.
        List<double[]> w_phi = new java.util.ArrayList<double[]>(10);
        w_phi.add(new double[4]);
        w_phi.add(nw);
        w_phi.add(n);
        w_phi.add(w);
        w_phi.add(e);
        w_phi.add(new double[4]);
        w_phi.add(e);
        w_phi.add(w);
        w_phi.add(n);
        w_phi.add(nw);

        return w_phi;
    }

    /**
     * Multiplies the three weight lists entry by entry and channel by channel, then spreads the
     * eight non-centre cells over four overlapping quadrants written into the caller's wn, we, ws
     * and ww arrays.
     */
    private static void computeAveragedWeights(PixelRegion r, double[] wn, double[] we, double[] ws, double[] ww) {
        if (r == null) {
            throw new ArgumentNullException("region");
        }

        DoubleList spatialWeights = computeSpatialWeights(r);
        List<double[]> rangeWeights = computeRangeWeights(r);
        List<double[]> neighbourWeights = computeNeighborWeights(r);

        List<double[]> weights = new ArrayList<>();

        // All three lists have ten entries, so the spatial list's size drives the loop; entries 0
        // and 5 come out zero.
        for (int i = 0, count = spatialWeights.size(); i < count; i++) {
            double spatialWeight = spatialWeights.get(i);

            double[] rangeWeight = rangeWeights.get(i);
            double[] neighbourWeight = neighbourWeights.get(i);

            double[] combinedWeight = new double[4];

            for (int j = 0; j < 4; ++j) {
                combinedWeight[j] = spatialWeight * rangeWeight[j] * neighbourWeight[j];
            }

            weights.add(combinedWeight);
        }

        for (int i = 0; i < 4; ++i) {
            // Corners count once and edge cells twice because each edge cell sits in two quadrants
            // below, which makes wn + we + ws + ww equal 1 per channel; with every combined weight
            // 1 the normalizer is 4 + 8 = 12 and each quadrant gets 3/12 = 0.25.
            double normalizer = weights.get(1)[i] + weights.get(3)[i] + weights.get(7)[i] + weights.get(9)[i] + 2 * (weights.get(2)[i] + weights.get(4)[i] + weights.get(6)[i] + weights.get(8)[i]);
            // wn takes cells 6, 8 and 9, toward larger column and row; we takes larger column and
            // smaller row, ws smaller both, and ww smaller column and larger row.
            wn[i] = weights.get(6)[i] + weights.get(8)[i] + weights.get(9)[i];
            wn[i] /= normalizer;
            we[i] = weights.get(2)[i] + weights.get(3)[i] + weights.get(6)[i];
            we[i] /= normalizer;
            ws[i] = weights.get(1)[i] + weights.get(2)[i] + weights.get(4)[i];
            ws[i] /= normalizer;
            ww[i] = weights.get(4)[i] + weights.get(7)[i] + weights.get(8)[i];
            ww[i] /= normalizer;
        }
    }

    /**
     * Blends four interpolated values around the centre of cell (3,3) with the quadrant weights
     * and returns the clamped channels together with the image position they belong to.
     */
    private static PackedPixel computeSmoothedPixel(PixelRegion r) {
        double[] wn = new double[4];
        double[] we = new double[4];
        double[] ws = new double[4];
        double[] ww = new double[4];

        computeAveragedWeights(r, wn, we, ws, ww);

        double pointX = 0, pointY = 0;
        double[] xValuePtr = new double[]{pointX};
        double[] yValuePtr = new double[]{pointY};
        r.cellCenter(3, 3, xValuePtr, yValuePtr);
        pointX = xValuePtr[0];
        pointY = yValuePtr[0];

        // The centre lies one pixel past pixels[3][3] with a step of 2, so u = v = 0.5; shifting
        // by one pixel drops u or v to 0, giving samples at (0.5, 0.5), (0, 0.5), (0, 0) and (0.5,
        // 0), paired with wn, we, ws and ww.
        double[] valueX0 = r.interpolateAt(3, 3, pointX, pointY);
        double[] valueX = r.interpolateAt(3, 3, pointX - 1, pointY);
        double[] valueW = r.interpolateAt(3, 3, pointX - 1, pointY - 1);
        double[] valueW0 = r.interpolateAt(3, 3, pointX, pointY - 1);

        PackedPixel pixel = new PackedPixel();
        // The target is the rounded centre, x + 5.5 and y + 5.5 for a window at (x, y), so it
        // always lies inside the window.
        pixel.x = (int) MathUtils.round(pointX);
        pixel.y = (int) MathUtils.round(pointY);

        // Each channel is rounded, converted to int and clamped to 0..255 before the byte cast, so
        // the byte keeps the full range as an unsigned bit pattern.
        pixel.alpha = (byte) MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round(wn[0] * valueX0[0] + we[0] * valueX[0] + ws[0] * valueW[0] + ww[0] * valueW0[0])), 255), 0);
        pixel.red = (byte) MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round(wn[1] * valueX0[1] + we[1] * valueX[1] + ws[1] * valueW[1] + ww[1] * valueW0[1])), 255), 0);
        pixel.green = (byte) MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round(wn[2] * valueX0[2] + we[2] * valueX[2] + ws[2] * valueW[2] + ww[2] * valueW0[2])), 255), 0);
        pixel.blue = (byte) MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round(wn[3] * valueX0[3] + we[3] * valueX[3] + ws[3] * valueW[3] + ww[3] * valueW0[3])), 255), 0);

        return pixel;
    }

    /**
     * Maps fractional cell coordinates u and v to the weight of one sample in the 3x3
     * neighbourhood that interpolateAt sums.
     */
    private interface BasisFunction {
        double apply(double u, double v);
    }

    /**
     * Holds a validated grid of samples copied into a buffer with one empty leading row and
     * column, and offers scaled 2x2 averages, Sobel gradient magnitudes and basis-function
     * interpolation over it.
     */
    private static class PixelRegion {
        private static final double EPSILON = 1e-9;
        /**
         * EPSILON, HERMITE_WEIGHT and NORMAL_FACTOR are used only by the hermiteBasis functions.
         */
        private static final double HERMITE_WEIGHT = 24688.140000001;
        private static final double NORMAL_FACTOR = 2.958360001;
        /**
         * Scales 2x2 averages in averageAt; a block at full intensity 255 becomes 7.65.
         */
        private static final double SCALE_FACTOR = 0.03;

        /**
         * Minimum number of samples along each axis, enforced by validateRegion.
         */
        private static final int PATCH_SIZE = 3;
        private static final int CHANNEL_COUNT = 4;

        private final AffineTransform2[][] pixels;
        /**
         * Standard 3x3 Sobel kernels, applied to averageAt values in gradientAt.
         */
        private final double[][] sobelY = new double[][]{
                new double[]{-1, -2, -1},
                new double[]{0, 0, 0},
                new double[]{1, 2, 1}};
        private final double[][] sobelX = new double[][]{
                new double[]{(double) -1, (double) 0, (double) 1},
                new double[]{(double) -2, (double) 0, (double) 2},
                new double[]{(double) -1, (double) 0, (double) 1}};
        /**
         * Spacing between adjacent samples along the first and second axes, 2 pixels for regions
         * from extractRegion.
         */
        private final double stepX;
        private final double stepY;
        private final BasisFunction[][] basisFunctions;

        public PixelRegion(AffineTransform2[][] value) {
            // basisFunctions[k][l] weights the sample at offset (k, l) from the cell passed to
            // interpolateAt.
            basisFunctions = new BasisFunction[][]{
                    new BasisFunction[]{
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis00(u, v);
                                }
                            },
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis01(u, v);
                                }
                            },
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis02(u, v);
                                }
                            },
                    },
                    new BasisFunction[]{
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis10(u, v);
                                }
                            },
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis11(u, v);
                                }
                            },
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis12(u, v);
                                }
                            },
                    },
                    new BasisFunction[]{
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis20(u, v);
                                }
                            },
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis21(u, v);
                                }
                            },
                            new BasisFunction() {
                                @Override
                                public double apply(double u, double v) {
                                    return hermiteBasis22(u, v);
                                }
                            },
                    },
            };
            // Param validation
            if (value == null) {
                throw new ArgumentNullException("pixels");
            }

            //Validate the region structure
            validateRegion(value);

            // Reading value[1][0] and value[0][1] relies on validateRegion having required at
            // least 3 samples per axis.
            stepX = value[1][0].m11 - value[0][0].m11;
            stepY = value[0][1].m12 - value[0][0].m12;
            //Widen the buffer by an extra row and column; the samples are shifted by one
            int h = value.length;
            int w = value[0].length;
            // Index 0 on each axis stays null, so every accessor must use indices of 1 or more; a
            // 7x7 region gives an 8x8 buffer with samples at 1 to 7.
            pixels = new AffineTransform2[h + 1][w + 1];
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    AffineTransform2 pixel = value[i][j];
                    // Each sample is copied field by field into a new object.
                    AffineTransform2 data = new AffineTransform2();
                    pixels[i + 1][j + 1] = data;
                    data.setM11(pixel.getM11());
                    data.setM12(pixel.getM12());
                    data.setM21(pixel.getM21());
                    data.setM22(pixel.getM22());
                    data.setM31(pixel.getM31());
                    data.setM32(pixel.getM32());
                }
            }
        }

        /**
         * Reads pixels[i..i+1][j..j+1], so i and j must be 1 to 6 in an 8x8 buffer; four alphas of
         * 200 give 200 * 0.03 = 6.0.
         */
        public final double[] averageAt(int i, int j) {
            double[] result = new double[4];
            //Average the four surrounding samples and scale the result
            result[0] = (pixels[i][j].getM21() + pixels[i + 1][j].getM21() + pixels[i][j + 1].getM21() + pixels[i + 1][j + 1].getM21()) / 4.0 * SCALE_FACTOR;
            result[1] = (pixels[i][j].getM22() + pixels[i + 1][j].getM22() + pixels[i][j + 1].getM22() + pixels[i + 1][j + 1].getM22()) / 4.0 * SCALE_FACTOR;
            result[2] = (pixels[i][j].getM31() + pixels[i + 1][j].getM31() + pixels[i][j + 1].getM31() + pixels[i + 1][j + 1].getM31()) / 4.0 * SCALE_FACTOR;
            result[3] = (pixels[i][j].getM32() + pixels[i + 1][j].getM32() + pixels[i][j + 1].getM32() + pixels[i + 1][j + 1].getM32()) / 4.0 * SCALE_FACTOR;
            return result;
        }

        /**
         * Writes the midpoint between pixels[i][j] and the next sample on each axis into the first
         * element of xValue and yValue; for i = j = 3 in a region at (x, y) this is (x + 5.5, y +
         * 5.5).
         */
        public void cellCenter(int i, int j, double[] xValue, double[] yValue) {
            xValue[0] = pixels[i][j].m11 + stepX / 2.0;
            yValue[0] = pixels[i][j].m12 + stepY / 2.0;
        }

        public final double[] gradientAt(int i, int j) {
            double[] result = new double[4];

            // The guard keeps every averageAt call, which reads from i - 1 to i + 2, inside the
            // filled buffer; for a 7x7 region only i and j from 2 to 5 are computed, and the rest
            // return zeros.
            if (i < 2 || j < 2 || i >= getRows() || j >= getColumns()) {
                return result;
            }

            double[] gx = new double[4];
            double[] gy = new double[4];

            for (int k = 0; k < sobelY.length; k++) {
                for (int l = 0; l < sobelY.length; l++) {
                    // vgx and vgy hold the same averages; only the root of both sums squared is
                    // kept, so which sum gets which kernel does not change the result.
                    double[] vgx = averageAt(i + l - 1, j + k - 1);
                    double[] vgy = averageAt(i + l - 1, j + k - 1);
                    double coefgy = sobelY[l][k];
                    double coefgx = sobelX[l][k];
                    for (int c = 0; c < CHANNEL_COUNT; c++) {
                        gx[c] += vgx[c] * coefgy;
                        gy[c] += vgy[c] * coefgx;
                    }
                }
            }

            for (int c = 0; c < CHANNEL_COUNT; c++) {
                result[c] = MathUtils.sqrt(gx[c] * gx[c] + gy[c] * gy[c]);
            }

            return result;
        }

        /**
         * Requires at least PATCH_SIZE samples on each axis and, for each sample with successors,
         * m11 to grow strictly along the first index and match within 1e-8 along the second, m12
         * the reverse, and both to grow along the diagonal; any breach throws ImageException.
         */
        private static void validateRegion(AffineTransform2[][] pixels) {
            //Validate general constraints
            int h = pixels.length;
            int w = pixels[0].length;

            if ((h < PATCH_SIZE) || (w < PATCH_SIZE)) {
                throw new ImageException(StringFormatter.format("The region should be at least {0} points along each axis", new Object[]{((Integer) PATCH_SIZE)}));
            }

            for (int i = 0; i < h - 1; ++i) {
                for (int j = 0; j < w - 1; ++j) {
                    if (!(pixels[i][j].m11 < pixels[i + 1][j].m11) || !(MathUtils.abs(pixels[i][j].m12 - pixels[i + 1][j].m12) <= 1e-8) || !(MathUtils.abs(pixels[i][j].m11 - pixels[i][j + 1].m11) <= 1e-8) || !(pixels[i][j].m12 < pixels[i][j + 1].m12) || !(pixels[i][j].m11 < pixels[i + 1][j + 1].m11) || !(pixels[i][j].m12 < pixels[i + 1][j + 1].m12)) {
                        throw new ImageException("Invalid region structure");
                    }
                }
            }
        }

        /**
         * Each of the nine functions adds a term weighted by NORMAL_FACTOR with EPSILON in its
         * denominator to a term weighted by 1 - NORMAL_FACTOR with HERMITE_WEIGHT in its
         * denominator.
         */
        private static double hermiteBasis00(double u, double v) {
            return (1 - u) * (1 - u) * (u + EPSILON) * (1 - v) * (1 - v) * (1 + v) * NORMAL_FACTOR / ((1 - u) * EPSILON + u) + (1 + u) * (1 - u) * (1 - u) * (1 - v) * (1 - v) * (v + HERMITE_WEIGHT) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis01(double u, double v) {
            return (1 - u) * (1 - u) * (u + EPSILON) * v * (1 + 2 * v - 2 * v * v) * NORMAL_FACTOR / ((1 - u) * EPSILON + u) + (1 - u) * (1 - u) * (1 + u) * v * (3 * v - 2 * v * v + (1 - v) * HERMITE_WEIGHT) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis02(double u, double v) {
            return -((1 - u) * (1 - u) * (u + EPSILON) * v * v * (1 - v) * NORMAL_FACTOR) / ((1 - u) * EPSILON + u) - (1 - u) * (1 - u) * (1 + u) * v * v * (1 - v) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis10(double u, double v) {
            return u * (3 * u - 2 * u * u + (1 - u) * EPSILON) * (1 - v) * (1 - v) * (1 + v) * NORMAL_FACTOR / ((1 - u) * EPSILON + u) + u * (1 + 2 * u - 2 * u * u) * (1 - v) * (1 - v) * (v + HERMITE_WEIGHT) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis11(double u, double v) {
            return u * (3 * u - 2 * u * u + (1 - u) * EPSILON) * v * (1 + 2 * v - 2 * v * v) * NORMAL_FACTOR / ((1 - u) * EPSILON + u) + u * (1 + 2 * u - 2 * u * u) * v * (3 * v - 2 * v * v + (1 - v) * HERMITE_WEIGHT) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis12(double u, double v) {
            return -(u * (3 * u - 2 * u * u + (1 - u) * EPSILON) * v * v * (1 - v) * NORMAL_FACTOR) / ((1 - u) * EPSILON + u) - u * (1 + 2 * u - 2 * u * u) * v * v * (1 - v) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis20(double u, double v) {
            return -(u * u * (1 - u) * (1 - v) * (1 - v) * (1 + v) * NORMAL_FACTOR) / ((1 - u) * EPSILON + u) - u * u * (1 - u) * (1 - v) * (1 - v) * (v + HERMITE_WEIGHT) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis21(double u, double v) {
            return -(u * u * (1 - u) * v * (1 + 2 * v - 2 * v * v) * NORMAL_FACTOR) / ((1 - u) * EPSILON + u) - u * u * (1 - u) * v * (3 * v - 2 * v * v + (1 - v) * HERMITE_WEIGHT) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        private static double hermiteBasis22(double u, double v) {
            return u * u * (1 - u) * v * v * (1 - v) * NORMAL_FACTOR / ((1 - u) * EPSILON + u) + u * u * (1 - u) * v * v * (1 - v) * (1 - NORMAL_FACTOR) / ((1 - v) * HERMITE_WEIGHT + v);
        }

        /**
         * Sums basisFunctions[k][l](u, v) times the sample at pixels[i + k][j + l] for k and l
         * from 0 to 2, where u and v are the point's offset from pixels[i][j] in steps; i and j
         * must lie in 1 to length - 3, i.e. 1 to 5 for an 8x8 buffer.
         */
        @MemberName(name = "Item")
        public final double[] interpolateAt(int i, int j, double x, double y) {
            //Offset by 1, to account for the frame
            if ((i < 1) || (j < 1) || (i + 3 > pixels.length) || (j + 3 > pixels[0].length)) {
                throw new IndexOutOFRangeException(StringFormatter.format("Indices i = {0}, j = {1} are out of range", new Object[]{((Integer) i), ((Integer) j)}));
            }
            // A point more than one step past pixels[i][j] on either axis throws;
            // computeSmoothedPixel passes offsets of 1 and 0 pixels, giving u and v of 0.5 or 0.
            if (x - pixels[i][j].m11 > stepX || y - pixels[i][j].m12 > stepY) {
                throw new ImageException("Invalid point value");
            }

            double u = (x - pixels[i][j].m11) / stepX;
            double v = (y - pixels[i][j].m12) / stepY;

            double[] result = new double[4];

            for (int k = 0; k < 3; ++k) {
                for (int l = 0; l < 3; ++l) {
                    AffineTransform2 pixel = pixels[i + k][j + l];

                    double coef = basisFunctions[k][l].apply(u, v);

                    result[0] += coef * pixel.getM21();
                    result[1] += coef * pixel.getM22();
                    result[2] += coef * pixel.getM31();
                    result[3] += coef * pixel.getM32();
                }
            }

            for (int m = 0; m < CHANNEL_COUNT; m++) {
                // The weighted sum can leave 0..255, so each channel is clamped back into that
                // range.
                result[m] = MathUtils.max(MathUtils.min(result[m], 255.0), 0.0);
            }

            return result;
        }

        /**
         * pixels.length - 2, i.e. one less than the filled sample count, 6 for a 7x7 region;
         * gradientAt uses it as an exclusive bound on the first index.
         */
        public int getRows() {
            return pixels.length - 2;
        }

        /**
         * Same as getRows but for the second index.
         */
        public int getColumns() {
            return pixels[0].length - 2;
        }
    }
}
