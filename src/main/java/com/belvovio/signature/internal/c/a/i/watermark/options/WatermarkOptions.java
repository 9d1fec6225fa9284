package com.belvovio.signature.internal.c.a.i.watermark.options;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.i.internal.algorithms.WatermarkAlgorithm;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Base options for all watermark algorithms.
 * @see com.belvovio.signature.internal.c.a.i.watermark.WatermarkRemover
 */
public abstract class WatermarkOptions {

    /**
     * Subclass constructors replace this default with their own algorithm.
     */
    private WatermarkAlgorithm algorithm = WatermarkAlgorithm.AlexandruTelea;
    /**
     * Never null, since setMask always builds a new list.
     */
    private List<Point> mask = new List<Point>();
    private ProgressEventHandler precalculationProgressEventHandler;
    private GraphicsPath graphicsPathMask;

    /**
     * Gets the algorithm.
     * @return the algorithm.
     */
    public final WatermarkAlgorithm getAlgorithm() {
        return this.algorithm;
    }

    /**
     * Sets the algorithm.
     * @param value the algorithm.
     */
    public final void setAlgorithm(WatermarkAlgorithm value) {
        this.algorithm = value;
    }

    /**
     * Gets the mask.
     * @return the mask.
     */
    public final Iterable<Point> getMask() {
        // Returns the stored list itself, not a copy.
        return this.mask;
    }

    /**
     * Sets the mask.
     * @param value the mask.
     */
    public final void setMask(Iterable<Point> value) {
        // The new list is assigned before iterating, so passing this object's own getMask() still
        // works, because value keeps the old list. A null value throws NullPointerException, and
        // duplicates are kept.
        this.mask = new List<Point>();
        for (Point point : value) {
            this.mask.add(point);
        }
    }

    /**
     * Gets the event handler that receives progress while the mask is calculating.
     * @return Precalculation progress event handler.
     */
    public final ProgressEventHandler getPrecalculationProgressEventHandler() {
        return this.precalculationProgressEventHandler;
    }

    /**
     * Sets the event handler that receives progress while the mask is calculating.
     *
     * @param value Precalculation progress event handler.
     */
    public final void setPrecalculationProgressEventHandler(ProgressEventHandler value) {
        // Null is allowed. No precalculation progress is then reported.
        this.precalculationProgressEventHandler = value;
    }

    /**
     * Gets the mask: GraphicsPath object for all watermarks.
     * @return Mask.
     */
    public final GraphicsPath getGraphicsPathMask() {
        return this.graphicsPathMask;
    }

    /**
     * Sets the mask: GraphicsPath object for all watermarks.
     *
     * @param value Mask.
     */
    public final void setGraphicsPathMask(GraphicsPath value) {
        // When set, this takes precedence over the point mask in paintOver.
        this.graphicsPathMask = value;
    }
}
