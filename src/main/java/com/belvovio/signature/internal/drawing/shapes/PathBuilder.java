/*
 * Collects path commands received through PathSink into a single GeneralPath, passing each call
 * straight to the matching GeneralPath method. ShapeRenderer uses three of these builders, one
 * each for the fill, stroke and marker outlines.
 */
package com.belvovio.signature.internal.drawing.shapes;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class PathBuilder implements PathSink {
    private GeneralPath path;

    public PathBuilder() {
        this.path = new GeneralPath();
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    @Override
    public void lineTo3(float x, float y) {
        path.lineTo(x, y);
    }

    @Override
    public void quadTo3(float cx, float cy, float x, float y) {
        path.quadTo(cx, cy, x, y);
    }

    @Override
    public void curveTo3(float cx, float cy, float cx1, float cy1, float x, float y) {
        path.curveTo(cx, cy, cx1, cy1, x, y);
    }

    /**
     * getCurrentPoint is null while the path has no segments, so a close that arrives before any
     * moveTo is dropped instead of being recorded.
     */
    @Override
    public void closePath3() {
        // Only close when a current point exists
        if (path.getCurrentPoint() != null) {
            path.closePath();
        }
    }

    @Override
    public void finish() {
        // Do nothing
    }

    /**
     * Returns the live path rather than a snapshot, so commands sent after this call still change
     * the returned shape.
     */
    public Shape getShape() {
        return path;
    }
}
