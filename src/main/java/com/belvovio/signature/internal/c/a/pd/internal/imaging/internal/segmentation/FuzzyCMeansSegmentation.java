package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.DoubleCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.random.SeededRandom;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.ObjectDisposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RandomSource;
import com.belvovio.signature.internal.c.a.pd.internal.progressmanagement.ProgressTracker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

/**
 * Represents fuzzy-C means algorithm.
 */
public class FuzzyCMeansSegmentation extends AutoSegmentationMethod {
    /**
     * Used both as the floor for small distances and as the tolerance when matching the maximum
     * membership to a cluster.
     */
    private final static double EPSILON = 0.0001d;

    /**
     * Initializes a new instance of the {@link FuzzyCMeansSegmentation} method.
     *
     * @param image   The source image.
     * @param options The segmentation options.
     */
    public FuzzyCMeansSegmentation(RasterImage3 image, SegmentationSettings options) {
        // Passes false, so the base weight matrix is never built. This method keeps its own buffer
        // per cluster.
        super(image, options, false);
    }

    @Override
    public void renderTo(DataWriter writer) {
        // Always throws, so this method's state cannot be saved. SegmentationFactory.restore also
        // accepts only GraphCutSegmenter.
        throw new NotSupportedException("State persistence is not supported for C-means segmentation method.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void process(ProgressTracker progressTracker, boolean allowParallel) {
        progressTracker.incrementProgressMaxValue(1);
        // This is a zero percent progress indication and final progress is (1 of
        // 1)100%
        progressTracker.indicateProgress(ProgressStage.RelativeProgress);
        ClusteringOptions args = this.getArgs();
        // create clusters
        ClusterCenter[] centers = this.createClusters(args.getFuzziness());
        // The buffers first hold raw distances, which updateMemberships then converts into
        // memberships.
        this.computeDistances(centers);

        // Starts at -1. Pixels that fail hasPixel keep -1 because updateMemberships never writes
        // them.
        DoubleCollection maxMembership = createFilledBuffer(this.getPixelCount(), -1);
        // initial selection of distances for points belonged to different objects
        this.updateMemberships(centers, maxMembership);
        if (progressTracker.isCanceled()) {
            return;
        }

        // Each iteration counts as 100 progress units.
        progressTracker.incrementProgressMaxValue(args.getMaxIterations() * 100);

        int step = 0;
        // Computed before the loop so the first iteration has a value to compare against.
        double objectiveFunction = this.computeObjective(centers);
        do {
            double lastObjectiveFunction = objectiveFunction;
            ++step;
            // Order matters. Centers are rebuilt from the current memberships, memberships are
            // recomputed from the new distances, and then they are rescaled.
            this.updateCenters(centers);
            this.updateWeights(centers);
            this.updateMemberships(centers, maxMembership);
            objectiveFunction = this.computeObjective(centers);
            progressTracker.indicateProgress(ProgressStage.RelativeProgress);
            if (progressTracker.isCanceled()) {
                return;
            }
            // The do-while always runs at least one iteration. It stops on a small change in the
            // objective or when MaxIterations is reached.
            if (MathUtils.abs(objectiveFunction - lastObjectiveFunction) < args.getEpsilon() || step >= args.getMaxIterations()) {
                break;
            }
        }
        while (true);

        // The object count equals the cluster count even if some clusters end up with no pixels.
        this.setObjectCount(args.getFuzziness());

        // Labels must be assigned before the center buffers are disposed, since assignLabels reads
        // them.
        this.assignLabels(centers, maxMembership);
        ObjectDisposer.dispose(maxMembership);
        for (ClusterCenter center : centers) {
            center.dispose();
        }
    }

    /**
     * Creates the clusters.
     *
     * @param count The number of clusters.
     * @return The clusters.
     */
    private ClusterCenter[] createClusters(int count) {
        // Each center starts from the color of a random pixel, so two centers can start with the
        // same color.
        ClusterCenter[] centers = new ClusterCenter[count];
        SeededRandom random = SeededRandom.create();
        int width = getImage().getWidth();
        int height = getImage().getHeight();
        for (int i = 0; i < count; i++) {
            int startX = RandomSource.nextInt(0, width, random);
            int startY = RandomSource.nextInt(0, height, random);
            centers[i] = new ClusterCenter(this.getPixelValueAt(startX, startY), createBuffer(this.getPixelCount()));
        }
        return centers;
    }

    /**
     * Updates pixel cluster memberships.
     *
     * @param centers       The cluster centers.
     * @param maxMembership The maximum membership value for each pixel and cluster.
     */
    private void updateMemberships(ClusterCenter[] centers, DoubleCollection maxMembership) {
        // Scratch array reused for every pixel.
        double[] membership = new double[centers.length];
        int size = maxMembership.size();
        for (int i = 0; i < size; i++) {
            if (this.hasPixel(i)) {
                // compute memberships for all clusters
                double max = -Double.MAX_VALUE;
                double min = Double.MAX_VALUE;
                for (int j = 0; j < centers.length; j++) {
                    membership[j] = centers[j].membership.get(i);
                    if (max < membership[j]) {
                        max = membership[j];
                    }
                    if (min > membership[j]) {
                        min = membership[j];
                    }
                }

                // normalize memberships
                double totalMembership = 0;
                for (int j = 0; j < centers.length; j++) {
                    // Min-max scaling of one pixel's values: 2, 5, 8 become 0, 0.5, 1. The next
                    // step divides by 1.5, giving 0, 0.333, 0.667. The smallest value always drops
                    // to 0.
                    membership[j] = (membership[j] - min) / (max - min);
                    totalMembership = totalMembership + membership[j];
                }

                // dump memberships for current pixel
                max = 0;
                // The total is zero when all scaled values are zero. All memberships are then set
                // to 0 and the maximum stays 0.
                if (totalMembership > 0) {
                    for (int j = 0; j < centers.length; j++) {
                        membership[j] = membership[j] / totalMembership;
                        if (max < membership[j]) {
                            max = membership[j];
                        }
                        centers[j].membership.set(i, membership[j]);
                    }
                } else {
                    for (int j = 0; j < centers.length; j++) {
                        centers[j].membership.set(i, 0);
                    }
                }
                // Stores the pixel's largest rescaled membership, which assignLabels uses.
                maxMembership.set(i, max);
            }
        }

    }

    /**
     * Computes the distances.
     *
     * @param centers The centers.
     */
    private void computeDistances(ClusterCenter[] centers) {
        int pixelCount = this.getPixelCount();
        for (int i = 0; i < pixelCount; i++) {
            if (this.hasPixel(i)) {
                int color = this.getPixelValue(i);
                for (int j = 0; j < centers.length; j++) {
                    // weight depends on distance
                    double weight = centers[j].distanceTo(Color2.fromArgb(color));
                    // A zero distance is replaced by EPSILON so the pixel never starts with a zero
                    // entry.
                    centers[j].membership.set(i, weight > 0 ? weight : EPSILON);
                }
            }
        }
    }

    /**
     * Updates the weights.
     *
     * @param centers The centers.
     */
    private void updateWeights(ClusterCenter[] centers) {
        int pixelCount = this.getPixelCount();
        double[] dis = new double[centers.length];
        for (int i = 0; i < pixelCount; i++) {
            if (this.hasPixel(i)) {
                int color = this.getPixelValue(i);
                for (int j = 0; j < centers.length; j++) {
                    // compute distances for all clusters
                    dis[j] = centers[j].distanceTo(Color2.fromArgb(color));
                    // Distances below 1 are clamped so the ratios stay finite.
                    if (dis[j] < 1) {
                        dis[j] = EPSILON;
                    }
                }

                for (int j = 0; j < centers.length; j++) {
                    // weight depends on distance
                    double weight = dis[j];
                    // The rule u = 1 / (sum of d_j / d_k)^2 is the fuzzy exponent-2 form. For
                    // distances 2 and 4 it gives 1 / 1.5^2 = 0.444 and 1 / 3^2 = 0.111. These do
                    // not sum to 1 until updateMemberships rescales them.
                    double totalWeight = 0;
                    for (int k = 0; k < centers.length; k++) {
                        totalWeight = totalWeight + (weight / dis[k]);
                    }

                    // Squaring gives the fuzzy exponent of 2.
                    totalWeight = totalWeight * totalWeight;
                    if (totalWeight == 0) {
                        totalWeight = 1;
                    }

                    centers[j].membership.set(i, 1 / totalWeight);
                }
            }
        }

    }

    /**
     * Computes the objective function.
     *
     * @param centers The centers.
     * @return The objective function value.
     */
    private double computeObjective(ClusterCenter[] centers) {
        double oFun = 0;
        int pixelCount = this.getPixelCount();
        for (int i = 0; i < pixelCount; i++) {
            if (this.hasPixel(i)) {
                int color = this.getPixelValue(i);
                for (int j = 0; j < centers.length; j++) {
                    double m = centers[j].membership.get(i);
                    double d = centers[j].distanceTo(Color2.fromArgb(color));
                    // Objective is the sum of u^2 * d^2 over every pixel and cluster.
                    oFun = oFun + (m * m * d * d);
                }
            }
        }
        return oFun;
    }

    /**
     * Updates the centers.
     *
     * @param centers The centers.
     */
    private void updateCenters(ClusterCenter[] centers) {
        int pixelCount = this.getPixelCount();
        for (ClusterCenter center : centers) {
            // Must run before accumulate, which only adds to the sums.
            center.reset();
        }
        for (int i = 0; i < pixelCount; i++) {
            if (this.hasPixel(i)) {
                int color = this.getPixelValue(i);
                for (int j = 0; j < centers.length; j++) {
                    // Every pixel contributes to every center, weighted by its squared membership.
                    centers[j].accumulate(Color2.fromArgb(color), i);
                }
            }
        }

        for (ClusterCenter center : centers) {
            center.normalize();
        }
    }

    /**
     * Assigns pixel labels.
     *
     * @param centers The centers.
     * @param membership  The membership.
     */
    private void assignLabels(ClusterCenter[] centers, DoubleCollection membership) {
        int size = membership.size();
        for (int i = 0; i < size; i++) {
            if (this.hasPixel(i)) {
                double mem = membership.get(i);
                boolean flag = true;
                for (int j = 0; flag && j < centers.length; j++) {
                    // The first cluster whose membership is within EPSILON of the stored maximum
                    // wins, so ties go to the lowest index. A pixel whose memberships were all
                    // zeroed has maximum 0 and gets label 0.
                    if (MathUtils.abs(centers[j].membership.get(i) - mem) < EPSILON) {
                        this.setValue(i, j);
                        flag = false;
                    }
                }
            }
        }
    }

    /**
     * The cluster center.
     */
    private static class ClusterCenter implements Disposable {
        /**
         * The membership (weight) buffer.
         */
        final DoubleCollection membership;

        /**
         * The alpha component of the cluster center.
         */
        private double alpha;

        /**
         * The red component of the cluster center.
         */
        private double red;

        /**
         * The green component of the cluster center.
         */
        private double green;

        /**
         * The blue component of the cluster center.
         */
        private double blue;

        /**
         * The total membership.
         */
        private double weightSum;

        /**
         * Initializes a new instance of the class.
         *
         * @param color      The center color.
         * @param membership The membership (weight) buffer.
         */
        ClusterCenter(int color, DoubleCollection membership) {
            // The center takes ownership of this buffer and releases it in dispose.
            this.membership = membership;
            this.alpha = ColorConversion.getAlpha(color);
            this.red = ColorConversion.getRed(color);
            this.green = ColorConversion.getGreen(color);
            this.blue = ColorConversion.getBlue(color);
        }

        /**
         * Gets the distance to the specified color.
         *
         * @param color The color.
         * @return The distance.
         */
        final double distanceTo(Color2 color) {
            // Components are masked to the 0 to 255 range before subtracting.
            double ar = this.alpha - (color.getA() & 0xff);
            double rr = this.red - (color.getR() & 0xff);
            double gr = this.green - (color.getG() & 0xff);
            double br = this.blue - (color.getB() & 0xff);
            // Euclidean distance over the four ARGB channels, at most sqrt(4 * 255^2) = 510.
            return MathUtils.sqrt((rr * rr) + (gr * gr) + (br * br) + (ar * ar));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void dispose() {
            ObjectDisposer.dispose(this.membership);
        }

        /**
         * Resets this center color.
         */
        final void reset() {
            this.red = 0;
            this.green = 0;
            this.blue = 0;
            this.alpha = 0;
            this.weightSum = 0;
        }

        /**
         * Accumulates the specified color and pixel index.
         *
         * @param color      The color.
         * @param pixelIndex Index of the pixel.
         */
        final void accumulate(Color2 color, int pixelIndex) {
            double m = this.membership.get(pixelIndex);
            // Squared membership, matching the objective and the update rule.
            m = m * m;
            this.weightSum += m;
            this.red += m * (color.getR() & 0xff);
            this.green += m * (color.getG() & 0xff);
            this.blue += m * (color.getB() & 0xff);
            this.alpha += m * (color.getA() & 0xff);
        }

        /**
         * Normalizes the color to the membership.
         */
        final void normalize() {
            // Turns the weighted sums into a weighted mean color.
            if (this.weightSum == 0) {
                return;
            }
            this.red /= this.weightSum;
            this.green /= this.weightSum;
            this.blue /= this.weightSum;
            this.alpha /= this.weightSum;
        }
    }
}
