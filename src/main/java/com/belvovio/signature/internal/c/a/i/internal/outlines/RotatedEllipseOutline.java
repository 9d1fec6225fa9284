/*
 * Adapts a RotatedEllipseShape, built from the given radius and transform, to the outline
 * interface. The shape is created once in the constructor, and every draw call is passed to its
 * drawReversed with the same node and options.
 */
package com.belvovio.signature.internal.c.a.i.internal.outlines;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.shapes3.RotatedEllipseShape;
import com.belvovio.signature.internal.stroke.PathConsumer;

import java.awt.geom.AffineTransform;

/**
 * Draws an outline of transformed ellipse on the given path consumer
 *
 */
public class RotatedEllipseOutline implements Outline {
    /**
     * Created once per outline; it holds the radius and transform for all later draws.
     */
    private final RotatedEllipseShape renderer;

    public RotatedEllipseOutline(float radius, AffineTransform transform) {
        this.renderer = new RotatedEllipseShape(radius, transform);
    }

    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        renderer.drawReversed(gateway, root, options);
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        // both directions are drawn the same way
        renderer.drawReversed(gateway, root, options);
    }
}
