/*
 * Segments an image by fuzzy C-means clustering of pixel ARGB values. execute seeds one cluster
 * per requested object from a random pixel. It then alternates three steps: recomputing
 * membership-weighted centers, recomputing memberships from distances, and min-max normalizing
 * them. It stops when the objective changes by less than the precision or the iteration cap is
 * reached. Each cluster owns a membership buffer indexed by pixel, and a shared buffer keeps each
 * pixel's largest normalized membership, which assignLabels matches to pick the winning cluster.
 * Only pixels for which isIncluded holds are read or written.
 */
package com.belvovio.signature.internal.segmentation;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.ext.lib.imaging.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.ext.lib.imaging.internal.buffers.Searcher;
import com.belvovio.signature.internal.ext.lib.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.ext.lib.imaging.internal.random.RandomSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.ext.lib.imaging.system.IDisposable;

public class CMeansSegmentation extends ClusterSegmentation
{
    /**
     * Passes false for the auto flag, so the base loadAll never fills its own membership buffer
     * for this method.
     */
    public CMeansSegmentation(RasterImage image, MaskingOptions options)
    {
        super(image, options, false);
    }

    @Override
	public void writeTo(BinaryWriter writer)
    {
        // Because this always throws, a C-means run cannot be saved, and
        // SegmentationFactory.restore has no branch for it either.
        throw new NotSupportedException("State persistence is not supported for C-means segmentation method.");
    }

    @Override
	public void execute(IAsyncTaskState state, boolean isPreloaded)
    {
        // One unit of progress covers the setup phase before the iteration budget is known.
        state.incrementProgressMaxValue(1);
        state.indicateProgress(EventType.RelativeProgress);
        // Throws if fewer than two objects or a non-positive iteration count were requested,
        // before any buffer is allocated.
        AutoMaskingArgs args = getValidatedArgs();
        CMeansCluster[] clusters = createClusters(args.getNumberOfObjects());
        // Seeds each cluster's membership buffer with raw distances, not memberships, so the first
        // normalization turns them into scores between 0 and 1.
        computeDistances(clusters);
        Searcher bestMembershipBuffer = createFilledBuffer(getPixelCount(), -1.0);
        // Also fills bestMembershipBuffer, which every later normalization overwrites and
        // assignLabels finally reads.
        normalizeMemberships(clusters, bestMembershipBuffer);
        if (state.isCanceled())
            return;
        // Progress is reported once per iteration below, against a maximum grown by 100 per
        // allowed iteration.
        state.incrementProgressMaxValue(args.getMaxIterationNumber() * 100);
        int iteration = 0;
        // Baseline for the convergence test, computed from the seed centers and the first
        // normalized memberships.
        double lastObjectiveFunction = computeObjectiveFunction(clusters);
        do
        {
            iteration++;
            recomputeCenters(clusters);
            updateWeights(clusters);
            normalizeMemberships(clusters, bestMembershipBuffer);
            double nextObjectiveFunction = computeObjectiveFunction(clusters);
            state.indicateProgress(EventType.RelativeProgress);
            if (state.isCanceled())
                return;
            // Convergence test: for example, with precision 0.5, objectives 1000.2 then 999.9
            // differ by 0.3 and end the loop after this iteration's buffers are updated.
            if (MathUtils.abs(nextObjectiveFunction - lastObjectiveFunction) < args.getPrecision())
                break;
            lastObjectiveFunction = nextObjectiveFunction;
        }
        while (iteration < args.getMaxIterationNumber());
        // The tile buffer is sized to the cluster count, so label indices from assignLabels range
        // over 0 to numberOfObjects - 1.
        createTileBufferSized(args.getNumberOfObjects());
        assignLabels(clusters, bestMembershipBuffer);
        BufferHelper.disposeBuffer(bestMembershipBuffer);
		for (CMeansCluster cluster : clusters)
		{
			cluster.dispose();
		}

    }

    /**
     * Picks each seed center from the colour of a randomly chosen pixel, so two clusters may start
     * at the same colour. Each cluster gets its own buffer with one slot per pixel.
     */
    private CMeansCluster[] createClusters(int clusterCount)
    {
        CMeansCluster[] clusters = new CMeansCluster[clusterCount];
        RandomSource source = RandomSource.getInstance();
        int bufferWidth = getSize().getWidth();
        int bufferHeight = getSize().getHeight();
        for (int i = 0; i < clusterCount; i++)
        {
            int x = ArrayUtils.nextRandomInt(0, bufferWidth, source);
            int y = ArrayUtils.nextRandomInt(0, bufferHeight, source);
            clusters[i] = new CMeansCluster(getPixelArgb(x, y), createBuffer(getPixelCount()));
        }
        return clusters;
    }

    /**
     * For each included pixel, rescales the cluster scores to 0..1 by min-max, then divides by
     * their sum so they add up to 1. For example, 0.2, 0.5 and 0.8 become 0, 0.5 and 1, sum 1.5,
     * giving 0, 0.333 and 0.667, and 0.667 is stored as the best membership.
     */
    private void normalizeMemberships(CMeansCluster[] clusters, Searcher bestMembershipBuffer)
    {
        double[] nextMemberships = new double[clusters.length];
        int bufferSize = bestMembershipBuffer.getLength();
        for (int bufferIndex = 0; bufferIndex < bufferSize; bufferIndex++)
        {
            if (isIncluded(bufferIndex))
            {
                double maxMembership = -Double.MAX_VALUE;
                double minMembership = Double.MAX_VALUE;
                for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                {
                    nextMemberships[clusterIndex] = clusters[clusterIndex].memberships.getValue(bufferIndex);
                    if (maxMembership < nextMemberships[clusterIndex])
                        maxMembership = nextMemberships[clusterIndex];
                    if (minMembership > nextMemberships[clusterIndex])
                        minMembership = nextMemberships[clusterIndex];
                }
                double normalizationFactor = 0;
                for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                {
                    nextMemberships[clusterIndex] = (nextMemberships[clusterIndex] - minMembership) / (maxMembership - minMembership);
                    normalizationFactor += nextMemberships[clusterIndex];
                }
                maxMembership = 0;
                // A zero sum means every rescaled score was zero, so all memberships and the best
                // value are stored as 0. assignLabels then matches the first cluster.
                if (normalizationFactor > 0)
                {
                    for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                    {
                        nextMemberships[clusterIndex] /= normalizationFactor;
                        if (maxMembership < nextMemberships[clusterIndex])
                            maxMembership = nextMemberships[clusterIndex];
                        clusters[clusterIndex].memberships.setValue(bufferIndex, nextMemberships[clusterIndex]);
                    }

                }
                else
                    for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                        clusters[clusterIndex].memberships.setValue(bufferIndex, 0);
                // Stores the largest normalized score, which assignLabels compares against with
                // the epsilon tolerance.
                bestMembershipBuffer.setValue(bufferIndex, maxMembership);
            }
        }
    }

    /**
     * Floor used for zero or small distances and as the match tolerance in assignLabels.
     */
    private static final double epsilon = 0.0001;

    private void computeDistances(CMeansCluster[] clusters)
    {
        int bufferSize = getPixelCount();
        for (int bufferIndex = 0; bufferIndex < bufferSize; bufferIndex++)
        {
            if (isIncluded(bufferIndex))
            {
                int argb = getArgb(bufferIndex);
                for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                {
                    double distance = clusters[clusterIndex].distanceTo(Color.fromArgb(argb));
                    // A zero distance, where the pixel equals a seed colour, is stored as epsilon
                    // so later ratios stay positive.
                    clusters[clusterIndex].memberships.setValue(bufferIndex, distance > 0 ? distance : epsilon);
                }
            }
        }
    }

    /**
     * Fuzzy C-means membership update with fuzzifier 2: membership of cluster i is 1 / (sum over j
     * of d_i / d_j) squared. With distances 2 and 4, cluster 0 gets 1 / (1 + 0.5)² = 0.444 and
     * cluster 1 gets 1 / (2 + 1)² = 0.111.
     */
    private void updateWeights(CMeansCluster[] clusters)
    {
        int bufferSize = getPixelCount();
        double[] distances = new double[clusters.length];
        for (int bufferIndex = 0; bufferIndex < bufferSize; bufferIndex++)
        {
            if (isIncluded(bufferIndex))
            {
                int argb = getArgb(bufferIndex);
                for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                {
                    double distance = clusters[clusterIndex].distanceTo(Color.fromArgb(argb));
                    // Distances below 1 are clamped to epsilon, in the numerator and the denominators.
                    distances[clusterIndex] = distance < 1 ? epsilon : distance;
                }
                for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                {
                    double distance = distances[clusterIndex];
                    double normalizationFactor = 0;
                    for (int index = 0; index < clusters.length; index++)
                        normalizationFactor += distance / distances[index];
                    // Squaring is the exponent 2 / (m - 1) for fuzzifier m = 2.
                    normalizationFactor *= normalizationFactor;
                    if (normalizationFactor == 0)
                        normalizationFactor = 1;
                    clusters[clusterIndex].memberships.setValue(bufferIndex, 1 / normalizationFactor);
                }
            }
        }
    }

    /**
     * Objective is the sum of squared membership times squared distance over included pixels and
     * all clusters, matching the weighting used in accumulate.
     */
    private double computeObjectiveFunction(CMeansCluster[] clusters)
    {
        double objectiveFunction = 0;
        int bufferSize = getPixelCount();
        for (int bufferIndex = 0; bufferIndex < bufferSize; bufferIndex++)
        {
            if (isIncluded(bufferIndex))
            {
                int argb = getArgb(bufferIndex);
                for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                {
                    double membership = clusters[clusterIndex].memberships.getValue(bufferIndex);
                    double distance = clusters[clusterIndex].distanceTo(Color.fromArgb(argb));
                    objectiveFunction += membership * membership * distance * distance;
                }
            }
        }
        return objectiveFunction;
    }

    /**
     * Centers are rebuilt from scratch: reset zeroes every sum, accumulate adds each included
     * pixel weighted by its squared membership, and normalize divides by the weight total. This
     * must run before updateWeights, which measures distances to the new centers.
     */
    private void recomputeCenters(CMeansCluster[] clusters)
    {
        int bufferSize = getPixelCount();
		for (CMeansCluster cluster : clusters)
		{
			cluster.reset();
		}

        for (int bufferIndex = 0; bufferIndex < bufferSize; bufferIndex++)
        {
            if (isIncluded(bufferIndex))
            {
                int argb = getArgb(bufferIndex);
                for (int clusterIndex = 0; clusterIndex < clusters.length; clusterIndex++)
                    clusters[clusterIndex].accumulate(Color.fromArgb(argb), bufferIndex);
            }
        }

		for (CMeansCluster cluster : clusters)
		{
			cluster.normalize();
		}
    }

    /**
     * Gives each included pixel to the first cluster whose membership is within epsilon of the
     * stored best value, so ties go to the lowest index. A pixel with no match within tolerance
     * gets no processPoint call.
     */
    private void assignLabels(CMeansCluster[] clusters, Searcher bestMembershipBuffer)
    {
        int bufferSize = bestMembershipBuffer.getLength();
        for (int bufferIndex = 0; bufferIndex < bufferSize; bufferIndex++)
        {
            if (isIncluded(bufferIndex))
            {
                double bestMembership = bestMembershipBuffer.getValue(bufferIndex);
                boolean find = true;
                // the first cluster whose membership matches the best one gets the point
                for (int clusterIndex = 0; find && clusterIndex < clusters.length; clusterIndex++)
                {
                    if (MathUtils.abs(clusters[clusterIndex].memberships.getValue(bufferIndex) - bestMembership) < epsilon)
                    {
                        processPoint(bufferIndex, clusterIndex);
                        find = false;
                    }
                }
            }
        }
    }
    /**
     * Holds one cluster's center as double ARGB components plus its per-pixel membership buffer.
     * The center fields double as running sums between reset and normalize.
     */
    private static class CMeansCluster implements IDisposable
    {
        /**
         * Package-visible so the outer class reads and writes memberships directly. It is disposed
         * only through dispose.
         */
        final Searcher memberships;
        private double alpha;
        private double red;
        private double green;
        private double blue;
        private double weightSum;

        CMeansCluster(int argb, Searcher membershipBuffer)
        {
            memberships = membershipBuffer;
            alpha = ArgbColorHelper.getAlpha(argb);
            red = ArgbColorHelper.getRed(argb);
            green = ArgbColorHelper.getGreen(argb);
            blue = ArgbColorHelper.getBlue(argb);
        }

        /**
         * Euclidean distance in four-channel ARGB space. Masking with 0xFF keeps each channel in
         * 0..255, so the largest possible distance is 510, the square root of 4 × 255².
         */
        final double distanceTo(Color color)
        {
            double alphaDelta = alpha - (color.getA() & 0xFF);
            double delta = red - (color.getR() & 0xFF);
            double temp = delta * delta;
            delta = green - (color.getG() & 0xFF);
            temp += delta * delta;
            delta = blue - (color.getB() & 0xFF);
            temp += delta * delta;
            temp += alphaDelta * alphaDelta;
            return MathUtils.sqrt(temp);
        }

        /// <summary>
        /// Releases all resources used by the object.
        /// </summary>
        @Override
		public final void dispose()
        {
            BufferHelper.disposeBuffer(memberships);
        }

        /**
         * Zeroing the center here means a cluster that receives no weight keeps a center of 0 in
         * every channel after normalize.
         */
        final void reset()
        {
            red = 0;
            green = 0;
            blue = 0;
            alpha = 0;
            weightSum = 0;
        }

        /**
         * Weight is the squared membership. For example, red values 100 and 200 with memberships
         * 0.5 and 1 give weights 0.25 and 1, and after normalize a red of (25 + 200) / 1.25 = 180.
         */
        final void accumulate(Color color, int bufferIndex)
        {
            double temp = memberships.getValue(bufferIndex);
            temp *= temp;
            weightSum += temp;
            red += temp * (color.getR() & 0xFF);
            green += temp * (color.getG() & 0xFF);
            blue += temp * (color.getB() & 0xFF);
            alpha += temp * (color.getA() & 0xFF);
        }

        final void normalize()
        {
            // Skipping the division when no pixel contributed weight avoids dividing by zero and
            // leaves the zeroed center from reset.
            if (weightSum == 0)
                return;
            red /= weightSum;
            green /= weightSum;
            blue /= weightSum;
            alpha /= weightSum;
        }
    }
}
