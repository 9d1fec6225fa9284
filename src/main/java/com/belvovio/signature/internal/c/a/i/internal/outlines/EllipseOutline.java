/*
 * Appends a closed rounded cap at a path node's origin, built from two cubic curves. Both draw
 * methods pass the origin and the node's two vectors to appendEllipse, and the reversed call
 * negates both vectors.
 */
package com.belvovio.signature.internal.c.a.i.internal.outlines;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * Draws an outline of ellipse on the given path consumer
 *
 */
public class EllipseOutline implements Outline {
    /**
     * The usual handle-length factor for approximating a quarter circle of unit radius with a
     * single cubic Bezier curve.
     */
    private static final float CIRCLE_KAPPA = 0.5522848f;

    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        appendEllipse(gateway, root.origin.x(), root.origin.y(),
            -root.vector.ax, -root.vector.ay,
            -root.vector.bx, -root.vector.by);
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        appendEllipse(gateway, root.origin.x(), root.origin.y(),
            root.vector.ax, root.vector.ay,
            root.vector.bx, root.vector.by);
    }

    private void appendEllipse(PathConsumer gateway, float x, float y,
                               float ax, float ay, float bx, float by) {
        // With origin (0,0), a=(1,0) and b=(-1,0), the curves run from (1,0) to (0,1) to (-1,0), a
        // half circle, and close adds the straight edge back across the diameter.
        gateway.moveTo(x + ax, y + ay);
        gateway.curveTo(x + ax - CIRCLE_KAPPA * ay, y + ay + CIRCLE_KAPPA * ax,
            x - ay + CIRCLE_KAPPA * ax, y + ax + CIRCLE_KAPPA * ay,
            x - ay, y + ax);
        gateway.curveTo(x + by + CIRCLE_KAPPA * bx, y - bx + CIRCLE_KAPPA * by,
            x + bx + CIRCLE_KAPPA * by, y + by - CIRCLE_KAPPA * bx,
            x + bx, y + by);
        gateway.close();
    }
}
