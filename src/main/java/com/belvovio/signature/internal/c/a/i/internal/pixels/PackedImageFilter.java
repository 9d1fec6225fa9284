/*
 * Smooths an image of 64-bit pixels, each holding four 16-bit channels, by resampling it through a
 * kernel resampler and then rewriting pixels in place. For each window position, repack samples a
 * 7x7 grid of every other pixel from an untouched copy and wraps it in a BicubicPatch.
 * computePackedPixel then blends four interpolated values around the patch centre. Each
 * neighbour's blend weight multiplies three Gaussian terms: centre distance (sigmaOne), Sobel edge
 * magnitude (sigmaTwo) and a directional second difference (sigmaThree). The three sigmas are
 * static and mutable, so setting one changes every later call.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.thirdparty.imaging.core.coreexceptions.ImageException;
import com.belvovio.signature.internal.thirdparty.imaging.core.coreexceptions.IndexOutOFRangeException;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.lists.DoubleList;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.imaging.core.system.collections.Generic.List;

/**
 * Its only state is static; instances carry no fields of their own.
 */
public class PackedImageFilter implements ActionBase {
    private static final int BLOCK_SIZE = 4;
    /**
     * Divisor of the squared centre distance in computeWeightMap; with squared distances of 4 or 8
     * the weights stay close to 1, e.g. exp(-8/1981) ≈ 0.996.
     */
    private static double sigmaOne = 1981.000000001d;
    /**
     * Divisor of the squared Sobel magnitude in computeSpatialWeights; a flat cell has magnitude 0
     * and so weight 1.
     */
    private static double sigmaTwo = 127.500000001d;
    /**
     * Divisor of the squared second difference in computeLaplacianWeights.
     */
    private static double sigmaThree = 46.000000001d;

    public static double getSigmaOne() {
        return sigmaOne;
    }

    /**
     * The field is shared static state read during repack, so a new value applies to every later
     * process call.
     */
    public static void setSigmaOne(double value) {
        sigmaOne = value;
    }

    public static double getSigmaTwo() {
        return sigmaTwo;
    }

    public static void setSigmaTwo(double value) {
        sigmaTwo = value;
    }

    public static double getSigmaThree() {
        return sigmaThree;
    }

    public static void setSigmaThree(double value) {
        sigmaThree = value;
    }

    @Override
    public final long[] process(long[] packedImage, int width, int height, int stride) {
        // A null image is rejected before any resampling; width, height and stride are not checked
        // here.
        if (packedImage == null) {
            throw new ArgumentNullException("packedImage");
        }
        // A new resampler is built for each call, so nothing is kept between images.
        KernelResampler kernelResampler = new KernelResampler(new Lanczos3Kernel());
        long[] rawPixels = kernelResampler.resample(packedImage, width, height, stride);
        // The resampled height and stride are passed as repack's width and height; repack mutates
        // rawPixels in place and that same array is returned.
        repack(rawPixels, height, stride);
        return rawPixels;
    }

    /**
     * Slides a window over each (x, y) with x < width - 13 and y < height - 13; a window reads up
     * to x + 12 and y + 12, so the 13-pixel margin keeps reads inside the row. With width 20, x
     * runs 0..6 and the furthest column read is 18.
     */
    private static void repack(long[] packedImage, int width, int height) {
        int areaX = height - 13;
        int areaY = width - 13;

        // Windows sample this copy, so values written for earlier windows never feed into later
        // ones.
        long[] sourceImage = packedImage.clone();

        for (int y = 0; y < areaX; y++) {
            for (int x = 0; x < areaY; x++) {
                BicubicPatch region = extractRegion(sourceImage, width, x, y);
                // The write index comes from the rounded patch centre, not from (x, y), so each
                // window writes near the middle of the area it sampled.
                ImageRegionSettings pixelSettings = computePackedPixel(region);
                // Four 16-bit channels are packed into one long, highest channel first.
                packedImage[(pixelSettings.getHeight() * width) + pixelSettings.getWidth()] = ((pixelSettings.getOffsetX() & 0xffffL) << 48) | ((pixelSettings.getOffsetY() & 0xffffL) << 32) | ((pixelSettings.getStride() & 0xffffL) << 16) | (pixelSettings.getDepth() & 0xffffL);
            }
        }
    }

    /**
     * Samples 7x7 pixels at stride 2 from (x, y), spanning 13 pixels per axis; callers must keep x
     * + 12 and y + 12 inside the image, or the array access throws.
     */
    private static BicubicPatch extractRegion(long[] image, int width, int x, int y) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        // Indexed [column][row], the [x][y] order that BicubicPatch and validateRegion expect.
        AffineTransform2[][] pixels = new AffineTransform2[7][7];
        for (int j = 0; j < 7; j++) {
            int yPos = y + j + j;
            for (int i = 0; i < 7; i++) {
                int xPos = x + i + i;
                long pixel = image[(yPos * width) + xPos];
                pixels[i][j] = new AffineTransform2();
                // M11 and M12 hold the pixel centre (position + 0.5); the spacing of 2 between
                // samples becomes the patch's cell width and height.
                pixels[i][j].setM11(xPos + 0.5d);
                pixels[i][j].setM12(yPos + 0.5d);
                // M21, M22, M31 and M32 take the channels from bits 48-63 down to bits 0-15, the
                // reverse of the packing in repack.
                pixels[i][j].setM21((int) (pixel >> 48) & 0xffff);
                pixels[i][j].setM22((int) (pixel >> 32) & 0xffff);
                pixels[i][j].setM31((int) (pixel >> 16) & 0xffff);
                pixels[i][j].setM32((int) pixel & 0xffff);
            }
        }
        return new BicubicPatch(pixels);
    }

    /**
     * Returns 10 weights: index 0 is a zero placeholder and indices 1..9 are cells (2..4, 2..4)
     * with x varying fastest. Each is a Gaussian of the squared distance from that cell's centre
     * to the centre of cell (3,3); edge neighbours lie 2 units away, giving exp(-4/1981) ≈ 0.998,
     * and corners have a squared distance of 8.
     */
    private static DoubleList computeWeightMap(BicubicPatch region) {
        double centerX = 0.0d;
        double centerY = 0.0d;
        double pointX = 0.0d;
        double pointY = 0.0d;
        if (region == null) {
            throw new ArgumentNullException("region");
        }
        DoubleList weights = new DoubleList();
        weights.add(0.0d);
        // One-element arrays serve as out parameters for getCellCenter.
        double[] startX = { centerX };
        double[] startY = { centerY };
        region.getCellCenter(3, 3, startX, startY);
        centerX = startX[0];
        centerY = startY[0];
        for (int y = 2; y < 5; y++) {
            for (int x = 2; x < 5; x++) {
                double[] dstX = { pointX };
                double[] dstY = { pointY };
                region.getCellCenter(x, y, dstX, dstY);
                pointX = dstX[0];
                pointY = dstY[0];
                weights.add(MathUtils.exp((-(((pointX - centerX) * (pointX - centerX)) + ((pointY - centerY) * (pointY - centerY)))) / sigmaOne));
            }
        }
        // Index 5 is cell (3,3) itself; zeroing it keeps the centre out of the blend.
        weights.set(5, 0.0d);
        return weights;
    }

    /**
     * Uses the same 10-slot layout as computeWeightMap, but each slot holds four per-channel
     * weights exp(-m²/sigmaTwo) from the cell's Sobel magnitude m; strong edges push the weight
     * toward 0.
     */
    private static List<double[]> computeSpatialWeights(BicubicPatch region) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }
        List<double[]> weights = new List<double[]>();
        weights.addItem(new double[4]);
        for (int j = 2; j < 5; j++) {
            for (int i = 2; i < 5; i++) {
                // sobelMagnitude builds a new array, so transforming it in place leaves the patch
                // unchanged.
                double[] item = region.sobelMagnitude(i, j);
                for (int x = 0; x < item.length; x++) {
                    item[x] = MathUtils.exp(-(item[x] * item[x]) / sigmaTwo);
                }
                weights.addItem(item);
            }
        }
        // The centre slot is replaced by zeros, matching the weight map.
        weights.set_Item(5, new double[4]);
        return weights;
    }

    /**
     * Subtracts each opposite pair of cell averages (diagonal, vertical, anti-diagonal,
     * horizontal) from the centre average, then maps each result l to exp(-l²/sigmaThree) per
     * channel. The centre is subtracted once, so a flat patch with every average 3 gives l = 3 - 3
     * - 3 = -3 and a weight of exp(-9/46) ≈ 0.82.
     */
    private static List<double[]> computeLaplacianWeights(BicubicPatch region) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }
        double[] laplacian01 = new double[4];
        double[] laplacian02 = new double[4];
        double[] laplacian03 = new double[4];
        double[] laplacian04 = new double[4];

        double[] laplacian = region.averageCell(3, 3);
        double[] ld1 = region.averageCell(2, 2);
        double[] ld2 = region.averageCell(4, 4);
        double[] ld3 = region.averageCell(3, 2);
        double[] ld4 = region.averageCell(3, 4);
        double[] ld5 = region.averageCell(4, 2);
        double[] ld6 = region.averageCell(2, 4);
        double[] ld7 = region.averageCell(2, 3);
        double[] ld8 = region.averageCell(4, 3);

        for (int i = 0; i < 4; i++) {
            laplacian01[i] = (laplacian[i] - ld1[i]) - ld2[i];
            laplacian02[i] = (laplacian[i] - ld3[i]) - ld4[i];
            laplacian03[i] = (laplacian[i] - ld5[i]) - ld6[i];
            laplacian04[i] = (laplacian[i] - ld7[i]) - ld8[i];

            laplacian01[i] = MathUtils.exp((-laplacian01[i]) * laplacian01[i] / sigmaThree);
            laplacian02[i] = MathUtils.exp((-laplacian02[i]) * laplacian02[i] / sigmaThree);
            laplacian03[i] = MathUtils.exp((-laplacian03[i]) * laplacian03[i] / sigmaThree);
            laplacian04[i] = MathUtils.exp((-laplacian04[i]) * laplacian04[i] / sigmaThree);
        }

        // Slots mirror around index 5, so each neighbour gets the weight of the axis through it.
        // For example slots 1 (2,2) and 9 (4,4) both take laplacian01, and slots 2 (3,2) and 8
        // (3,4) take laplacian02.
        List<double[]> finalWeights = new List<double[]>();
        finalWeights.addItem(new double[4]);
        finalWeights.addItem(laplacian01);
        finalWeights.addItem(laplacian02);
        finalWeights.addItem(laplacian03);
        finalWeights.addItem(laplacian04);
        finalWeights.addItem(new double[4]);
        finalWeights.addItem(laplacian04);
        finalWeights.addItem(laplacian03);
        finalWeights.addItem(laplacian02);
        finalWeights.addItem(laplacian01);
        return finalWeights;
    }

    /**
     * Multiplies the three 10-slot weight sets slot by slot, then splits the ring of eight
     * neighbours into four overlapping quadrants, each made of one corner and its two adjacent
     * edges. Results go into the caller's arrays, which must each hold at least 4 elements.
     */
    private static void computeBlendWeights(BicubicPatch region, double[] weightsOne, double[] weightsTwo, double[] weightsThree, double[] weightsFour) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }
        DoubleList weightMap = computeWeightMap(region);
        List<double[]> spatialWeights = computeSpatialWeights(region);
        List<double[]> laplacianWeights = computeLaplacianWeights(region);

        List<double[]> combinedWeights = new List<double[]>();
        // weightMap has 10 entries, so i covers the same slots in both lists.
        for (int i = 0; i < weightMap.size(); i++) {
            double mapWeight = weightMap.get(i);
            double[] spatialWeight = spatialWeights.get_Item(i);
            double[] laplacianWeight = laplacianWeights.get_Item(i);

            double[] result = new double[4];
            for (int j = 0; j < 4; j++) {
                result[j] = (mapWeight * spatialWeight[j]) * laplacianWeight[j];
            }

            combinedWeights.addItem(result);
        }

        for (int i = 0; i < 4; i++) {
            // Each edge belongs to two quadrants and each corner to one, so a channel's four
            // outputs sum to 1. Every term is a product of exponentials or zeros, so the sum is
            // never negative; if it is 0, every term is 0 and each quotient is NaN.
            double weightSum =
                    combinedWeights.get_Item(1)[i] +
                            combinedWeights.get_Item(3)[i] +
                            combinedWeights.get_Item(7)[i] +
                            combinedWeights.get_Item(9)[i] +
                            2.0d * (
                                    combinedWeights.get_Item(2)[i] +
                                            combinedWeights.get_Item(4)[i] +
                                            combinedWeights.get_Item(6)[i] +
                                            combinedWeights.get_Item(8)[i]);

            // weightsOne covers slots 6, 8, 9 (cells (4,3), (3,4), (4,4)), weightsTwo slots 2, 3,
            // 6, weightsThree slots 1, 2, 4, and weightsFour slots 4, 7, 8. With every slot equal
            // to w, the sum is 12w and each output is 3w / 12w = 0.25.
            weightsOne[i] = (((combinedWeights.get_Item(6)[i] + combinedWeights.get_Item(8)[i]) + combinedWeights.get_Item(9)[i]) / weightSum);
            weightsTwo[i] = (((combinedWeights.get_Item(2)[i] + combinedWeights.get_Item(3)[i]) + combinedWeights.get_Item(6)[i]) / weightSum);
            weightsThree[i] = (((combinedWeights.get_Item(1)[i] + combinedWeights.get_Item(2)[i]) + combinedWeights.get_Item(4)[i]) / weightSum);
            weightsFour[i] = (((combinedWeights.get_Item(4)[i] + combinedWeights.get_Item(7)[i]) + combinedWeights.get_Item(8)[i]) / weightSum);
        }
    }

    /**
     * Interpolates the patch at four points forming a unit square whose largest corner is the
     * centre of cell (3,3), then mixes them with the quadrant weights.
     */
    private static ImageRegionSettings computePackedPixel(BicubicPatch region) {
        double[] value = new double[4];
        double[] weight1 = new double[4];
        double[] weight2 = new double[4];
        double[] weight3 = new double[4];
        // By argument order, weightsOne lands in value, weightsTwo in weight1, weightsThree in
        // weight2 and weightsFour in weight3.
        computeBlendWeights(region, value, weight1, weight2, weight3);
        double cx = 0.0d;
        double cy = 0.0d;
        double[] srcX = { cx };
        double[] srcY = { cy };
        region.getCellCenter(3, 3, srcX, srcY);
        cx = srcX[0];
        cy = srcY[0];

        // For patches from extractRegion the cell width is 2, so these points sit at normalised
        // (0.5, 0.5), (0, 0.5), (0, 0) and (0.5, 0). At (0, 0) only hermite00 is nonzero, and it
        // equals 1, so r3 is exactly node (3,3)'s channels.
        double[] r1 = region.interpolate(3, 3, cx, cy);
        double[] r2 = region.interpolate(3, 3, cx - 1.0d, cy);
        double[] r3 = region.interpolate(3, 3, cx - 1.0d, cy - 1.0d);
        double[] r4 = region.interpolate(3, 3, cx, cy - 1.0d);

        ImageRegionSettings result = new ImageRegionSettings();
        // The rounded centre coordinates become the column and row that repack writes to.
        result.setWidth(TypeHelper.toInt(MathUtils.round(cx)));
        result.setHeight(TypeHelper.toInt(MathUtils.round(cy)));
        // Per channel, the four samples are mixed by the quadrant weights, rounded, clamped to
        // 0..65535 and masked to 16 bits for packing.
        result.setOffsetX(MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round((((value[0] * r1[0]) + (weight1[0] * r2[0])) + (weight2[0] * r3[0])) + (weight3[0] * r4[0]))), 65535), 0) & 65535);
        result.setOffsetY(MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round((((value[1] * r1[1]) + (weight1[1] * r2[1])) + (weight2[1] * r3[1])) + (weight3[1] * r4[1]))), 65535), 0) & 65535);
        result.setStride(MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round((((value[2] * r1[2]) + (weight1[2] * r2[2])) + (weight2[2] * r3[2])) + (weight3[2] * r4[2]))), 65535), 0) & 65535);
        result.setDepth(MathUtils.max(MathUtils.min(TypeHelper.toInt(MathUtils.round((((value[3] * r1[3]) + (weight1[3] * r2[3])) + (weight2[3] * r3[3])) + (weight3[3] * r4[3]))), 65535), 0) & 65535);
        return result;
    }

    /**
     * Copies the grid shifted by one into an array one larger per axis, so index 0 of each axis
     * stays null and grid indices start at 1. The cell spacing is taken from the first two nodes.
     */
    private static class BicubicPatch {
        private static final int COMPONENTS = 4;
        private static final int GRID_SIZE = 3;

        private final double cellWidth;
        private final double cellHeight;
        private final AffineTransform2[][] pixels;
        /**
         * Both kernels are read as [i][j] with i the column offset, so kernelY varies along x and
         * kernelX along y.
         */
        private final double[][] kernelY = new double[][]{new double[]{-1.0d, -2.0d, -1.0d}, new double[]{0.0d, 0.0d, 0.0d}, new double[]{1.0d, 2.0d, 1.0d}};
        private final double[][] kernelX = new double[][]{new double[]{-1.0d, 0.0d, 1.0d}, new double[]{-2.0d, 0.0d, 2.0d}, new double[]{-1.0d, 0.0d, 1.0d}};

        /**
         * Added to x in the x-led hermite terms and used in their divisor (1 - x)·epsilon + x,
         * which equals epsilon at normX = 0, so it must stay nonzero there.
         */
        private static double epsilon = 1.0E-9d;
        /**
         * scaleJ fills the same role along y, and weightK mixes the x-led and y-led halves of each
         * basis term as weightK and 1 - weightK.
         */
        private static final double scaleJ = 24688.140000001d;
        private static final double weightK = 2.958360001d;
        /**
         * Every cell average is scaled by this factor, which shrinks the values entering the Sobel
         * and second-difference Gaussians.
         */
        private static final double smoothing = 0.03d;

        /**
         * basisFunctions[k][l] gives the weight of node (i + k, j + l) in interpolate, with k
         * along x and l along y.
         */
        private final BasisFunction[][] basisFunctions = new BasisFunction[][]{new BasisFunction[]{new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite00(normX, normY);
            }
        }, new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite01(normX, normY);
            }
        }, new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite02(normX, normY);
            }
        }}, new BasisFunction[]{new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite10(normX, normY);
            }
        }, new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite11(normX, normY);
            }
        }, new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite12(normX, normY);
            }
        }}, new BasisFunction[]{new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite20(normX, normY);
            }
        }, new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite21(normX, normY);
            }
        }, new BasisFunction() {
            @Override
            public double evaluate(double normX, double normY) {
                return hermite22(normX, normY);
            }
        }}};

        /**
         * Initializes a new instance of the {@link BicubicPatch} class.
         *
         * @param pixels The pixels.
         */
        public BicubicPatch(AffineTransform2[][] pixels) {
            // After the null check, validateRegion requires at least 3x3 nodes with x strictly
            // rising along the first index and y along the second.
            if (pixels == null) {
                throw new ArgumentNullException("pixels");
            }
            validateRegion(pixels);
            // Cell size comes from the first two nodes only; validateRegion checks ordering, not
            // equal spacing.
            this.cellWidth = pixels[1][0].getM11() - pixels[0][0].getM11();
            this.cellHeight = pixels[0][1].getM12() - pixels[0][0].getM12();
            int width = pixels.length;
            int height = pixels[0].length;
            // The copy fills indices 1..n, leaving index 0 null, so averageCell or getCellCenter
            // called with index 0 would reach a null node.
            this.pixels = new AffineTransform2[width + 1][height + 1];
            for (int j = 0; j < width; j++) {
                for (int i = 0; i < height; i++) {
                    AffineTransform2 item = pixels[j][i];
                    this.pixels[j + 1][i + 1] = new AffineTransform2();
                    this.pixels[j + 1][i + 1].setM11(item.getM11());
                    this.pixels[j + 1][i + 1].setM12(item.getM12());
                    this.pixels[j + 1][i + 1].setM21(item.getM21());
                    this.pixels[j + 1][i + 1].setM22(item.getM22());
                    this.pixels[j + 1][i + 1].setM31(item.getM31());
                    this.pixels[j + 1][i + 1].setM32(item.getM32());
                }
            }
        }

        public static double getEpsilon() {
            return epsilon;
        }

        /**
         * The field is shared by every patch.
         */
        public static void setEpsilon(double value) {
            epsilon = value;
        }

        /**
         * Averages nodes (x, y), (x+1, y), (x, y+1) and (x+1, y+1) per channel and scales by
         * smoothing; values 100, 200, 300 and 400 give 250 * 0.03 = 7.5. For a 7x7 grid, x and y
         * must lie in 1..6.
         */
        public final double[] averageCell(int x, int y) {
            double[] result = new double[4];
            result[0] = (((this.pixels[x][y].getM21() + this.pixels[x + 1][y].getM21()) + this.pixels[x][y + 1].getM21()) + this.pixels[x + 1][y + 1].getM21()) / 4.0d * smoothing;
            result[1] = (((this.pixels[x][y].getM22() + this.pixels[x + 1][y].getM22()) + this.pixels[x][y + 1].getM22()) + this.pixels[x + 1][y + 1].getM22()) / 4.0d * smoothing;
            result[2] = (((this.pixels[x][y].getM31() + this.pixels[x + 1][y].getM31()) + this.pixels[x][y + 1].getM31()) + this.pixels[x + 1][y + 1].getM31()) / 4.0d * smoothing;
            result[3] = (((this.pixels[x][y].getM32() + this.pixels[x + 1][y].getM32()) + this.pixels[x][y + 1].getM32()) + this.pixels[x + 1][y + 1].getM32()) / 4.0d * smoothing;
            return result;
        }

        /**
         * Writes into element 0 of each out array the node's coordinates plus half a cell. For
         * grids from extractRegion, cell (3,3) is the sample at (x + 4.5, y + 4.5), so its centre
         * is (x + 5.5, y + 5.5).
         */
        public final void getCellCenter(int x, int y, double[] centerX, double[] centerY) {
            centerX[0] = this.pixels[x][y].getM11() + (this.cellWidth / 2.0d);
            centerY[0] = this.pixels[x][y].getM12() + (this.cellHeight / 2.0d);
        }

        /**
         * Applies both 3x3 kernels to the cell averages at x-1..x+1 and y-1..y+1 and returns
         * sqrt(sx² + sy²) per channel. Only x and y from 2 up to the row and column counts
         * (exclusive) are computed; other indices get all zeros. A uniform neighbourhood yields 0,
         * since each kernel sums to 0.
         */
        public final double[] sobelMagnitude(int x, int y) {
            double gy;
            double gx;
            double[] result = new double[COMPONENTS];
            if (x >= 2 && y >= 2 && x < getRowCount() && y < getColumnCount()) {
                double[] sx = new double[COMPONENTS];
                double[] sy = new double[COMPONENTS];
                for (int j = 0; j < this.kernelY.length; ++j) {
                    for (int i = 0; i < this.kernelY[0].length; ++i) {
                        double[] ax = averageCell(i + x - 1, j + y - 1);
                        double[] ay = averageCell(i + x - 1, j + y - 1);
                        // The magnitude is the same whichever sum takes which kernel, since both
                        // sums are squared and added.
                        gy = this.kernelY[i][j];
                        gx = this.kernelX[i][j];
                        for (int c = 0; c < COMPONENTS; ++c) {
                            sx[c] += ax[c] * gy;
                            sy[c] += ay[c] * gx;
                        }
                    }
                }
                for (int c = 0; c < COMPONENTS; ++c) {
                    result[c] = Math.sqrt(sx[c] * sx[c] + sy[c] * sy[c]);
                }
                return result;
            } else {
                return result;
            }
        }

        /**
         * Checks the specified region.
         *
         * @param region The region (matrix) to check.
         */
        private static void validateRegion(AffineTransform2[][] region) {
            int width = region.length;
            int height = region[0].length;
            if (width < GRID_SIZE || height < GRID_SIZE) {
                throw new ImageException(StringFormatter.format("The region should be at least {0} points along each axis", new Object[]{Integer.valueOf(GRID_SIZE)}));
            }
            // Each node is compared with its right, lower and diagonal neighbours: x must rise
            // strictly to the right and diagonally, y strictly downward and diagonally, and the
            // shared coordinate must match within 1e-8. Nodes in the last column and row are
            // checked only as neighbours.
            for (int x = 0; x < width - 1; x++) {
                for (int y = 0; y < height - 1; y++) {
                    boolean condition1 = region[x][y].getM11() < region[x + 1][y].getM11();
                    boolean condition2 = MathUtils.abs(region[x][y].getM12() - region[x + 1][y].getM12()) <= 1.0E-8d;
                    boolean condition3 = MathUtils.abs(region[x][y].getM11() - region[x][y + 1].getM11()) <= 1.0E-8d;
                    boolean condition4 = region[x][y].getM12() < region[x][y + 1].getM12();
                    boolean condition5 = region[x][y].getM11() < region[x + 1][y + 1].getM11();
                    boolean condition6 = region[x][y].getM12() < region[x + 1][y + 1].getM12();

                    if (!condition1 || !condition2 || !condition3 || !condition4 || !condition5 || !condition6) {
                        throw new ImageException("Invalid region structure");
                    }
                }
            }
        }

        /**
         * Each hermite function adds a weightK-weighted term divided by (1 - x)·epsilon + x to a
         * (1 - weightK)-weighted term divided by (1 - y)·scaleJ + y. At (0, 0) this one reduces to
         * weightK + (1 - weightK) = 1.
         */
        private static double hermite00(double x, double y) {
            return (1.0d - x) * (1.0d - x) * (x + epsilon) * (1.0d - y) * (1.0d - y) * (1.0d + y) * weightK / ((1.0d - x) * epsilon + x)
                    + (1.0d + x) * (1.0d - x) * (1.0d - x) * (1.0d - y) * (1.0d - y) * (y + scaleJ) * (1.0d - weightK)
                    / ((1.0d - y) * scaleJ + y);
        }

        /**
         * Both terms carry a factor y, so this function and hermite02 vanish at normY = 0.
         */
        private static double hermite01(double x, double y) {
            return (1.0d - x) * (1.0d - x) * (x + epsilon) * y * (1.0d + 2.0d * y - 2.0d * y * y) * weightK
                    / ((1.0d - x) * epsilon + x) + (1.0d - x) * (1.0d - x) * (1.0d + x) * y
                    * (3.0d * y - 2.0d * y * y + (1.0d - y) * scaleJ) * (1.0d - weightK) / ((1.0d - y) * scaleJ + y);
        }

        private static double hermite02(double x, double y) {
            return -((1.0d - x) * (1.0d - x) * (x + epsilon) * y * y * (1.0d - y) * weightK) / ((1.0d - x) * epsilon + x)
                    - (1.0d - x) * (1.0d - x) * (1.0d + x) * y * y * (1.0d - y) * (1.0d - weightK) / ((1.0d - y) * scaleJ + y);
        }

        /**
         * Both terms carry a factor x, so hermite10, hermite11, hermite12 and the hermite2*
         * functions vanish at normX = 0.
         */
        private static double hermite10(double x, double y) {
            return x * (3.0d * x - 2.0d * x * x + (1.0d - x) * epsilon) * (1.0d - y) * (1.0d - y) * (1.0d + y) * weightK
                    / ((1.0d - x) * epsilon + x) + x * (1.0d + 2.0d * x - 2.0d * x * x) * (1.0d - y) * (1.0d - y) * (y + scaleJ)
                    * (1.0d - weightK) / ((1.0d - y) * scaleJ + y);
        }

        private static double hermite11(double x, double y) {
            return x * (3.0d * x - 2.0d * x * x + (1.0d - x) * epsilon) * y * (1.0d + 2.0d * y - 2.0d * y * y) * weightK
                    / ((1.0d - x) * epsilon + x) + x * (1.0d + 2.0d * x - 2.0d * x * x) * y
                    * (3.0d * y - 2.0d * y * y + (1.0d - y) * scaleJ) * (1.0d - weightK) / ((1.0d - y) * scaleJ + y);
        }

        private static double hermite12(double x, double y) {
            return -(x * (3.0d * x - 2.0d * x * x + (1.0d - x) * epsilon) * y * y * (1.0d - y) * weightK)
                    / ((1.0d - x) * epsilon + x)
                    - x * (1.0d + 2.0d * x - 2.0d * x * x) * y * y * (1.0d - y) * (1.0d - weightK) / ((1.0d - y) * scaleJ + y);
        }

        /**
         * The hermite2* terms carry factors x² and (1 - x), so they vanish at both normX = 0 and
         * normX = 1.
         */
        private static double hermite20(double x, double y) {
            return -(x * x * (1.0d - x) * (1.0d - y) * (1.0d - y) * (1.0d + y) * weightK) / ((1.0d - x) * epsilon + x)
                    - x * x * (1.0d - x) * (1.0d - y) * (1.0d - y) * (y + scaleJ) * (1.0d - weightK) / ((1.0d - y) * scaleJ + y);
        }

        private static double hermite21(double x, double y) {
            return -(x * x * (1.0d - x) * y * (1.0d + 2.0d * y - 2.0d * y * y) * weightK) / ((1.0d - x) * epsilon + x)
                    - x * x * (1.0d - x) * y * (3.0d * y - 2.0d * y * y + (1.0d - y) * scaleJ) * (1.0d - weightK)
                    / ((1.0d - y) * scaleJ + y);
        }

        private static double hermite22(double x, double y) {
            return x * x * (1.0d - x) * y * y * (1.0d - y) * weightK / ((1.0d - x) * epsilon + x)
                    + x * x * (1.0d - x) * y * y * (1.0d - y) * (1.0d - weightK) / ((1.0d - y) * scaleJ + y);
        }

        /**
         * Evaluates the region at the specified point.
         *
         * @param i The first index of the cell.
         * @param j The second index of the cell.
         * @param x The x coordinate of the evaluated point.
         * @param y The y coordinate of the evaluated point.
         * @return The interpolated channel values.
         */
        public final double[] interpolate(int i, int j, double x, double y) {
            int z;
            // Requires i, j >= 1 and i + 3, j + 3 within the shifted array so that nodes i..i+2
            // and j..j+2 all exist; for a 7x7 grid, i and j run 1..5.
            if (i < 1 || j < 1 || i + GRID_SIZE > this.pixels.length || j + GRID_SIZE > this.pixels[0].length) {
                throw new IndexOutOFRangeException(StringFormatter.format("Indices i = {0}, j = {1} are out of range", new Object[]{Integer.valueOf(i), Integer.valueOf(j)}));
            } else if (x - this.pixels[i][j].getM11() > this.cellWidth || y - this.pixels[i][j].getM12() > this.cellHeight) {
                throw new ImageException("Invalid point value");
            } else {
                // Offsets are in cell units: 0 at the node, 1 one cell further.
                double normX = (x - this.pixels[i][j].getM11()) / this.cellWidth;
                double normY = (y - this.pixels[i][j].getM12()) / this.cellHeight;

                double[] result = new double[COMPONENTS];

                for (int k = 0; k < GRID_SIZE; k++) {
                    for (int l = 0; l < GRID_SIZE; l++) {
                        AffineTransform2 point = this.pixels[i + k][j + l];
                        // Each channel is the basis-weighted sum of the nine nodes' channels.
                        double weight = this.basisFunctions[k][l].evaluate(normX, normY);
                        result[0] += weight * point.getM21();
                        result[1] += weight * point.getM22();
                        result[2] += weight * point.getM31();
                        result[3] += weight * point.getM32();
                    }
                }

                // Clamp every channel to the 16-bit range.
                for (z = 0; z < COMPONENTS; z++)
                {
                    result[z] = MathUtils.max(MathUtils.min(result[z],
                            65535.0d),  0.0d);
                }

                return result;
            }
        }

        /**
         * For the shifted grid this is the original first-dimension size minus 1, e.g. 6 for 7x7;
         * sobelMagnitude uses it as an exclusive upper bound.
         */
        public final int getRowCount() {
            return this.pixels.length - 2;
        }

        /**
         * The same count for the second dimension.
         */
        public final int getColumnCount() {
            return this.pixels[0].length - 2;
        }

        /**
         * Represents basis functions.
         */
        private interface BasisFunction {
            /**
             * Evaluates the function at the given point.
             *
             * @param x The x coordinate.
             * @param y The y coordinate.
             * @return The value for the given coordinates.
             */
            double evaluate(double x, double y);
        }
    }
}
