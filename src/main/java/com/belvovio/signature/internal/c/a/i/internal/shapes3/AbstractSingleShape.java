/*
 * Base for cap shapes placed on a single path node. Each draw direction passes the node's origin
 * and its two vectors to the subclass's drawSegment, and the forward call keeps the (a, b) order.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.decorations.Decoration;
import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * A shape to be drawn on one vector
 *
 */
abstract class AbstractSingleShape implements Decoration {
    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        // reversed direction swaps the two vectors
        drawSegment(gateway, root.origin.x(), root.origin.y(),
            root.vector.bx, root.vector.by, root.vector.ax, root.vector.ay);
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        drawSegment(gateway, root.origin.x(), root.origin.y(),
            root.vector.ax, root.vector.ay, root.vector.bx, root.vector.by);
    }

    /**
     * Implementations get the vectors already ordered for the direction, so they need no direction
     * flag.
     */
    protected abstract void drawSegment(PathConsumer gateway, float origX, float origY,
                                        float ax, float ay, float bx, float by);
}
