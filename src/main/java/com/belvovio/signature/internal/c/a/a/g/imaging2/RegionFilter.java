/*
 * Resamples a packed image to the requested size with a Lanczos filter, then smooths it in place
 * with an edge-aware filter. For each position, smooth copies a 7x7 grid of every other pixel into
 * a PixelRegion. computePixel then mixes four interpolated samples near the grid centre, using
 * weights built from spatial distance, the local Sobel gradient and directional differences of
 * cell averages. spatialWeights, intensityWeights and rangeWeights each return ten slots: slot 0
 * comes first, then the 3x3 neighbours of cell (3,3) in row order, and blendWeights multiplies
 * these and folds them into four normalised weights. Both reads and writes pack channels as red,
 * green, blue, alpha, from the high byte down.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.engine.core.runtime.exceptions.ArgumentException;
import com.belvovio.signature.internal.engine.core.runtime.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.core.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.MethodAlias;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.runtime.system.collections.RectangleF2;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields and does all its work in static helpers, so one instance can be reused.
 */
public class RegionFilter implements IntArrayFilter {
    /**
     * Divisor of the squared distance from a neighbour point to the centre in spatialWeights; a
     * larger value flattens the falloff.
     */
    private static final double GRADIENT_SCALE = 1981.000000001;
    /**
     * Divisor of the squared Sobel gradient magnitude in intensityWeights.
     */
    private static final double intensityScale = 127.500000001;
    /**
     * Divisor of the squared directional difference in rangeWeights.
     */
    private static final double rangeScale = 46.000000001;

    @Override
    public int[] filterInts(int[] inputPackedImage, int distanceThreshold, int outWidth, int outHeight) {
        if (inputPackedImage == null) {
            throw new ArgumentNullException2("packedImage");
        }
        LanczosFilter filter = new LanczosFilter();
        Resampler resampler = new Resampler(filter);
        // smooth indexes the result row-major with stride outWidth, so it relies on this array
        // holding at least outWidth*outHeight entries.
        inputPackedImage = resampler.resample(inputPackedImage, distanceThreshold, outWidth, outHeight);
        // When outWidth or outHeight is 13 or less, the loops in smooth run zero times and the
        // resampled image is returned unchanged.
        RegionFilter.smooth(inputPackedImage, outWidth, outHeight);
        return inputPackedImage;
    }

    // Each output pixel is computed from a 7x7 neighbourhood sampled with a step of two pixels.
    private static void smooth(int[] src, int dWidth, int dHeight) {
        // A 7x7 grid with step two spans 13 pixels. The last start column is therefore dWidth -
        // 14, and the grid's far column, dWidth - 2, stays inside the row; rows follow the same
        // rule.
        final int sWidth = dWidth - 13;
        final int sHeight = dHeight - 13;
        // Neighbourhoods are read from this untouched copy while results go into src, so earlier
        // writes never feed later neighbourhoods.
        int[] dst = new int[src.length];
        System.arraycopy(src, 0, dst, 0, src.length);
        for (int j = 0; j < sHeight; j++) {
            for (int i = 0; i < sWidth; i++) {
                PixelRegion crr = extractNeighborhood(dst, dWidth, i, j);
                PixelChannels ch = computePixel(crr);
                // The pixel written is not (i, j) but the floored centre point from computePixel.
                // With samples at +0.5 and a cell width of 2, the centre of cell (3,3) sits at i +
                // 5.5, so the result lands at (i + 5, j + 5).
                src[ch.originY * dWidth + ch.originX] = ((ch.redBits & 0xff) << 24 | (ch.greenBits & 0xff) << 16 | (ch.blueBits & 0xff) << 8 | (ch.alphaBits & 0xff));
            }
        }
    }

    /**
     * Builds the 7x7 region whose sample (a, b) is the image pixel at column x + 2a, row y + 2b,
     * with quality used as the row stride. Each sample point gets coordinates offset by 0.5 and
     * its four channels unpacked from the top byte (red) down to the low byte (alpha).
     */
    private static PixelRegion extractNeighborhood(int[] image, int quality, int x, int y) {
        if (image == null) {
            throw new ArgumentNullException2("image");
        }
        BoundingBox[][] n = new BoundingBox[7][7];
        for (int j = 0; j < 7; j++) {
            for (int i = 0; i < 7; i++) {
                int cl = image[i + x + i + (y + j + j) * quality];
                BoundingBox pt = new BoundingBox();
                pt.setX(x + i + i + 0.5);
                pt.setY(y + j + j + 0.5);
                pt.setRed(cl >>> 24 & 0xFF);
                pt.setGreen(cl >>> 16 & 0xFF);
                pt.setBlue(cl >>> 8 & 0xFF);
                pt.setAlpha(cl & 0xFF);
                // The first index is the horizontal position, which matches validateGrid: it
                // expects x to grow along the first index and y along the second.
                n[i][j] = pt;
            }
        }
        return new PixelRegion(n);
    }

    /**
     * Returns ten weights: a zero at index 0, then exp(-d²/GRADIENT_SCALE) for the 3x3 points
     * around cell (3,3) in row order. Points are two units apart, so an edge neighbour has d² = 4
     * and weight exp(-4/1981) ≈ 0.998, and a corner has d² = 8 and ≈ 0.996.
     */
    private static RectangleF2 spatialWeights(PixelRegion region) {
        if (region == null) {
            throw new ArgumentNullException2("region");
        }
        double centerX = 0.0;
        double centerY = 0.0;
        double x = 0.0;
        double y = 0.0;
        // RectangleF2 is used here only through add, set, get and size, as a list of doubles.
        RectangleF2 weights = new RectangleF2(10);
        weights.add(0.0);
        double[] pX = new double[]{0};
        double[] pY = new double[]{0};

        region.getPointCoordinates(3, 3, pX, pY);
        centerX = pX[0];
        centerY = pY[0];
        for (int j = 2; j < 5; j++) {
            for (int i = 2; i < 5; i++) {
                // getPointCoordinates overwrites pX and pY, so the values assigned here do not
                // affect the result.
                pX[0] = x;
                pY[0] = y;
                region.getPointCoordinates(i, j, pX, pY);
                x = pX[0];
                y = pY[0];
                double dsp = ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)) / RegionFilter.GRADIENT_SCALE;
                weights.add(MathHelper.exp(-dsp));
            }
        }
        // Index 5 is the centre cell; it is set to zero and blendWeights never reads it.
        weights.set(5, 0.0);
        return weights;
    }

    /**
     * Uses the same ten-slot layout as spatialWeights, with each slot a four-channel array holding
     * exp(-g²/intensityScale), where g is the Sobel gradient magnitude at that neighbour; slots 0
     * and 5 are zeros. A flat neighbourhood gives g = 0 and a weight of 1, while g = 5 gives
     * exp(-25/127.5) ≈ 0.82.
     */
    private static List<double[]> intensityWeights(PixelRegion region) {
        if (region == null) {
            throw new ArgumentNullException2("region");
        }
        List<double[]> weights = new ArrayList<double[]>(6);
        weights.add(new double[4]);
        for (int j = 2; j < 5; j++) {
            for (int i = 2; i < 5; i++) {
                double[] intensities = region.gradientMagnitude(i, j);
                // gradientMagnitude creates a new array on each call, so overwriting it in place
                // touches no shared state.
                for (int k = 0; k < intensities.length; k++) {
                    intensities[k] = MathHelper.exp(-(intensities[k] * intensities[k]) / RegionFilter.intensityScale);
                }
                weights.add(intensities);
            }
        }
        weights.set(5, new double[4]);
        return weights;
    }

    /**
     * For each channel, subtracts from the centre average (3,3) the two averages on either side of
     * it along four lines: diagonal (2,2)/(4,4), vertical (3,2)/(3,4), anti-diagonal (4,2)/(2,4)
     * and horizontal (2,3)/(4,3). Each difference d is then mapped to exp(-d²/rangeScale).
     */
    private static List<double[]> rangeWeights(PixelRegion region) {
        if (region == null) {
            throw new ArgumentNullException2("region");
        }
        double[] upW = new double[4];
        double[] leftW = new double[4];
        double[] rightW = new double[4];
        double[] downW = new double[4];

        double[] average = region.averageAt(3, 3);
        double[] upperLeft = region.averageAt(2, 2);
        double[] lowerRight = region.averageAt(4, 4);
        double[] upperCenter = region.averageAt(3, 2);
        double[] lowerCenter = region.averageAt(3, 4);
        double[] englishRight = region.averageAt(4, 2);
        double[] persianRight = region.averageAt(2, 4);
        double[] englishLeft = region.averageAt(2, 3);
        double[] persianLeft = region.averageAt(4, 3);
        // In a flat area of value 100 every average is 3.0, so each difference is 3 - 3 - 3 = -3
        // and each weight is exp(-9/46) ≈ 0.82.
        for (int k = 0; k < 4; k++) {
            upW[k] = average[k] - upperLeft[k] - lowerRight[k];
            leftW[k] = average[k] - upperCenter[k] - lowerCenter[k];
            rightW[k] = average[k] - englishRight[k] - persianRight[k];
            downW[k] = average[k] - englishLeft[k] - persianLeft[k];
            upW[k] = MathHelper.exp(-(upW[k] * upW[k]) / RegionFilter.rangeScale);
            leftW[k] = MathHelper.exp(-(leftW[k] * leftW[k]) / RegionFilter.rangeScale);
            rightW[k] = MathHelper.exp(-(rightW[k] * rightW[k]) / RegionFilter.rangeScale);
            downW[k] = MathHelper.exp(-(downW[k] * downW[k]) / RegionFilter.rangeScale);
        }
        // The list mirrors the 3x3 layout: slots k and 10 - k hold the same array, so each
        // neighbour takes the weight of the line it lies on. For example, slots 1 and 9, cells
        // (2,2) and (4,4), share the diagonal weight, and slots 0 and 5 are zero.
        List<double[]> weights = new ArrayList<double[]>(10);
        weights.add(new double[4]);
        weights.add(upW);
        weights.add(leftW);
        weights.add(rightW);
        weights.add(downW);
        weights.add(new double[4]);
        weights.add(downW);
        weights.add(rightW);
        weights.add(leftW);
        weights.add(upW);
        return weights;
    }

    /**
     * Fills the four caller-supplied arrays with per-channel weights. Each of the ten slots gets
     * spatial × intensity × range, and the normaliser d adds the corner slots (1, 3, 7, 9) once
     * and the edge slots (2, 4, 6, 8) twice.
     */
    private static void blendWeights(PixelRegion region, double[] centerWeights, double[] leftWeights, double[] upperLeftWeights, double[] upperWeights) {
        if (region == null) {
            throw new ArgumentNullException2("region");
        }
        RectangleF2 s_weights = RegionFilter.spatialWeights(region);
        List<double[]> i_weights = RegionFilter.intensityWeights(region);
        List<double[]> r_weights = RegionFilter.rangeWeights(region);

        List<double[]> pixels = new ArrayList<double[]>();
        // All three lists have ten entries in the same order, so one index walks them together.
        for (int i = 0, n = s_weights.size(); i < n; i++) {
            double weight = s_weights.get(i);
            double[] intensities = i_weights.get(i);
            double[] ranges = r_weights.get(i);
            double[] blendedWeight = new double[4];
            for (int c = 0; c < 4; c++) {
                blendedWeight[c] = weight * intensities[c] * ranges[c];
            }
            pixels.add(blendedWeight);
        }
        for (int k = 0; k < 4; k++) {
            // Each corner slot appears in exactly one of the four numerators and each edge slot in
            // two, so the four weights of a channel sum to 1. In a flat area each numerator holds
            // two edges and one corner, so each weight comes out close to 0.25.
            double d = pixels.get(1)[k] + pixels.get(3)[k] + pixels.get(7)[k] + pixels.get(9)[k] + 2 * (pixels.get(2)[k] + pixels.get(4)[k] + pixels.get(6)[k] + pixels.get(8)[k]);
            centerWeights[k] = (pixels.get(6)[k] + pixels.get(8)[k] + pixels.get(9)[k]) / d;
            leftWeights[k] = (pixels.get(2)[k] + pixels.get(3)[k] + pixels.get(6)[k]) / d;
            upperLeftWeights[k] = (pixels.get(1)[k] + pixels.get(2)[k] + pixels.get(4)[k]) / d;
            upperWeights[k] = (pixels.get(4)[k] + pixels.get(7)[k] + pixels.get(8)[k]) / d;
        }
    }

    /**
     * Takes the centre point of cell (3,3) and interpolates the region there and at one unit left,
     * up-left and up. It then mixes the four samples per channel with the weights from
     * blendWeights, clamps the result to 0..255, stores it as a byte and tags it with the floored
     * centre point as the destination pixel.
     */
    private static PixelChannels computePixel(PixelRegion region) {
        double[] w1 = new double[4];
        double[] w2 = new double[4];
        double[] w3 = new double[4];
        double[] w4 = new double[4];

        // w1 to w4 pair with s_1 to s_4 below: the centre, left, up-left and up samples.
        blendWeights(region, w1, w2, w3, w4);

        double aX = 0;
        double aY = 0;

        double[] aPt = new double[]{0};
        double[] aPtY = new double[]{0};

        region.getPointCoordinates(3, 3, aPt, aPtY);
        aX = aPt[0];
        aY = aPtY[0];

        // All four samples use cell (3,3) as the base, and with a cell size of 2 their U and V are
        // 0.5 or 0. s_3, at U = V = 0, is exactly that cell's point, because only basis00 is
        // nonzero there and it equals 1.
        double[] s_1 = region.interpolate(3, 3, aX, aY);
        double[] s_2 = region.interpolate(3, 3, aX - 1, aY);
        double[] s_3 = region.interpolate(3, 3, aX - 1, aY - 1);
        double[] s_4 = region.interpolate(3, 3, aX, aY - 1);
        PixelChannels channel = new PixelChannels();
        channel.originX = (int) MathHelper.floor(aX);
        channel.originY = (int) MathHelper.floor(aY);
        double[] doubles = new double[4];
        doubles[0] = w1[0] * s_1[0] + w2[0] * s_2[0] + w3[0] * s_3[0] + w4[0] * s_4[0];
        int v = TypeUtils.toInt32(MathHelper.floor(doubles[0]));
        // The value is clamped to 0..255 before the byte cast, so 128..255 become negative bytes
        // (200 becomes -56); smooth masks them back with 0xff.
        channel.redBits = (byte) MathHelper.max(MathHelper.min(v, 255), 0);
        doubles[1] = w1[1] * s_1[1] + w2[1] * s_2[1] + w3[1] * s_3[1] + w4[1] * s_4[1];
        v = TypeUtils.toInt32(MathHelper.floor(doubles[1]));
        channel.greenBits = (byte) MathHelper.max(MathHelper.min(v, 255), 0);
        doubles[2] = w1[2] * s_1[2] + w2[2] * s_2[2] + w3[2] * s_3[2] + w4[2] * s_4[2];
        v = TypeUtils.toInt32(MathHelper.floor(doubles[2]));
        channel.blueBits = (byte) MathHelper.max(MathHelper.min(v, 255), 0);
        doubles[3] = w1[3] * s_1[3] + w2[3] * s_2[3] + w3[3] * s_3[3] + w4[3] * s_4[3];
        v = TypeUtils.toInt32(MathHelper.floor(doubles[3]));
        channel.alphaBits = (byte) MathHelper.max(MathHelper.min(v, 255), 0);
        return channel;
    }

    /**
     * Holds a copy of a sample grid with its cell size. It offers cell averages, cell centre
     * points, Sobel gradient magnitudes and a 3x3 basis-function interpolation at a point inside a
     * cell. Grid indices are shifted by one, so input sample (a, b) is grid[a + 1][b + 1].
     */
    private static class PixelRegion {
        /**
         * Keeps the x denominator (1 - x)·EPSILON + x nonzero at x = 0, where (x +
         * EPSILON)/EPSILON evaluates to 1.
         */
        private static final double EPSILON = 0.000000001;
        /**
         * Plays the same role in the y denominator (1 - y)·LENGTH_SCALE + y, which equals
         * LENGTH_SCALE at y = 0 and 1 at y = 1.
         */
        private static final double LENGTH_SCALE = 24688.140000001;
        /**
         * Each basis function is MIX_RATIO times its first term plus (1 - MIX_RATIO) times its
         * second, so the two factors sum to 1.
         */
        private static final double MIX_RATIO = 2.958360001;
        /**
         * Scales every cell average, so a channel of 255 averages to 7.65.
         */
        private static final double CONTRAST_FACTOR = 0.03;
        private final double cellWidth;
        private final double cellHeight;
        private final BoundingBox[][] grid;
        /**
         * Indexed [i][j] with i the first grid axis, so this kernel differences averages along the
         * first axis and sobelY along the second.
         */
        private final double[][] sobelX = new double[][]
                {
                        new double[]{-1.0, -2.0, -1.0},
                        new double[]{0.0, 0.0, 0.0},
                        new double[]{1.0, 2.0, 1.0},
                };
        private final double[][] sobelY = new double[][]
                {
                        new double[]{-1.0, 0.0, 1.0},
                        new double[]{-2.0, 0.0, 2.0},
                        new double[]{-1.0, 0.0, 1.0},
                };
        /**
         * basisFunctions[a][b] weights grid[i + a][j + b] in interpolate, with U taken from the
         * first axis and V from the second.
         */
        private final BasisFunction[][] basisFunctions = {
                new BasisFunction[]{
                        new BasisFunction() {
                            @Override
                            public double evaluate(double x, double y) {
                                return PixelRegion.basis00(x, y);
                            }
                        },
                        new BasisFunction() {
                            @Override
                            public double evaluate(double x, double y) {
                                return PixelRegion.basis01(x, y);
                            }
                        },
                        new BasisFunction() {
                            @Override
                            public double evaluate(double t, double v) {
                                return PixelRegion.basis02(t, v);
                            }
                        }
                },
                new BasisFunction[]{
                        new BasisFunction() {
                            @Override
                            public double evaluate(double t, double v) {
                                return PixelRegion.basis10(t, v);
                            }
                        },
                        new BasisFunction() {
                            @Override
                            public double evaluate(double t, double v) {
                                return PixelRegion.basis11(t, v);
                            }
                        },
                        new BasisFunction() {
                            @Override
                            public double evaluate(double t, double v) {
                                return PixelRegion.basis12(t, v);
                            }
                        }
                },
                new BasisFunction[]{
                        new BasisFunction() {
                            @Override
                            public double evaluate(double t, double v) {
                                return PixelRegion.basis20(t, v);
                            }
                        },
                        new BasisFunction() {
                            @Override
                            public double evaluate(double t, double v) {
                                return PixelRegion.basis21(t, v);
                            }
                        },
                        new BasisFunction() {
                            @Override
                            public double evaluate(double t, double v) {
                                return PixelRegion.basis22(t, v);
                            }
                        }
                }
        };

        /**
         * Validates the input before reading it, because cellWidth and cellHeight index
         * pixels[1][0] and pixels[0][1]. The cell size is taken from the first cell only.
         */
        public PixelRegion(BoundingBox[][] pixels) {
            if (pixels == null) {
                throw new ArgumentNullException2("pixels");
            }
            PixelRegion.validateGrid(pixels);

            cellWidth = pixels[1][0].x - pixels[0][0].x;
            cellHeight = pixels[0][1].y - pixels[0][0].y;
            final int width = pixels.length;
            final int height = pixels[0].length;
            // The copied points are shifted by one cell, leaving an empty first row and column.
            grid = new BoundingBox[width + 1][height + 1];
            for (int h = 0; h < width; h++) {
                for (int w = 0; w < height; w++) {
                    BoundingBox source = pixels[h][w];
                    // Each point is copied into a new BoundingBox, so later changes to the
                    // caller's points do not reach this region.
                    BoundingBox destination = new BoundingBox();
                    grid[h + 1][w + 1] = destination;
                    destination.setX(source.getX());
                    destination.setY(source.getY());
                    destination.setRed(source.getRed());
                    destination.setGreen(source.getGreen());
                    destination.setBlue(source.getBlue());
                    destination.setAlpha(source.getAlpha());
                }
            }
        }

        /**
         * Averages each channel over grid[x][y] and its right, lower and diagonal neighbours, then
         * scales by CONTRAST_FACTOR; four reds of 100 give 3.0. Index 0 on either axis holds no
         * point, so x and y must lie between 1 and the grid size minus 2.
         */
        public final double[] averageAt(int x, int y) {
            double[] outPixels = new double[4];
            outPixels[0] = (grid[x][y].getRed() + grid[x + 1][y].getRed() + grid[x][y + 1].getRed() + grid[x + 1][y + 1].getRed()) / 4.0 * PixelRegion.CONTRAST_FACTOR;
            outPixels[1] = (grid[x][y].getGreen() + grid[x + 1][y].getGreen() + grid[x][y + 1].getGreen() + grid[x + 1][y + 1].getGreen()) / 4.0 * PixelRegion.CONTRAST_FACTOR;
            outPixels[2] = (grid[x][y].getBlue() + grid[x + 1][y].getBlue() + grid[x][y + 1].getBlue() + grid[x + 1][y + 1].getBlue()) / 4.0 * PixelRegion.CONTRAST_FACTOR;
            outPixels[3] = (grid[x][y].getAlpha() + grid[x + 1][y].getAlpha() + grid[x][y + 1].getAlpha() + grid[x + 1][y + 1].getAlpha()) / 4.0 * PixelRegion.CONTRAST_FACTOR;
            return outPixels;
        }

        /**
         * Writes the centre of cell (x, y) into the one-element arrays: the point's coordinates
         * plus half a cell on each axis.
         */
        public void getPointCoordinates(int x, int y, double[] px, double[] py) {
            px[0] = grid[x][y].x + cellWidth / 2;
            py[0] = grid[x][y].y + cellHeight / 2;
        }

        /**
         * Applies both 3x3 Sobel kernels to the cell averages around (x, y) and returns sqrt(gx² +
         * gy²) per channel. If x or y is below 2, or at or beyond getWidth or getHeight, it
         * returns zeros, which keeps the averageAt reads from x - 1 to x + 2 inside the grid.
         */
        public final double[] gradientMagnitude(int x, int y) {
            double[] returnGradientMagnitude = new double[4];
            if (x < 2 || y < 2 || x >= this.getWidth() || y >= this.getHeight()) {
                return returnGradientMagnitude;
            }
            double[] gradientX = new double[4];
            double[] gradientY = new double[4];
            for (int j = 0; j < sobelX.length; j++) {
                for (int i = 0; i < sobelX.length; i++) {
                    // Both kernels use the same averaged cell, (x - 1 + i, y - 1 + j).
                    double[] pixel_x = averageAt(i + x - 1, j + y - 1);
                    double[] pixel_y = averageAt(i + x - 1, j + y - 1);
                    double kernel_x = sobelX[i][j];
                    double kernel_y = sobelY[i][j];
                    for (int pixelPos = 0; pixelPos < 4; pixelPos++) {
                        gradientX[pixelPos] += pixel_x[pixelPos] * kernel_x;
                        gradientY[pixelPos] += pixel_y[pixelPos] * kernel_y;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                returnGradientMagnitude[i] = MathHelper.sqrt(gradientX[i] * gradientX[i] + gradientY[i] * gradientY[i]);
            }
            return returnGradientMagnitude;
        }

        /**
         * Requires at least three points on each axis. Then, for every cell but the last row and
         * column, it checks three things: x grows along the first index with y unchanged (within
         * 1e-8), y grows along the second index with x unchanged, and the diagonal neighbour lies
         * beyond on both axes.
         */
        private static void validateGrid(BoundingBox[][] input) {
            final int width = input.length;
            final int height = input[0].length;
            if (width < 3 || height < 3) {
                throw new ArgumentException(StringUtils.format("The region should be at least {0} points along each axis", new Object[]{3}));
            }
            for (int Yth = 0; Yth < width - 1; Yth++) {
                for (int Xth = 0; Xth < height - 1; Xth++) {
                    if (!(input[Yth][Xth].x < input[Yth + 1][Xth].x &&
                            MathHelper.abs(input[Yth][Xth].y - input[Yth + 1][Xth].y) <= 1e-08 &&
                            MathHelper.abs(input[Yth][Xth].x - input[Yth][Xth + 1].x) <= 1e-08 &&
                            input[Yth][Xth].y < input[Yth][Xth + 1].y &&
                            input[Yth][Xth].x < input[Yth + 1][Xth + 1].x &&
                            input[Yth][Xth].y < input[Yth + 1][Xth + 1].y)) {
                        throw new ArgumentException("Invalid region structure");
                    }
                }
            }
        }

        /**
         * At U = V = 0 this gives MIX_RATIO + (1 - MIX_RATIO) = 1 while every other basis function
         * gives 0, so interpolate returns the base point's channels unchanged there.
         */
        private static double basis00(double x, double y) {
            return (1 - x) * (1 - x) * (x + PixelRegion.EPSILON) * (1 - y) * (1 - y) * (1 + y) * PixelRegion.MIX_RATIO / ((1 - x) * PixelRegion.EPSILON + x) +
                    (1 + x) * (1 - x) * (1 - x) * (1 - y) * (1 - y) * (y + PixelRegion.LENGTH_SCALE) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        /**
         * In every basis function, each term is an x polynomial times a y polynomial; the first
         * term is divided by the x denominator and the second by the y denominator. The first
         * digit of the name picks the x polynomial and the second digit the y polynomial.
         */
        private static double basis01(double x, double y) {
            return (1 - x) * (1 - x) * (x + PixelRegion.EPSILON) * y * (1 + 2 * y - 2 * y * y) * PixelRegion.MIX_RATIO / ((1 - x) * PixelRegion.EPSILON + x) +
                    (1 - x) * (1 - x) * (1 + x) * y * (3 * y - 2 * y * y + (1 - y) * PixelRegion.LENGTH_SCALE) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        private static double basis02(double x, double y) {
            return -((1 - x) * (1 - x) * (x + PixelRegion.EPSILON) * y * y * (1 - y) * PixelRegion.MIX_RATIO) / ((1 - x) * PixelRegion.EPSILON + x) -
                    (1 - x) * (1 - x) * (1 + x) * y * y * (1 - y) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        private static double basis10(double x, double y) {
            return x * (3 * x - 2 * x * x + (1 - x) * PixelRegion.EPSILON) * (1 - y) * (1 - y) * (1 + y) * PixelRegion.MIX_RATIO / ((1 - x) * PixelRegion.EPSILON + x) +
                    x * (1 + 2 * x - 2 * x * x) * (1 - y) * (1 - y) * (y + PixelRegion.LENGTH_SCALE) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        private static double basis11(double x, double y) {
            return x * (3 * x - 2 * x * x + (1 - x) * PixelRegion.EPSILON) * y * (1 + 2 * y - 2 * y * y) * PixelRegion.MIX_RATIO / ((1 - x) * PixelRegion.EPSILON + x) +
                    x * (1 + 2 * x - 2 * x * x) * y * (3 * y - 2 * y * y + (1 - y) * PixelRegion.LENGTH_SCALE) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        private static double basis12(double x, double y) {
            return -(x * (3 * x - 2 * x * x + (1 - x) * PixelRegion.EPSILON) * y * y * (1 - y) * PixelRegion.MIX_RATIO) / ((1 - x) * PixelRegion.EPSILON + x) -
                    x * (1 + 2 * x - 2 * x * x) * y * y * (1 - y) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        private static double basis20(double x, double y) {
            return -(x * x * (1 - x) * (1 - y) * (1 - y) * (1 + y) * PixelRegion.MIX_RATIO) / ((1 - x) * PixelRegion.EPSILON + x) -
                    x * x * (1 - x) * (1 - y) * (1 - y) * (y + PixelRegion.LENGTH_SCALE) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        private static double basis21(double x, double y) {
            return -(x * x * (1 - x) * y * (1 + 2 * y - 2 * y * y) * PixelRegion.MIX_RATIO) / ((1 - x) * PixelRegion.EPSILON + x) -
                    x * x * (1 - x) * y * (3 * y - 2 * y * y + (1 - y) * PixelRegion.LENGTH_SCALE) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        private static double basis22(double x, double y) {
            return x * x * (1 - x) * y * y * (1 - y) * PixelRegion.MIX_RATIO / ((1 - x) * PixelRegion.EPSILON + x) +
                    x * x * (1 - x) * y * y * (1 - y) * (1 - PixelRegion.MIX_RATIO) / ((1 - y) * PixelRegion.LENGTH_SCALE + y);
        }

        /**
         * The grid has one extra column for the shift, so a 7-point input gives 8 - 2 = 6;
         * gradientMagnitude treats this as an exclusive upper bound.
         */
        public int getWidth() {
            return this.grid.length - 2;
        }

        public int getHeight() {
            return this.grid[0].length - 2;
        }

        /**
         * Evaluates the 3x3 basis functions at the point's offset inside cell (i, j), scaled to U
         * and V by the cell size, and sums them per channel against grid[i..i+2][j..j+2], clamping
         * each channel to 0..255. There must be two more cells after i and j, so with an 8-wide
         * grid they run from 1 to 5. An offset of more than one cell throws.
         */
        @MethodAlias(value = "Item")
        public final double[] interpolate(int i, int j, double pX, double pY) {
            if (i < 1 || j < 1 || i + 3 > this.grid.length || j + 3 > this.grid[0].length) {
                throw new ArgumentOutOfRangeException(StringUtils.format("Indices i = {0}, j = {1} are out of range", new Object[]{i, j}));
            }
            if (pX - this.grid[i][j].x > this.cellWidth || pY - this.grid[i][j].y > this.cellHeight) {
                throw new ArgumentException("Invalid point value");
            }
            double U = (pX - this.grid[i][j].x) / this.cellWidth;
            double V = (pY - this.grid[i][j].y) / this.cellHeight;
            double[] interpolatedPixel = new double[4];
            for (int x = 0; x < 3; x++) {
                for (int y = 0; y < 3; y++) {
                    BoundingBox pixele = this.grid[i + x][j + y];
                    double blendingFactor = this.basisFunctions[x][y].evaluate(U, V);
                    interpolatedPixel[0] += blendingFactor * pixele.getRed();
                    interpolatedPixel[1] = interpolatedPixel[1] + blendingFactor * pixele.getGreen();
                    interpolatedPixel[2] = interpolatedPixel[2] + blendingFactor * pixele.getBlue();
                    interpolatedPixel[3] = interpolatedPixel[3] + blendingFactor * pixele.getAlpha();
                }
            }
            for (int k = 0; k < 4; k++) {
                interpolatedPixel[k] = MathHelper.max(MathHelper.min(interpolatedPixel[k], 255), 0);
            }
            return interpolatedPixel;
        }

        /**
         * Lets basisFunctions hold the nine static basis methods in a table indexed by position.
         */
        private interface BasisFunction {
            double evaluate(double us, double vt);
        }
    }
}
