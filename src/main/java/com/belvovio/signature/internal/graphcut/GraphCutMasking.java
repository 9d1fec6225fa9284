/*
 * Splits an image into foreground and background over a pixel graph with one node per pixel in
 * row-major order. A full run builds a new SegmentGraph and gives each node terminal weights,
 * either from how far its luminance lies from an average background intensity or pinned outright
 * from labelled points and rectangles. It then links each pixel to its left and upper neighbours,
 * runs the flow and writes 1 or 0 per pixel. A shorter run keeps the held graph and average,
 * reweights only the labelled points and reruns the flow; graph and average are the state the
 * serialization methods add to the base class.
 */
package com.belvovio.signature.internal.graphcut;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.c.a.i.internal.collections.LabelMap;
import com.belvovio.signature.internal.c.a.i.internal.core.Colors;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.regions.PointEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.regions.RectangleRegion;
import com.belvovio.signature.internal.segmentation.ClusterSegmentation;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.c.a.i.internal.points.MemoryProfiler;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

public class GraphCutMasking extends ClusterSegmentation {

    /**
     * bWeight minus fWeight always includes log(0.8) - log(0.2), that is log 4, so at membership
     * 0.5 fWeight is the smaller one.
     */
    private static final float PRIOR_WEIGHT = 0.8f;
    private static final float NEIGHBOR_BASE_WEIGHT = 5.0f;
    private static final float NEIGHBOR_SCALE = 50.0f;
    private static final float SIGMA_SCALE = 50.0f;

    private static final float HALF_WEIGHT = 0.5f;
    /**
     * A pinned node gets HALF_WEIGHT on one terminal and INFINITE_WEIGHT on the other, and the
     * order used decides the side it is forced to.
     */
    private static final float INFINITE_WEIGHT = 1e5f;

    /**
     * White's weighted luminance, used to scale a luminance difference into the membership fed to
     * log in setTerminalWeights.
     */
    private static final double CONTRAST = ArgbColorHelper.getWeightedLuminance(Colors.getWhite());

    /**
     * Built by initGraph on a full run or read from the stream; the shorter run and
     * releaseManagedResources work on whatever graph is held here.
     */
    private SegmentGraph graph;
    /**
     * Mean membership of the border pixels, or of the pixels outside the object rectangles, and
     * NaN when the rectangles leave no pixel outside them.
     */
    private double averageIntensity;

    public GraphCutMasking(RasterImage image, MaskingOptions autoMaskingSettings) {
        super(image, autoMaskingSettings, true);
    }

    /**
     * Reads in the order writeTo writes: base state, then graph, then averageIntensity.
     */
    public GraphCutMasking(RasterImage image, MaskingOptions autoMaskingSettings, BinaryReader reader) {
        super(image, autoMaskingSettings, true, reader);
        graph = new SegmentGraph(reader);
        averageIntensity = reader.readDouble();
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        super.writeTo(writer);
        graph.writeTo(writer);
        writer.writeDouble(averageIntensity);
    }

    @Override
    public void execute(IAsyncTaskState taskState, boolean useAllSteps) {
        // One step per indicateProgress call below: five on a full run, four when the
        // PreProcessing call is skipped.
        if (useAllSteps)
            taskState.incrementProgressMaxValue(5);
        else
            taskState.incrementProgressMaxValue(4);
        taskState.indicateProgress(EventType.Initialization);

        AutoMaskingArgs args = getValidatedArgs();
        MemoryProfiler profiler = new MemoryProfiler();
        profiler.beginSection("creating input points dictionary");
        // On a full run orphaned points are left out of the map; otherwise they come in labelled
        // -1.
        LabelMap objectPoints = collectObjectPoints(args, useAllSteps);
        if (useAllSteps) {
            initGraph();
            profiler.beginSection("set node weights");
            // A null rectangle array and an empty one both take the border-average path.
            if (args.getObjectsRectangles() != null && args.getObjectsRectangles().length > 0) {
                setObjectWeights(objectPoints, args.getObjectsRectangles());
            } else {
                setObjectWeights(objectPoints, null);
            }

            taskState.indicateProgress(EventType.PreProcessing);
            profiler.beginSection("set edge weights");
            setEdgeWeights();
        } else {
            profiler.beginSection("set node weights");
            applyLabels(objectPoints);
        }

        taskState.indicateProgress(EventType.Processing);
        profiler.beginSection("calc maximum flow");
        // The flag is the inverse of useAllSteps, so it is true only on the shorter run.
        graph.computeFlow(!useAllSteps);

        taskState.indicateProgress(EventType.RelativeProgress);
        profiler.beginSection("set segments");
        addProgressSteps(2);
        applySegmentation();

        taskState.indicateProgress(EventType.Finalization);
        profiler.endSection();
    }

    @Override
    protected double computeValue(int x, int y) {
        return ArgbColorHelper.getWeightedLuminance(getPixelValue(x, y));
    }

    @Override
    protected void releaseManagedResources() {
        if (graph != null) {
            graph.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Gives 5 + 50 * exp(-d²/100): equal values give 55 and the weight falls toward 5 as the
     * difference grows, so dissimilar neighbours get weaker links.
     */
    private static double smoothness(double valA, double valB) {
        double diff = valA - valB;
        return NEIGHBOR_BASE_WEIGHT + NEIGHBOR_SCALE * MathUtils.exp(-((diff * diff) / 100.0));
    }

    private void initGraph() {
        Size size = getImageSize();
        int nodes = size.getWidth() * size.getHeight();
        // Counts the 4-neighbour pairs, W(H - 1) + H(W - 1) = 2WH - H - W; a 4 × 3 image has 12
        // nodes and 24 - 3 - 4 = 17 arcs, 9 across and 8 down.
        int arcs = nodes * 2 - nodes / size.getWidth() - nodes / size.getHeight();
        graph = new SegmentGraph(nodes, arcs);
    }

    /**
     * Points are keyed by Point.toLong, and when both point arrays are null the map is returned
     * empty.
     */
    private static LabelMap collectObjectPoints(AutoMaskingArgs args, boolean allPointsKnown) {
        LabelMap objectPoints = new LabelMap();
        Point[][] objectsPoints = args.getObjectsPoints();
        Point[] orphanedPoints = args.getOrphanedPoints();
        if (objectsPoints == null && orphanedPoints == null)
            return objectPoints;

        if (objectsPoints != null) {
            // Reads only as many groups as both the declared object count and the array length
            // allow.
            int objectsCount = MathUtils.min(args.getNumberOfObjects(), objectsPoints.length);
            for (int objectIndex = 0; objectIndex < objectsCount; objectIndex++) {
                // Group 0 gets label 0 and every later group label 1, so only two classes reach
                // the graph.
                int label = objectIndex > 0 ? 1 : 0;
                Point[] points = objectsPoints[objectIndex];
                if (points != null) {
                    for (Point p : points) {
                        long key = p.toLong();
                        // A point listed in several groups keeps the label of the first group that
                        // holds it.
                        if (!objectPoints.containsKey(key))
                            objectPoints.addLabel(key, label);
                    }
                }
            }
        }
        // Orphaned points go through setLabel with -1, without the containsKey check applied to
        // group points.
        if (!allPointsKnown && orphanedPoints != null) {
            for (Point p : orphanedPoints) {
                objectPoints.setLabel(p.toLong(), -1);
            }
        }
        return objectPoints;
    }

    private void setObjectWeights(LabelMap points, Rectangle[] objectsRectangles) {
        Size size = getImageSize();
        Rectangle rectangle = new Rectangle(Point.getEmpty(), size);
        RectangleRegion background = new RectangleRegion(rectangle);
        averageIntensity = 0;
        int pointsCount = 0;
        // Without rectangles the average covers the image border: top and bottom rows, then the
        // left and right columns between them, so a 4 × 3 image samples 8 + 2 = 10 pixels.
        if (objectsRectangles == null) {
            int imageWidth = size.getWidth();
            int maxX = imageWidth - 1;
            int maxY = size.getHeight() - 1;
            for (int x = 0; x < imageWidth; x++) {
                averageIntensity += getMembership(x, 0);
                averageIntensity += getMembership(x, maxY);
                pointsCount += 2;
            }
            for (int y = 1; y < maxY; y++) {
                averageIntensity += getMembership(0, y);
                averageIntensity += getMembership(maxX, y);
                pointsCount += 2;
            }

            if (pointsCount > 0) {
                averageIntensity /= pointsCount;
            }
            // With no rectangles, every pixel of the image goes through setBackgroundWeights.
            setBackgroundWeights(points, background);
        } else {
            // The object region is the union of the rectangles clipped to the image, and the
            // background is the image with those clips removed.
            RectangleRegion object = new RectangleRegion();
            for (Rectangle r : objectsRectangles) {
                Rectangle intersection = Rectangle.intersect(r, rectangle);
                object.union(intersection.Clone());
                background.exclude(intersection.Clone());
            }

            PointEnumerator bgEnumerator = background.pointEnumerator();
            try {
                while (bgEnumerator.hasNext()) {
                    int x = bgEnumerator.getX();
                    int y = bgEnumerator.getY();
                    // Each pixel outside all rectangles is pinned with HALF_WEIGHT then
                    // INFINITE_WEIGHT, the same order used for label 0, and also feeds the
                    // average.
                    graph.setWeights(nodeIndex(x, y), HALF_WEIGHT, INFINITE_WEIGHT);
                    averageIntensity += getMembership(x, y);
                    pointsCount++;
                }
            } finally {
                bgEnumerator.dispose();
            }
            if (pointsCount != 0)
                averageIntensity /= pointsCount;
            else
                averageIntensity = Double.NaN;
            // Only pixels inside the rectangles get label-driven or intensity-driven weights here.
            setBackgroundWeights(points, object);
        }
    }

    /**
     * On the shorter run each labelled pixel gets new terminal weights, and its node is then
     * passed to removeNode whatever its label.
     */
    private void applyLabels(LabelMap labels) {
        Iterator<LabelMap.Entry> entries = labels.iterator();
        try {
            while (entries.hasNext()) {
                LabelMap.Entry entry = entries.next();
                // Keys carry x in the upper 32 bits and y in the lower, so the key 2 << 32 | 1
                // decodes to (2, 1).
                int x = (int) (entry.getKey() >> 32);
                int y = (int) (entry.getKey() & 0xFFFFFFFF);
                int node = nodeIndex(x, y);
                // A negative label, from the orphaned points, takes intensity-driven weights with
                // isKnownBackground set; 0 and 1 are pinned in opposite orders.
                if (entry.getLabel() < 0) {
                    setTerminalWeights(x, y, true);
                } else if (entry.getLabel() == 0) {
                    graph.setWeights(nodeIndex(x, y), HALF_WEIGHT, INFINITE_WEIGHT);
                } else {
                    graph.setWeights(nodeIndex(x, y), INFINITE_WEIGHT, HALF_WEIGHT);
                }

                graph.removeNode(node);
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable.
            if (TypeHelper.isInstance(entries, IDisposable.class))
                ((IDisposable) entries).dispose();
        }
    }

    private void setBackgroundWeights(LabelMap labels, RectangleRegion background) {
        PointEnumerator enumerator = background.pointEnumerator();
        try {
            // One-element array used as the out-parameter of tryGetLabel, reset for every pixel.
            int[] label = new int[] { 0 };
            while (enumerator.hasNext()) {
                label[0] = 0;
                Point p = enumerator.next();
                long key = p.toLong();
                int x = (int) (key >> 32);
                int y = (int) (key & 0xFFFFFFFF);
                // Unlabelled pixels and those labelled negative fall back to weights from their
                // intensity; a failed tryGetLabel short-circuits before label[0] is read.
                if (!labels.tryGetLabel(key, label) || label[0] < 0) {
                    setBackgroundNode(x, y);
                } else {
                    if (label[0] == 0) {
                        graph.setWeights(nodeIndex(x, y), HALF_WEIGHT, INFINITE_WEIGHT);
                    } else {
                        graph.setWeights(nodeIndex(x, y), INFINITE_WEIGHT, HALF_WEIGHT);
                    }
                }
            }
        } finally {
            enumerator.dispose();
        }
    }

    protected final void setBackgroundNode(int x, int y) {
        setTerminalWeights(x, y, false);
    }

    private void setTerminalWeights(int x, int y, boolean isKnownBackground) {
        // Membership is the luminance gap to the average divided by white's luminance, so a pixel
        // at the average gives 0 and fWeight takes log 0, while at 1 the same holds for bWeight.
        // Note that bWeight is passed before fWeight.
        double membership = MathUtils.abs(getMembership(x, y) - averageIntensity) / CONTRAST;
        // May be infinity (in java)
        float fWeight = (float) (-MathUtils.log(membership) - MathUtils.log(PRIOR_WEIGHT));
        float bWeight = (float) (-MathUtils.log(1 - membership) - MathUtils.log(1 - PRIOR_WEIGHT));
        graph.assignTerminalWeights(nodeIndex(x, y), bWeight, fWeight, isKnownBackground);
    }

    /**
     * Row-major: in a 4-pixel-wide image, (2, 1) maps to 2 + 1 * 4 = 6.
     */
    private int nodeIndex(int x, int y) {
        return x + y * getImageSize().getWidth();
    }

    /**
     * Each pixel links to its left and upper neighbour where x − 1 or y − 1 stays inside the
     * image, so every pair is set once, including those in the first row and column.
     */
    private void setEdgeWeights() {
        PointEnumerator enumerator = new RectangleRegion(new Rectangle(Point.getEmpty(),
                getImageSize())).pointEnumerator();
        try {
            while (enumerator.hasNext()) {
                int x = enumerator.getX();
                int y = enumerator.getY();
                int node = nodeIndex(x, y);
                double intensity = getMembership(x, y);

                if (x > 0) {
                    int neighborNode = nodeIndex(x - 1, y);
                    double neighborIntensity = getMembership(x - 1, y);
                    // The pair is passed as (current, neighbour), with the weight narrowed from
                    // double to float.
                    graph.setEdgeWeight(node, neighborNode, (float) smoothness(intensity, neighborIntensity));
                }

                if (y > 0) {
                    int neighborNode = nodeIndex(x, y - 1);
                    double neighborIntensity = getMembership(x, y - 1);
                    graph.setEdgeWeight(node, neighborNode, (float) smoothness(intensity, neighborIntensity));
                }
            }
        } finally {
            enumerator.dispose();
        }
    }

    /**
     * Every pixel is written: 1 when its node ended with the Foreground label, 0 for any other
     * label.
     */
    private void applySegmentation() {
        PointEnumerator enumerator = new RectangleRegion(new Rectangle(Point.getEmpty(),
                getImageSize())).pointEnumerator();
        try {
            while (enumerator.hasNext()) {
                int node = nodeIndex(enumerator.getX(), enumerator.getY());
                if (graph.getLabel(node) == SegmentGraph.Label.Foreground) {
                    setValueAt(enumerator.getX(), enumerator.getY(), 1);
                } else {
                    setValueAt(enumerator.getX(), enumerator.getY(), 0);
                }
            }
        } finally {
            enumerator.dispose();
        }
    }
}
