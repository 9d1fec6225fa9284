/*
 * Splits a raster image into two segments with a graph cut. Each pixel becomes a graph node;
 * neighbouring pixels are joined by links weighted by how close their values are, and each node
 * also gets a pair of terminal weights. An initial pass builds the whole graph, taking terminal
 * weights from seed rectangles or the image border, sample points and link weights. Later passes
 * only reweight the nodes named by samples and centroids before the flow is recomputed. The label
 * left on each node becomes segment 1 or 0, and the graph and averageBorderValue carry over
 * between passes through renderTo and the reader constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphcut;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry4.DebugTrace;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.LogHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.PixelSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.RegionCursor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.RegionIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation.AutoSegmentationMethod;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.progress.ProgressMonitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

import java.util.Iterator;

public class GraphCutSegmenter extends AutoSegmentationMethod {
    /**
     * Divides the distance from the border average in setTerminalLinks to give a fraction w; both
     * logarithms there stay finite only while w lies strictly between 0 and 1.
     */
    private static final double LOG_NORMALIZER = LogHelper.toLogScale(ColorConversion.getBaseValue());

    /**
     * Prior added to the terminal weights in setTerminalLinks: -log(0.8) ≈ 0.223 goes to the
     * foreground weight and -log(0.2) ≈ 1.609 to the background weight.
     */
    private static final float SMOOTHNESS_WEIGHT = 0.8f;
    /**
     * Floor and scale of calculatePseudoEuclid, so link weights run from 5 for very different
     * neighbours up to 5 + 50 = 55 for equal ones.
     */
    private static final float NODE_WEIGHT_MAX = 5;
    private static final float EDGE_WEIGHT_SCALE = 50;
    private static final float TERMINAL_WEIGHT_SCALE = 50;
    private static final float NEUTRAL_WEIGHT = 0.5f;
    /**
     * Pins a node to one side: 1e5 is far above the most a pixel's four links can sum to (4 × 55 =
     * 220), paired with 0.5 on the other terminal.
     */
    private static final float HARD_CONSTRAINT_WEIGHT = 1e5f;
    /**
     * Built by initializeGraph on an initial pass or read by the reader constructor; with the
     * two-argument constructor, process must run with initial true before a non-initial pass or
     * renderTo.
     */
    private SegmentGraph graph;

    /// <summary>
    /// Average border value replacing seeds.
    /// </summary>
    private double averageBorderValue;

    /// <summary>
    /// Initializes a new instance of <see cref="GraphCutSegmenter" />.
    /// </summary>
    /// <param name="image">The input image.</param>
    /// <param name="args">The segmentation filter arguments.</param>
    public GraphCutSegmenter(RasterImage3 image, SegmentationSettings args) {
        super(image, args, true);
    }

    /// <summary>
    /// Initializes a new instance of <see cref="GraphCutSegmenter" />.
    /// </summary>
    /// <param name="image">The input image.</param>
    /// <param name="args">The segmentation filter arguments.</param>
    /// <param name="reader">The data reader object.</param>
    public GraphCutSegmenter(RasterImage3 image, SegmentationSettings args, DataReader reader) {
        super(image, args, true, reader);
        // Reads must follow the write order of renderTo: base state, then the graph, then the
        // border average.
        this.graph = new SegmentGraph(reader);
        this.averageBorderValue = reader.readDouble();
    }

    /// <summary>
    /// Serializes the filter.
    /// </summary>
    /// <param name="writer">The data writer to initialize a packaging process.</param>
    @Override
    public void renderTo(DataWriter writer) {
        // Write order must match the reader constructor exactly.
        super.renderTo(writer);
        this.graph.write(writer);
        writer.writeDouble(this.averageBorderValue);
    }

    /// <summary>
    /// Executes the segmentation process.
    /// </summary>
    /// <param name="monitor">The progress monitor object.</param>
    /// <param name="initial">Flag indicates initial of incremental stage of filter executing.</param>
    @Override
    public void process(ProgressMonitor monitor, boolean initial) {
        DebugTrace trace;
        if (initial) {
            // An initial pass reports five stages (Initialization, PreProcessing, Processing,
            // RelativeProgress, Finalization); incremental passes skip PreProcessing, so four.
            monitor.incrementProgressMaxValue(5);
        } else {
            monitor.incrementProgressMaxValue(4);
        }

        monitor.indicateProgress(ProgressStage.Initialization);
        ClusteringOptions args = this.getArgs();

        trace = new DebugTrace();

        trace.trace("creating input points dictionary");
        PixelSet<Point2> pixels = buildPixelSet(args, initial);

        if (initial) {
            initializeGraph();
            trace.trace("set node weights");
            // A null or empty seed array both take the border-based path.
            if (args.getSeeds() != null && args.getSeeds().length > 0) {
                applySeedWeights(pixels, args.getSeeds());
            } else {
                applySeedWeights(pixels, (Rectangle2[]) null);
            }

            monitor.indicateProgress(ProgressStage.PreProcessing);
            trace.trace("set edge weights");
            setEdgeWeights();
        } else {
            trace.trace("set node weights");
            applyNodeWeights(pixels);
        }

        monitor.indicateProgress(ProgressStage.Processing);
        trace.trace("calc maximum flow");
        // Passed true only on incremental passes, where the graph built earlier is reused with
        // changed node weights.
        graph.computeFlow(!initial);

        monitor.indicateProgress(ProgressStage.RelativeProgress);
        trace.trace("set segments");
        setConnectivity(2);
        applyResult();

        monitor.indicateProgress(ProgressStage.Finalization);
        trace.finish();
    }

    /// <summary>
    /// Gets the weight of pixel.
    /// </summary>
    /// <param name="x">The absolute X pixel coordinate.</param>
    /// <param name="y">The absolute Y pixel coordinate.</param>
    /// <returns>The weight value of a pixel.</returns>
    @Override
    protected double getPixelWeight(int x, int y) {
        return LogHelper.toLogScale(this.getPixelData(x, y));
    }

    /// <summary>
    /// Releases managed resources.
    /// </summary>
    @Override
    protected void releaseManagedResources() {
        // Null when the instance was never processed or read.
        if (this.graph != null) {
            this.graph.dispose();
        }

        super.releaseManagedResources();
    }

    private static double calculatePseudoEuclid(double a, double b) {
        double diff = a - b;
        // Gaussian of the value difference: equal values give 55, a difference of 10 gives 5 +
        // 50·e⁻¹ ≈ 23.4, and large differences approach 5.
        return NODE_WEIGHT_MAX + EDGE_WEIGHT_SCALE * MathUtils.exp(-(diff * diff / 100));
    }

    private void initializeGraph() {
        Size2 size = this.getImageSize();
        int pixels = size.getWidth() * size.getHeight();
        // Each row has width-1 horizontal links and each column height-1 vertical ones, giving
        // 2·pixels − height − width; for 4×3 that is 24 − 3 − 4 = 17.
        int paris = pixels * 2 - (pixels / size.getWidth()) - (pixels / size.getHeight());
        this.graph = new SegmentGraph(pixels, paris);
    }

    private static PixelSet<Point2> buildPixelSet(ClusteringOptions args, boolean initial) {
        PixelSet<Point2> pixels = new PixelSet<>();
        Point2[][] samples = args.getSamples();
        Point2[] centroids = args.getCentroids();

        if (samples == null && centroids == null) {
            return pixels;
        }

        if (samples != null) {
            // Only the first getFuzziness() sample groups are used; group 0 gets label 0 and every
            // later group label 1, and a point already added by an earlier group keeps its first
            // label.
            int count = MathUtils.min(args.getFuzziness(), samples.length);
            for (int i = 0; i < count; i++) {
                int label = i > 0 ? 1 : 0;
                Point2[] sample = samples[i];
                if (sample == null) {
                    continue;
                }

                for (Point2 p : sample) {
                    if (!pixels.contains(p)) {
                        pixels.add(p.Clone(), label);
                    }
                }
            }
        }

        // Centroids join only on incremental passes, stored with -1 through put rather than the
        // guarded add; applyNodeWeights treats -1 as a request for data-driven weights.
        if (!initial) {
            if (centroids != null) {
                for (Point2 centroid : centroids) {
                    pixels.put(centroid.Clone(), -1);
                }
            }
        }

        return pixels;
    }

    private void applySeedWeights(PixelSet<Point2> pixels, Rectangle2[] seeds) {
        Rectangle2 rect = new Rectangle2(Point2.getEmpty(), this.getImageSize());
        RegionIterator nonSeeds = new RegionIterator(rect);

        // Accumulates a sum here and divides it by count below; the result is stored and
        // serialized for later passes.
        this.averageBorderValue = 0;

        int count = 0;

        if (seeds == null) {
            // Top and bottom rows here, then the side columns without corners; 4×3 gives 8 + 2 =
            // 10 samples. With height 1 the two row reads hit the same pixel twice.
            for (int x = 0; x < this.getImageSize().getWidth(); x++) {
                this.averageBorderValue += this.getWeight(x, 0);
                this.averageBorderValue += this.getWeight(x, this.getImageSize().getHeight() - 1);
                count += 2;
            }

            for (int y = 1; y < this.getImageSize().getHeight() - 1; y++) {
                this.averageBorderValue += this.getWeight(0, y);
                this.averageBorderValue += this.getWeight(this.getImageSize().getWidth() - 1, y);
                count += 2;
            }

            // An image with no border pixels leaves the average NaN, which then propagates into w
            // in setTerminalLinks.
            if (count != 0) {
                this.averageBorderValue /= count;
            } else {
                this.averageBorderValue = Double.NaN;
            }

            // With no seeds, every pixel of the image is weighted by applyRegionWeights.
            applyRegionWeights(pixels, nonSeeds);
        } else {
            RegionIterator regions = new RegionIterator();
            // Each seed is clipped to the image; its area goes into regions and is cut out of
            // nonSeeds, leaving nonSeeds as everything outside all seeds.
            for (Rectangle2 r : seeds) {
                Rectangle2 s = Rectangle2.intersect(r, rect);
                regions.add(s.Clone());
                nonSeeds.exclude(s.Clone());
            }

            RegionCursor cursor = nonSeeds.iterator();
            try {
                // Pixels outside every seed are pinned with the same (0.5, 1e5) pair used for
                // label-0 samples, and their values make up the average.
                while (cursor.hasNext()) {
                    this.graph.setTerminalWeights(this.pixelIndex(cursor.getX(), cursor.getY()), NEUTRAL_WEIGHT, HARD_CONSTRAINT_WEIGHT);
                    this.averageBorderValue += this.getWeight(cursor.getX(), cursor.getY());
                    count++;
                }
            } finally {
                cursor.dispose();
            }

            if (count != 0) {
                this.averageBorderValue /= count;
            } else {
                this.averageBorderValue = Double.NaN;
            }

            // Seed areas then get sample-based or data-driven weights against that average.
            applyRegionWeights(pixels, regions);
        }
    }

    private void applyNodeWeights(PixelSet<Point2> pixels) {
        Iterator iterator = pixels.iterator();
        try {
            while (iterator.hasNext()) {
                PixelSet.Entry kv = (PixelSet.Entry) iterator.next();
                Point2 point = (Point2) kv.getPoint();
                int idx = this.pixelIndex(point.getX(), point.getY());
                // Negative (centroid) entries get data-driven weights with the orphaned flag;
                // label 0 is pinned as (0.5, 1e5) and positive labels as the reverse.
                if (kv.getValue() < 0) {
                    this.setTerminalLinks(((Point2) kv.getPoint()).getX(), ((Point2) kv.getPoint()).getY(), true);
                } else if (kv.getValue() == 0) {
                    this.graph.setTerminalWeights(this.pixelIndex(point.getX(), point.getY()), NEUTRAL_WEIGHT, HARD_CONSTRAINT_WEIGHT);
                } else {
                    this.graph.setTerminalWeights(this.pixelIndex(point.getX(), point.getY()), HARD_CONSTRAINT_WEIGHT, NEUTRAL_WEIGHT);
                }

                // Every reweighted node is marked, whatever its branch.
                this.graph.markNode(idx);
            }
        } finally {
            // The iterator is disposed only if PixelSet's iterator type implements Disposable.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The region covers the whole image; a left or top link is set only where x-1 or y-1 stays
     * inside the image.
     */
    private void setEdgeWeights() {
        // Links every pixel with its left and top neighbours.
        RegionCursor cursor = new RegionIterator(new Rectangle2(Point2.getEmpty(), this.getImageSize())).iterator();
        try {
            while (cursor.hasNext()) {
                int n = this.pixelIndex(cursor.getX(), cursor.getY());

                double v = this.getWeight(cursor.getX(), cursor.getY());
                if (cursor.getX() > 0) {
                    int l = this.pixelIndex(cursor.getX() - 1, cursor.getY());
                    double lv = this.getWeight(cursor.getX() - 1, cursor.getY());
                    // Each neighbour pair is set once, from the right or lower pixel, which
                    // matches the pair count in initializeGraph.
                    this.graph.setLinkWeight(n, l, (float) calculatePseudoEuclid(v, lv));
                }

                if (cursor.getY() > 0) {
                    int t = this.pixelIndex(cursor.getX(), cursor.getY() - 1);
                    double tv = this.getWeight(cursor.getX(), cursor.getY() - 1);
                    this.graph.setLinkWeight(n, t, (float) calculatePseudoEuclid(v, tv));
                }
            }
        } finally {
            cursor.dispose();
        }
    }

    private void applyRegionWeights(PixelSet<Point2> pixels, RegionIterator nonSeeds) {
        RegionCursor cursor = nonSeeds.iterator();
        try {
            int[] value = new int[]{0};
            while (cursor.hasNext()) {
                value[0] = 0;
                // The holder is reset so a failed lookup cannot reuse the previous label; points
                // absent from pixels or labelled negative fall through to data-driven weights.
                if (pixels.tryGetValue(cursor.next(), value) && value[0] >= 0) {
                    if (value[0] == 0) {
                        this.graph.setTerminalWeights(this.pixelIndex(cursor.getX(), cursor.getY()), NEUTRAL_WEIGHT, HARD_CONSTRAINT_WEIGHT);
                    } else {
                        this.graph.setTerminalWeights(this.pixelIndex(cursor.getX(), cursor.getY()), HARD_CONSTRAINT_WEIGHT, NEUTRAL_WEIGHT);
                    }
                } else {
                    this.setLinks(cursor.getX(), cursor.getY());
                }
            }
        } finally {
            cursor.dispose();
        }
    }

    protected final void setLinks(int x, int y) {
        setTerminalLinks(x, y, false);
    }

    private void setTerminalLinks(int x, int y, boolean orphaned) {
        double v = this.getWeight(x, y);
        // Normalized distance of the pixel from the average border value.
        double w = MathUtils.abs(v - this.averageBorderValue) / LOG_NORMALIZER;

        // Example: w = 0.25 gives foreground 1.386 + 0.223 ≈ 1.609 and background 0.288 + 1.609 ≈
        // 1.897. As w nears 1 the foreground weight falls and the background weight grows.
        float foregrWeight = (float) (-MathUtils.log(w) - MathUtils.log(SMOOTHNESS_WEIGHT));
        float backgrWeight = (float) (-MathUtils.log(1 - w) - MathUtils.log(1 - SMOOTHNESS_WEIGHT));

        // The background weight goes in the first terminal slot, the same slot that holds 0.5 for
        // label-0 samples.
        this.graph.setTerminalWeights(this.pixelIndex(x, y), backgrWeight, foregrWeight, orphaned);
    }

    private int pixelIndex(int x, int y) {
        // Row-major index; with width 4, pixel (1, 2) maps to 1 + 2·4 = 9.
        return x + y * this.getImageSize().getWidth();
    }

    private void applyResult() {
        RegionCursor cursor = new RegionIterator(new Rectangle2(Point2.getEmpty(), this.getImageSize())).iterator();
        try {
            while (cursor.hasNext()) {
                int n = this.pixelIndex(cursor.getX(), cursor.getY());
                // Only the Foreground label yields segment 1; every other label yields 0.
                if (this.graph.labelOf(n) == SegmentGraph.Label.Foreground) {
                    this.setSegment(cursor.getX(), cursor.getY(), 1);
                } else {
                    this.setSegment(cursor.getX(), cursor.getY(), 0);
                }
            }
        } finally {
            cursor.dispose();
        }
    }
}
