package com.belvovio.signature.internal.pathgeom;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

/**
 * This rasterizes everything on the half integer pixel co-ordinates.
 */
public class HalfPixelPathWriter implements PathSink {
    /**
     * Wrapped path sink.
     */
    private final PathSink inner;

    /**
     * Initializes a new instance of the {@link HalfPixelPathWriter} class.
     *
     * @param inner The path sink.
     */
    public HalfPixelPathWriter(PathSink inner) {
        // Calls are forwarded to inner in the same order; only the coordinates change.
        this.inner = inner;
    }

    /**
     * Starts a new figure at the specified point.
     *
     * @param x The x co-ordinate of the point to start the figure at.
     * @param y The y co-ordinate of the point to start the figure at.
     */
    @Override
    public void moveTo(float x, float y) {

        // Every coordinate, including control points, is shifted by the same half pixel, so curves
        // move without changing shape: (3, 4) becomes (3.5, 4.5).
        this.inner.moveTo(this.offsetHalf(x), this.offsetHalf(y));
    }

    /**
     * Adds a line segment to the current figure.
     *
     * @param x The end point x co-ordinate.
     * @param y The end point y co-ordinate.
     */
    @Override
    public void lineTo2(float x, float y) {
        this.inner.lineTo2(this.offsetHalf(x), this.offsetHalf(y));
    }

    /**
     * Adds a quadratic Bézier curve to the current figure.
     *
     * @param controlX The control point x co-ordinate.
     * @param controlY The control point y co-ordinate.
     * @param endX     The end point x co-ordinate.
     * @param endY     The end point y co-ordinate.
     */
    @Override
    public void quadTo2(float controlX, float controlY, float endX, float endY) {
        this.inner.quadTo2(this.offsetHalf(controlX), this.offsetHalf(controlY), this.offsetHalf(endX), this.offsetHalf(endY));
    }

    /**
     * Adds a Bézier curve to the current figure.
     *
     * @param controlX1 The first control point x co-ordinate.
     * @param controlY1 The first control point y co-ordinate.
     * @param controlX2 The second control point x co-ordinate.
     * @param controlY2 The second control point y co-ordinate.
     * @param endX      The end point x co-ordinate.
     * @param endY      The end point y co-ordinate.
     */
    @Override
    public void curveTo2(float controlX1, float controlY1, float controlX2, float controlY2, float endX, float endY) {
        this.inner.curveTo2(this.offsetHalf(controlX1), this.offsetHalf(controlY1),
                this.offsetHalf(controlX2), this.offsetHalf(controlY2),
                this.offsetHalf(endX), this.offsetHalf(endY));
    }

    /**
     * Finishes the current figure as closed.
     */
    @Override
    public void closePath2() {
        // These calls carry no coordinates, so they pass straight through.
        this.inner.closePath2();
    }

    /**
     * Finishes off the path.
     */
    @Override
    public void finish3() {
        this.inner.finish3();
    }


    /**
     * Offsets by half integer
     *
     * @param value in
     * @return out
     */
    private float offsetHalf(float value) {
        return value + 0.5f;
    }
}
