/*
 * Adapts a RotatedRectangleShape, built from a radius and transform, to the outline interface.
 * Each draw direction goes straight to the shape's matching method with the same node and options.
 */
package com.belvovio.signature.internal.c.a.i.internal.outlines;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.shapes3.RotatedRectangleShape;
import com.belvovio.signature.internal.stroke.PathConsumer;

import java.awt.geom.AffineTransform;

/**
 * Draws an outline of transformed rectangle on the given path receiver
 *
 */
public class TransformedOutline implements Outline {
    /**
     * Built once in the constructor and shared by every later draw call.
     */
    private final RotatedRectangleShape renderer;

    public TransformedOutline(float radius, AffineTransform transform) {
        this.renderer = new RotatedRectangleShape(radius, transform);
    }

    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        renderer.drawReversed(gateway, root, options);
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        renderer.drawForward(gateway, root, options);
    }
}
