/*
 * Settings for a clustering pass: fuzziness, seed rectangles, grouped sample points, centroids, a
 * convergence epsilon and an iteration cap. SegmentationData.segment fills the samples as two
 * groups, with background points at index 0 and foreground points at index 1, and copies the
 * scalar settings and centroids from an existing instance into a new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Clustering / K-means style segmentation knobs.
 */
public class ClusteringOptions implements Base {

    private int fuzziness;
    private Rectangle2[] seeds;
    private Point2[][] samples;
    private Point2[] centroids;
    private double epsilon;
    private int maxIterations;

    /**
     * The defaults are fuzziness 2, epsilon 1.0E-5 and 20 iterations, and the arrays start null.
     * The setters accept any value, including zero or negative counts.
     */
    public ClusteringOptions() {
        this.fuzziness = 2;
        this.epsilon = 1.0E-5;
        this.maxIterations = 20;
    }

    public final int getFuzziness() {
        return this.fuzziness;
    }

    public final void setFuzziness(int value) {
        this.fuzziness = value;
    }

    public final Rectangle2[] getSeeds() {
        return this.seeds;
    }

    public final void setSeeds(Rectangle2[] value) {
        this.seeds = value;
    }

    public final Point2[][] getSamples() {
        return this.samples;
    }

    public final void setSamples(Point2[][] value) {
        this.samples = value;
    }

    public final Point2[] getCentroids() {
        return this.centroids;
    }

    public final void setCentroids(Point2[] value) {
        this.centroids = value;
    }

    public final double getEpsilon() {
        return this.epsilon;
    }

    public final void setEpsilon(double value) {
        this.epsilon = value;
    }

    public final int getMaxIterations() {
        return this.maxIterations;
    }

    public final void setMaxIterations(int value) {
        this.maxIterations = value;
    }
}
