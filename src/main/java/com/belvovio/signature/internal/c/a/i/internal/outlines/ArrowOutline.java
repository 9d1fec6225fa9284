/*
 * Appends a closed triangle at a path node's origin, pointing along or against the node's
 * direction. Both draw methods pass the origin and the node's two vectors to appendArrow, and the
 * reversed call negates both vectors.
 */
package com.belvovio.signature.internal.c.a.i.internal.outlines;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * Draws an arrow on the given path consumer
 *
 */
public class ArrowOutline implements Outline {
    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        appendArrow(gateway, root.origin.x(), root.origin.y(),
            -root.vector.ax, -root.vector.ay,
            -root.vector.bx, -root.vector.by);
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        appendArrow(gateway, root.origin.x(), root.origin.y(),
            root.vector.ax, root.vector.ay,
            root.vector.bx, root.vector.by);
    }

    private void appendArrow(PathConsumer gateway, float x, float y,
                             float ax, float ay, float bx, float by) {
        // The corners are origin + a, origin plus a turned a quarter turn, and origin + b; with
        // origin (0,0), a=(1,0) and b=(-1,0) the triangle is (1,0), (0,1), (-1,0).
        gateway.moveTo(x + ax, y + ay);
        gateway.lineTo(x - ay, y + ax);
        gateway.lineTo(x + bx, y + by);
        gateway.close();
    }
}
