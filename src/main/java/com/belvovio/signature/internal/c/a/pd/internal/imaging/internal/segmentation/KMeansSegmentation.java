/*
 * Splits a raster image into a fixed number of clusters by running k-means on one value per pixel,
 * the weight read through getWeight. The distance between a pixel and a centroid is only the
 * absolute difference of intensities, so pixel position plays no part. process takes its starting
 * centroids from seed rectangles, from sample point sets, or from a histogram of weights. It then
 * repeats assignPixels, which labels every pixel with setCell and moves the centroids, until
 * hasConverged reports little change or the iteration limit is hit, and finally calls createBuffer
 * with the cluster count. The clusterPoints and clusterTree fields carry the seeding choice into
 * assignPixels, pinning seeded pixels to a fixed cluster, so each process call resets them first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PointComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.PixelSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.StreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.spatial.ClusterTree;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sorting.Sorter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.operations.ShapeContext;

import java.util.Iterator;

/// <summary>
/// K-means segmentation method.
/// </summary>
public class KMeansSegmentation extends AutoSegmentationMethod
{
    /**
     * Sample points mapped to the index of the sample set they came from. It is filled only when
     * the sample-based start is chosen, and findCluster looks it up to pin those pixels to that
     * cluster.
     */
    private final PixelSet<Point2> clusterPoints = new PixelSet<Point2>();
    /**
     * Set only by initCentroidsFromTree. While it is non-null, findCluster ignores clusterPoints
     * and pins every pixel the tree contains to cluster 0.
     */
    private ClusterTree clusterTree;

    public KMeansSegmentation(RasterImage stream, SegmentationSettings options)
    {
        super(stream, options, true);
    }

    /// <summary>
    /// State persistence is not supported; always throws.
    /// </summary>
    /// <param name="writer">Data writer.</param>
    @Override
    public void renderTo(DataWriter writer)
    {
        throw new NotSupportedException("State persistence is not supported for K-means segmentation method.");
    }

    /**
     * Compares the current centroids in c1 with the previous ones in c2, pair by pair on intensity
     * difference, and stops at the first pair farther apart than epsilon. On convergence c2 is
     * left untouched; otherwise c1 is copied into c2, so on the next call c2 again holds the
     * previous pass's values. Example: with epsilon 0.5, pairs 40.2 vs 40.0 and 90.9 vs 90.0
     * differ by 0.9 on the second pair, so it copies and returns false.
     */
    private static boolean hasConverged(Centroid[] c1, Centroid[] c2, double epsilon)
    {
        boolean noSignificantChange = true;
        for (int i = 0; i < c1.length; i++)
        {
            if (Centroid.distance(c1[i], c2[i]) > epsilon)
            {
                noSignificantChange = false;
                break;
            }
        }

        if (noSignificantChange)
            return true;

        for (int i = 0; i < c1.length; i++)
            c2[i].copyFrom(c1[i]);

        return false;
    }

    /// <summary>
    /// Processes the image segmentation.
    /// </summary>
    /// <param name="progress">Operation progress.</param>
    @Override
    public void process(ShapeContext progress, boolean flag)
    {
        // One progress unit covers setup; the iteration loop adds its own range further down.
        progress.incrementProgressMaxValue(1);
        progress.indicateProgress(ProgressStage.RelativeProgress);

        ClusteringOptions options = this.<ClusteringOptions>getArgs();
        // Clears pinning state from any earlier run, so a sample-based run that follows a
        // seed-based run, or the reverse, does not mix the two.
        this.clusterPoints.clear();
        this.clusterTree = null;

        Rectangle2[] seeds = options.getSeeds();
        Centroid[] centroids;
        // Seed rectangles are chosen when at least fuzziness-1 are given, because the whole image
        // supplies the remaining cluster. Sample sets are used only if there are at least
        // fuzziness of them and each of the first fuzziness is non-null and non-empty, so every
        // average has points to work on. Otherwise the histogram start is used. Example: fuzziness
        // 3 with 2 seed rectangles takes the tree path.
        if (seeds != null && seeds.length >= options.getFuzziness() - 1)
            centroids = this.initCentroidsFromTree(options.getFuzziness(), seeds);
        else if (options.getSamples() != null && options.getSamples().length >= options.getFuzziness() &&
            ImageFactory.from(Point2[].class, ArrayUtils.wrap(options.getSamples())).take(options.getFuzziness()).all(new Functions.ImageFilter<Point2[], Boolean>()
            {
                @Override
                public Boolean apply(Point2[] c)
                {
                    return c != null && c.length > 0;
                }
            }))
        {
            centroids = this.initCentroidsFromPoints(options.getFuzziness(), options.getSamples());
            this.addClusterPoints(options.getFuzziness(), options.getSamples());
        }
        else centroids = this.initCentroidsFromHistogram(options.getFuzziness());

        // Deep copy of the starting centroids, so the first hasConverged call compares the updated
        // values against the initial ones rather than against the same objects.
        Centroid[] copy = new Centroid[centroids.length];
        for (int i = 0; i < centroids.length; i++)
        {
            Centroid c = new Centroid();
            c.copyFrom(centroids[i]);
            copy[i] = c;
        }
        if (progress.isCanceled()) return;

        progress.incrementProgressMaxValue(options.getMaxIterations() * 100);
        int iterationCount = 0;
        // At least one pass always runs. The loop ends when no centroid moved more than epsilon or
        // after maxIterations passes, and a cancel returns before createBuffer is reached.
        do
        {
            iterationCount++;
            assignPixels(centroids);
            progress.indicateProgress(ProgressStage.RelativeProgress);
            if (progress.isCanceled()) return;
        }
        while (!hasConverged(centroids, copy, options.getEpsilon()) && iterationCount < options.getMaxIterations());

        Logger.log("Iterations: {0}\n", new Object[]{iterationCount});

        // The buffer size follows the actual centroid count, which the histogram start can make
        // smaller than fuzziness.
        this.createBuffer(centroids.length);
    }

    @Override
    protected double getPixelWeight(int x, int y)
    {
        // A pixel's weight is the magnitude of its color as ColorMath computes it.
        return ColorMath.magnitude(this.getPixelColor(x, y));
    }

    private Centroid[] initCentroidsFromHistogram(int colorCount)
    {
        // Counts how many pixels share each exact weight, keyed by the double weight value.
        StreamWriter histogram = new StreamWriter();
        final Size2 size = getImageSize();
        int width = size.getWidth(), height = size.getHeight();
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                double key = this.getWeight(x, y);
                if (histogram.containsKey(key))
                    histogram.put(key, histogram.get(key) + 1);
                else
                    histogram.add(key, 1);
            }
        }

        ObjectList<StreamWriter.Entity> candidates = new ObjectList<StreamWriter.Entity>();
        for (StreamWriter.Entity candidate : histogram)
            candidates.add(candidate);

        // Orders the distinct weights with frequencyComparator, which compares by pixel count; the
        // first colorCount entries in that order become centroids.
        candidates = Sorter.sort(candidates, frequencyComparator);
        // Caps the cluster count at the number of distinct weights. For example, asking for 4
        // clusters on an image with only 2 distinct weights yields 2 centroids.
        colorCount = MathUtils.min(colorCount, histogram.size());
        Centroid[] centroids = new Centroid[colorCount];

        int i = 0;
        Iterator<StreamWriter.Entity> iterator = candidates.iterator();
        try
        {
            while (iterator.hasNext())
            {
                StreamWriter.Entity c = iterator.next();
                // Each centroid starts at position 0,0 with the histogram entry's value as its
                // intensity.
                centroids[i++] = new Centroid(0, 0, c.getValue());
                if (i == colorCount)
                    break;
            }
        }
        finally
        {
            // Disposes the iterator only if it implements Disposable, and does so even when the
            // loop breaks early.
            if (TypeHelper.is(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        return centroids;
    }

    /**
     * Centroid i is the mean weight over the points of sample set i, and sets beyond index
     * fuzziness-1 are not read. The caller has already checked that the first fuzziness sets are
     * non-empty.
     */
    private Centroid[] initCentroidsFromPoints(int fuzziness, Point2[][] seeds)
    {
        Centroid[] centroids = new Centroid[fuzziness];
        Functions.ImageFilter<Point2, Double> selector = new Functions.ImageFilter<Point2, Double>()
        {
            @Override
            public Double apply(Point2 x)
            {
                return KMeansSegmentation.this.getWeight(x.getX(), x.getY());
            }
        };

        for (int i = 0; i < fuzziness; i++)
        {
            double intensity = ImageFactory.from(Point2.class, ArrayUtils.wrap(seeds[i])).average(selector);
            centroids[i] = new Centroid(0, 0, intensity);
        }
        return centroids;
    }

    /**
     * Builds colorCount trees. Tree 0 spans the whole image, and tree i+1 spans seed rectangle i
     * after checkRectangleSize has adjusted it. Centroid i is the mean weight over the points that
     * tree i yields. Only the first colorCount-1 seeds are read. Example: colorCount 3 with seeds
     * A and B gives centroids for the whole image, for A and for B.
     */
    private Centroid[] initCentroidsFromTree(int colorCount, Rectangle2[] seeds)
    {
        ClusterTree[] trees = new ClusterTree[colorCount];
        trees[0] = new ClusterTree(new Rectangle2(Point2.getEmpty(), this.getImageSize()));
        this.clusterTree = trees[0]; // the first tree covers the whole image and holds every seed rectangle
        for (int i = 0; i < colorCount - 1; i++)
        {
            Rectangle2 rectangle = this.checkRectangleSize(seeds[i]);
            trees[0].insert(rectangle);
            trees[i + 1] = new ClusterTree(rectangle);
        }

        Centroid[] centroids = new Centroid[trees.length];
        Functions.ImageFilter<Point2, Double> transform = new Functions.ImageFilter<Point2, Double>()
        {
            @Override
            public Double apply(Point2 c)
            {
                return KMeansSegmentation.this.getWeight(c.getX(), c.getY());
            }
        };

        for (int i = 0; i < centroids.length; i++)
        {
            double intensity = ImageFactory.from(ClusterTree.class, trees[i]).average(transform);
            centroids[i] = new Centroid(0, 0, intensity);
        }
        return centroids;
    }

    /**
     * Stores a clone of each point from the first fuzziness sample sets together with its set
     * index, so findCluster keeps that pixel in the same cluster on every pass.
     */
    private void addClusterPoints(int fuzziness, Point2[][] seeds)
    {
        for (int i = 0; i < fuzziness; i++)
        {
            for (Point2 point : seeds[i])
            {
                this.clusterPoints.add(point.Clone(), i);
            }
        }
    }

    /**
     * Returns true with the pinned cluster in lastClusterOut[0] when seeding fixes the pixel, and
     * false with -1 otherwise. The tree check takes priority: while clusterTree is set, only
     * pixels it contains are pinned, always to cluster 0.
     */
    private boolean findCluster(int x, int y, int[] lastClusterOut)
    {
        if (this.clusterTree != null)
        {
            lastClusterOut[0] = this.clusterTree.contains(x, y) ? 0 : -1;
            return lastClusterOut[0] == 0;
        }

        Point2 point = new Point2(x, y);
        if (!this.clusterPoints.containsKey(point))
        {
            lastClusterOut[0] = -1;
            return false;
        }

        lastClusterOut[0] = this.clusterPoints.get(point);
        return true;
    }

    private void assignPixels(Centroid[] centroids)
    {
        // Fresh sums are made on each pass, one per centroid, so every pass recomputes the
        // centroids only from the pixels it has just assigned.
        ClusterAccumulator[] accumulators = new ClusterAccumulator[centroids.length];
        for (int i = 0; i < accumulators.length; i++)
            accumulators[i] = new ClusterAccumulator();

        int lastCluster = 0;
        final Size2 size = getImageSize();
        int width = size.getWidth(), height = size.getHeight();
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                double intensity = this.getWeight(x, y);
                int[] cluster = {lastCluster};

                boolean clusterPointFound = this.findCluster(x, y, cluster);
                lastCluster = cluster[0];
                // An unpinned pixel goes to the centroid with the smallest intensity gap, and the
                // strict comparison keeps the lower index on a tie. Example: with centroids 20 and
                // 60 and a pixel weight of 40, both gaps are 20, so the pixel goes to cluster 0.
                if (!clusterPointFound)
                {
                    double minDiff = Double.MAX_VALUE;
                    for (int c = 0; c < centroids.length; c++)
                    {
                        double diff = centroids[c].distanceTo(x, y, intensity);
                        if (minDiff > diff)
                        {
                            minDiff = diff;
                            lastCluster = c;
                        }
                    }
                }
                // Records the label in the output cells and adds the pixel to that cluster's sums.
                this.setCell(x, y, lastCluster);
                accumulators[lastCluster].accumulate(x, y, intensity);
            }
        }

        // Centroids are updated in place only after the full scan, so every pixel in one pass is
        // measured against the same centroids.
        for (int c = 0; c < accumulators.length; c++)
        {
            accumulators[c].finalizeCentroid(centroids[c]);
        }
    }

    /**
     * A cluster center. Its x and y are carried and averaged, but distanceTo compares intensity
     * only.
     */
    private static class Centroid
    {
        double centerX;
        double centerY;
        double centerIntensity;

        Centroid()
        {
        }

        Centroid(double x, double y, double intensity)
        {
            this.centerX = x;
            this.centerY = y;
            this.centerIntensity = intensity;
        }

        static double distance(Centroid c1, Centroid c2)
        {
            return c1.distanceTo(c2.centerX, c2.centerY, c2.centerIntensity);
        }

        public final void copyFrom(Centroid c)
        {
            this.centerX = c.centerX;
            this.centerY = c.centerY;
            this.centerIntensity = c.centerIntensity;
        }

        /**
         * Ignores x and y and returns the absolute intensity difference; for example, 40 against
         * 55 gives 15.
         */
        final double distanceTo(double x, double y, double intensity)
        {
            return MathUtils.abs(this.centerIntensity - intensity);
        }

        @Override
        public String toString()
        {
            return StringUtils.format("[Intensity:{0}]", new Object[]{TypeHelper.toInt(this.centerIntensity)});
        }
    }

    /**
     * Reuses Centroid's fields as running sums of x, y and intensity over the pixels assigned
     * during one pass.
     */
    private static class ClusterAccumulator extends Centroid
    {
        private int pointCount;

        final void accumulate(int x, int y, double intensity)
        {
            this.centerX += x;
            this.centerY += y;
            this.centerIntensity += intensity;
            this.pointCount++;
        }

        /**
         * Averages the old centroid with this pass's sums, counting the old value as one extra
         * sample. Example: an old intensity of 100 with pixels of 10, 20 and 30 gives (100+60)/4 =
         * 40. A cluster that received no pixels divides by 1 and keeps its old values.
         */
        final void finalizeCentroid(Centroid c)
        {
            int n = this.pointCount + 1;
            c.centerX = (c.centerX + this.centerX) / n;
            c.centerY = (c.centerY + this.centerY) / n;
            c.centerIntensity = (c.centerIntensity + this.centerIntensity) / n;
        }
    }

    /**
     * Orders histogram entries by pixel count. Counts start at 1 and only grow, so the subtraction
     * cannot overflow.
     */
    private static final PointComparer<StreamWriter.Entity> frequencyComparator = new PointComparer<StreamWriter.Entity>()
    {
        @Override
        public int compare(StreamWriter.Entity a, StreamWriter.Entity b)
        {
            return a.getCount() - b.getCount();
        }
    };
}
