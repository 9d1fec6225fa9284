/*
 * Base for cap shapes that combine a vector of the root node with the geometry of each child node.
 * When the root has children, each child is drawn once against the root; without children, the
 * root is paired with itself. Forward passes the root's first vector and the node's vectors in (a,
 * b) order. Reversed passes the root's second vector and the node's vectors in (b, a) order.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.decorations.Decoration;
import com.belvovio.signature.internal.stroke.PathConsumer;

/**
 * A shape to be drawn on two vectors
 *
 */
abstract class AbstractTwoPointShape implements Decoration {
    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        if (root.hasChildren()) {
            for (PathNode item : root.getChildren()) {
                drawSegmentReversed(gateway, root, item);
            }
        } else {
            drawSegmentReversed(gateway, root, root);
        }
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        if (root.hasChildren()) {
            for (PathNode item : root.getChildren()) {
                drawSegmentForward(gateway, root, item);
            }
        } else {
            drawSegmentForward(gateway, root, root);
        }
    }

    private void drawSegmentReversed(PathConsumer gateway,
                                     PathNode root, PathNode node) {
        // The root's b vector goes with the swapped node vectors, so a subclass sees the same
        // argument layout in both directions.
        drawSegment(gateway,
            root.vector.bx, root.vector.by,
            node.origin.x(), node.origin.y(),
            node.vector.bx, node.vector.by,
            node.vector.ax, node.vector.ay);
    }

    private void drawSegmentForward(PathConsumer gateway,
                                    PathNode root, PathNode node) {
        drawSegment(gateway,
            root.vector.ax, root.vector.ay,
            node.origin.x(), node.origin.y(),
            node.vector.ax, node.vector.ay,
            node.vector.bx, node.vector.by);
    }

    /**
     * rootNodeX and rootNodeY carry a vector of the root node, not a point; origX and origY are
     * the origin of the node being drawn.
     */
    protected abstract void drawSegment(PathConsumer gateway,
                                        float rootNodeX, float rootNodeY,
                                        float origX, float origY,
                                        float ax, float ay,
                                        float bx, float by);
}
