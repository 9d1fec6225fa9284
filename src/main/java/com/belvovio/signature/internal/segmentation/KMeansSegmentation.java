/*
 * Segments a raster image by k-means clustering over one scalar per pixel, the value returned by
 * getMembership; computeValue gives the base class each pixel's weighted luminance. execute picks
 * starting centroid intensities from the object rectangles, the object point lists or a histogram
 * of the values. It then calls assignClusters repeatedly until isConverged finds no centroid moved
 * more than the precision, or the iteration cap is reached. assignClusters labels every pixel
 * through setValueAt and pulls each centroid toward the mean of its pixels. The seedPoints map and
 * seedRegion are shared between execute and tryGetLabel, and they pin some pixels to fixed
 * clusters.
 */
package com.belvovio.signature.internal.segmentation;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.core.graphics.imaging.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.graphics.imaging.internal.array.Comparer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.collections.Histogram;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.points.ColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.regions.RectangleRegion;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.collections5.ListSorter;
import com.belvovio.signature.internal.core.graphics.imaging.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.core.graphics.imaging.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.core.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// Implements Kmeans segmentation algorithm.
/// Kmeans algorithm divides data points into k clusters and each one presented by cluster center(centroid).
/// </summary>
public class KMeansSegmentation extends ClusterSegmentation {
    /**
     * Maps pixels to fixed cluster labels, built from the object points. It is filled only on the
     * point-based start and cleared at the start of each execute, so seeds from an earlier run do
     * not carry over.
     */
    private final IntDictionary2<Point> seedPoints = new IntDictionary2<Point>();
    /**
     * Holds the background area, which is the whole image minus the object rectangles. It is set
     * only on the rectangle-based start, and while it is non-null, tryGetLabel consults it instead
     * of seedPoints.
     */
    private RectangleRegion seedRegion;

    /**
     * Instantiates a new KMeans segmentation process.
     *
     * @param image   The image.
     * @param options The options.
     */
    public KMeansSegmentation(RasterImage image, MaskingOptions options) {
        super(image, options, true);
    }

    /**
     * State persistence is not supported for K-means segmentation method.
     */
    @Override
    public void writeTo(BinaryWriter writer) {
        throw new NotSupportedException("State persistence is not supported for K-means segmentation method.");
    }

    /**
     * Checks if data points are converged.
     *
     * @param centers   Centroids of data points.
     * @param previous  Previous centroids.
     * @param precision Allowed deviation.
     * @return True if converged.
     */
    private static boolean isConverged(Centroid[] centers, Centroid[] previous, double precision) {
        // Only intensity is compared, because Centroid.distance ignores position. When any
        // centroid moved too far, the current centroids are copied into previous, so the next call
        // measures a single iteration's movement. On success, previous is left as it is. Example:
        // with precision 0.5 and movements of 0.2 and 0.7, the result is false and previous is
        // updated.
        boolean isConverged = true;
        for (int i = 0; i < centers.length; i++) {
            //checking deviation in each gray level
            if (Centroid.distance(centers[i], previous[i]) > precision) {
                isConverged = false;
                break;
            }
        }

        if (isConverged) {
            return true;
        }

        //copy centroids to previous ones to compare in the next step(to test convergence)
        for (int i = 0; i < centers.length; i++) {
            previous[i].copyFrom(centers[i]);
        }

        return false;
    }

    @Override
    public void execute(IAsyncTaskState state, boolean async) {

        // Adds one progress step for the initialization phase.
        state.incrementProgressMaxValue(1);
        state.indicateProgress(EventType.RelativeProgress);

        AutoMaskingArgs args = getValidatedArgs();

        Centroid[] clusters;

        seedPoints.clear();
        seedRegion = null;

        int clustersNumber = args.getNumberOfObjects();
        Rectangle[] objectRectangles = args.getObjectsRectangles();
        // Rectangles win when at least clustersNumber - 1 are given, because the background
        // becomes cluster 0. Otherwise points are used only if each of the first clustersNumber
        // lists is non-empty, which the mean in initClustersFromPoints needs, and the histogram is
        // the fallback. Example: 3 objects with 2 rectangles take the rectangle start.
        if (objectRectangles == null || objectRectangles.length < clustersNumber - 1) {
            if (args.getObjectsPoints() == null || args.getObjectsPoints().length < clustersNumber ||
                    !Query.from(Point[].class, BaseArray.wrapArray(args.getObjectsPoints())).take(clustersNumber).all(new Delegates.Selector2<Point[], Boolean>() {
                        @Override
                        public Boolean select(Point[] arg) {
                            return arg != null && arg.length > 0;
                        }
                    })) {
                clusters = initClustersFromHistogram(clustersNumber);
            } else {
                clusters = initClustersFromPoints(clustersNumber, args.getObjectsPoints());
                addSeedPoints(clustersNumber, args.getObjectsPoints());
            }
        } else {
            clusters = initClustersFromRectangles(args.getNumberOfObjects(), objectRectangles);
        }

        // Stores the previous centroid locations
        Centroid[] clustersPrevious = new Centroid[clusters.length];
        // Separate copies are needed because assignClusters changes clusters in place while
        // isConverged compares them against these.
        for (int i = 0; i < clusters.length; i++) {
            Centroid copy = new Centroid();
            copy.copyFrom(clusters[i]);
            clustersPrevious[i] = copy;
        }

        if (state.isCanceled()) {
            return;
        }

        state.incrementProgressMaxValue(args.getMaxIterationNumber() * 100);

        int iteration = 0;

        // The body runs at least once, so a maximum iteration number of zero or less still gives
        // one labelling pass over every pixel.
        do {
            ++iteration;

            // Group the data into the K clusters.
            assignClusters(clusters);

            state.indicateProgress(EventType.RelativeProgress);

            if (state.isCanceled()) {
                return;
            }

        } while (!isConverged(clusters, clustersPrevious, args.getPrecision()) && iteration < args.getMaxIterationNumber());

        Debug2.writeFormatted("Iterations: {0}\n", new Object[]{iteration});

        // clusters.length can be lower than the requested object count when the histogram start
        // found fewer distinct values.
        addProgressSteps(clusters.length);
    }

    @Override
    protected double computeValue(int x, int y) {
        return ColorHelper.getWeightedLuminance(getPixel(x, y));
    }

    /**
     * Counts how often each exact value occurs and uses the distinct values as starting
     * intensities. The result length is min(numberOfObjects, distinct values), so a two-tone image
     * asked for 3 objects yields 2 centroids.
     */
    private Centroid[] initClustersFromHistogram(int numberOfObjects) {
        Histogram histogram = new Histogram();

        Size size = getSize();
        for (int x = 0, width = size.getWidth(); x < width; x++) {
            for (int y = 0, height = size.getHeight(); y < height; y++) {
                double key = getMembership(x, y);

                if (histogram.contains(key)) {
                    histogram.set(key, histogram.get(key) + 1);
                } else {
                    histogram.add(key, 1);
                }
            }
        }

        // generate initial cluster centers from histogram
        List<Histogram.Entry> clusterArray = new List<Histogram.Entry>();
        for (Histogram.Entry i : histogram) {
            clusterArray.add(i);
        }
        // countComparator puts the smaller count first, so the values taken below come from the
        // front of that order.
        clusterArray = ListSorter.sortedCopy(clusterArray, countComparator);

        int clusters = MathUtils.min(numberOfObjects, histogram.getCount());
        Centroid[] clustersArray = new Centroid[clusters];

        int index = 0;
        Iterator<Histogram.Entry> iterator = clusterArray.iterator();
        try {
            while (iterator.hasNext()) {
                Histogram.Entry i = iterator.next();
                clustersArray[index++] = new Centroid(0, 0, i.getKey());
                if (index == clusters) {
                    break;
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, whether or not the
            // loop stopped early.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return clustersArray;
    }

    /**
     * Returns a negative result when x has the smaller count. Counts start at 1 and only grow, so
     * the subtraction cannot overflow.
     */
    private static final Comparer<Histogram.Entry> countComparator = new Comparer<Histogram.Entry>() {
        @Override
        public int compare(Histogram.Entry x, Histogram.Entry y) {
            return x.getCount() - y.getCount();
        }
    };

    /**
     * Each centroid's intensity is the mean value over that object's points, and position starts
     * at 0 because only intensity is compared. Example: points valued 10, 20 and 60 give 30.
     * objectsPoints[i] must be non-empty for i < clustersNumber, which execute checks.
     */
    private Centroid[] initClustersFromPoints(int clustersNumber, Point[][] objectsPoints) {
        Centroid[] clustersArray = new Centroid[clustersNumber];

        final int xPos = 0;
        final int yPos = 0;

        Delegates.Selector2<Point, Double> f = new Delegates.Selector2<Point, Double>() {
            @Override
            public Double select(Point arg) {
                return getMembership(arg.getX(), arg.getY());
            }
        };

        for (int i = 0; i < clustersNumber; i++) {
            // The starting intensity is the mean of the memberships of that object's points.
            double key = Query.from(Point.class, BaseArray.wrapArray(objectsPoints[i])).sum(f) / objectsPoints[i].length;

            clustersArray[i] = new Centroid(xPos, yPos, key);
        }
        return clustersArray;
    }

    /**
     * Region 0 is the full image with every object rectangle removed, and regions 1..n are the
     * rectangles after toLocal. Centroid 0 is therefore the background, and the result always has
     * clustersNumber entries.
     */
    private Centroid[] initClustersFromRectangles(int clustersNumber, Rectangle[] objectRectangles) {
        // the first region covers the whole image except the object rectangles
        RectangleRegion[] regions = new RectangleRegion[clustersNumber];
        regions[0] = new RectangleRegion(new Rectangle(Point.getEmpty(), getSize()));
        seedRegion = regions[0];
        for (int i = 0; i < clustersNumber - 1; i++) {
            Rectangle rect = toLocal(objectRectangles[i]);
            regions[0].exclude(rect);
            regions[i + 1] = new RectangleRegion(rect);
        }

        Centroid[] clusters = new Centroid[regions.length];

        final int xPos = 0;
        final int yPos = 0;
        Delegates.Selector2<Point, Double> f = new Delegates.Selector2<Point, Double>() {
            @Override
            public Double select(Point arg) {
                return getMembership(arg.getX(), arg.getY());
            }
        };
        Delegates.Selector2<Point, Double> one = new Delegates.Selector2<Point, Double>() {
            @Override
            public Double select(Point arg) {
                return 1.0;
            }
        };
        for (int i = 0; i < clusters.length; i++) {
            double count = Query.from(RectangleRegion.class, regions[i]).sum(one);
            // Dividing by max(1, count) gives an empty region intensity 0 instead of NaN.
            double key = Query.from(RectangleRegion.class, regions[i]).sum(f) / Math.max(1.0, count);
            clusters[i] = new Centroid(xPos, yPos, key);
        }

        return clusters;
    }

    /**
     * Maps each point of object i to label i, so assignClusters puts those pixels in cluster i
     * without a distance test.
     */
    private void addSeedPoints(int clustersNumber, Point[][] objectsPoints) {
        for (int i = 0; i < clustersNumber; i++) {
            for (Point point : objectsPoints[i]) {
                seedPoints.put(point.Clone(), i);
            }
        }
    }

    /**
     * Writes the label into label[0] and returns true when the pixel is pinned. With a seed
     * region, only pixels inside it are pinned, to 0. Every other pixel gets -1 and false, and
     * seedPoints is not consulted.
     */
    private boolean tryGetLabel(int x, int y, /*out*/ int[] label) {
        if (seedRegion != null) {
            label[0] = seedRegion.containsPoint(x, y) ? 0 : -1;
            return label[0] == 0;
        }

        Point point = new Point(x, y);
        if (!seedPoints.containsKey(point)) {

            label[0] = -1;
            return false;
        }

        label[0] = seedPoints.getValue(point);
        return true;
    }

    /**
     * Assigns every pixel to the cluster with min distance and updates the centroids.
     *
     * @param clusters Initial clusters.
     */
    private void assignClusters(Centroid[] clusters) {
        ClusterAccumulator[] clusterAccumulators = new ClusterAccumulator[clusters.length];
        for (int i = 0; i < clusterAccumulators.length; i++) {
            clusterAccumulators[i] = new ClusterAccumulator();
        }

        // Set for each pixel either by tryGetLabel or by the nearest-centroid search.
        int label = 0;

        Size size = getSize();
        for (int x = 0, width = size.getWidth(); x < width; x++) {
            for (int y = 0, height = size.getHeight(); y < height; y++) {
                double nextValue = getMembership(x, y);

                //try to retrieve label as a seed point
                int[] labelRef = new int[]{label};
                boolean unseeded = !tryGetLabel(x, y, labelRef);
                label = labelRef[0];

                if (unseeded) {
                    //set label to a cluster
                    double minDistance = Double.MAX_VALUE;
                    // The strict comparison sends ties to the lower index. Example: value 55 with
                    // centroids at 40 and 70 is 15 from each, so it joins cluster 0.
                    for (int j = 0; j < clusters.length; j++) {
                        double distance = clusters[j].intensityDistance(x, y, nextValue);
                        if (minDistance > distance) {
                            minDistance = distance;
                            label = j;
                        }
                    }
                }

                setValueAt(x, y, label);
                clusterAccumulators[label].accumulate(x, y, nextValue);
            }
        }

        // Centroids are updated only after every pixel is labelled, so all pixels in a pass are
        // measured against the same centroids.
        for (int i = 0; i < clusterAccumulators.length; i++) {
            clusterAccumulators[i].averageInto(clusters[i]);
        }
    }

    private static class ClusterAccumulator extends Centroid {
        private int count;

        final void accumulate(int posX, int posY, double intensity) {
            x += posX;
            y += posY;
            this.intensity += intensity;
            count++;
        }

        /**
         * Counts the old centroid as one extra sample: new = (old + sum) / (count + 1). Example:
         * old intensity 100 and pixels at 40, 50 and 60 give (100 + 150) / 4 = 62.5. A cluster
         * with no pixels keeps its centroid, because w is 1.
         */
        final void averageInto(Centroid centroid) {
            int w = count + 1;

            centroid.x = (centroid.x + x) / w;
            centroid.y = (centroid.y + y) / w;
            centroid.intensity = (centroid.intensity + intensity) / w;
        }
    }

    /**
     * Position fields are carried through copying and averaging, but every distance uses intensity
     * alone.
     */
    private static class Centroid {
        double x;
        double y;
        double intensity;

        Centroid() {
        }

        Centroid(double x, double y, double intensity) {
            this.x = x;
            this.y = y;
            this.intensity = intensity;
        }

        static double distance(Centroid centroid1, Centroid centroid2) {
            return centroid1.intensityDistance(centroid2.x, centroid2.y, centroid2.intensity);
        }

        public final void copyFrom(Centroid centroid) {
            this.x = centroid.x;
            this.y = centroid.y;
            this.intensity = centroid.intensity;
        }

        final double intensityDistance(double x, double y, double intensity) {
            return MathUtils.abs(this.intensity - intensity);
        }

        @Override
        public String toString() {
            // Shows the intensity as an integer.
            return StringFormatter.format(
                    "[Intensity:{0}]", new Object[]{TypeHelper.toInt32(intensity)});
        }

    }
}
