package com.belvovio.signature.internal.render.path;

import com.belvovio.signature.internal.core.common.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.core.common.engine.graphics.geometry.Geometry;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeBuilder;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeLayer;

/**
 * Path drawer that joins consecutive segments and closes subpaths back to their start.
 */
public class OutlinePathDrawer extends PathDrawer {
    /**
     * Initializes a new instance bound to the specified stroke builder.
     *
     * @param builder The stroke builder.
     */
    public OutlinePathDrawer(StrokeBuilder builder) {
        super(builder);
    }

    /**
     * Flushes, then begins a new subpath at the specified point.
     */
    @Override
    public void moveTo(float x, float y) {
        // Flushes the previous subpath's output before moveTo resets the shared state.
        finish();
        super.moveTo(x, y);
    }

    /**
     * Closes the current subpath by drawing back to its start.
     */
    @Override
    public void closePath() {
        // The closing segment is drawn only when the current point is not already within 1e-7 of
        // the subpath start.
        if (!Geometry.nearlyEqual(this.state.currentPoint, this.state.subpathStart, 1.0E-7f)) {
            lineTo(this.state.subpathStart.getX(), this.state.subpathStart.getY());
        }
        for (StrokeLayer layer : this.layers) {
            float x = this.state.subpathStart.getX();
            float y = this.state.subpathStart.getY();
            float leftX = layer.firstMargin.left;
            float topY = layer.firstMargin.top;
            float rightX = layer.firstMargin.right;
            float bottomY = layer.firstMargin.bottom;
            layer.leftJoinStart = null;
            layer.leftJoinEnd = null;
            layer.rightJoinStart = null;
            layer.rightJoinEnd = null;
            // Joins the last segment to the first one using the first edge's direction and margin,
            // so the closed outline has a joint at the start.
            drawSegment(layer, this.state.edgeDirection, layer.firstMargin);
            if (layer.leftJoinStart != null) {
                this.output.joinLeftAt(layer, layer.leftJoinStart);
                this.output.closeLeftAt(layer, layer.leftJoinEnd);
                finishSegment(layer);
            } else {
                finishSegment(layer);
            }
            if (layer.rightJoinStart != null) {
                this.output.joinRightAt(layer, layer.rightJoinStart);
                this.output.closeRightAt(layer, layer.rightJoinEnd);
                // The right edge restarts at the join start with zero offset, because join points
                // are absolute. Without a join it restarts at the start point shifted by the first
                // right margin.
                emitMove(layer, layer.rightJoinStart.getX(), layer.rightJoinStart.getY(), 0.0f, 0.0f);
            } else {
                emitMove(layer, x, y, rightX, bottomY);
            }
        }
        finish();
    }

    /**
     * Flushes, then signals the end of the path.
     */
    @Override
    public void pathDone() {
        // Pending contours are flushed before the builder is told the path has ended.
        finish();
        super.pathDone();
    }

    /**
     * Starts the edge if the layer has no points yet, then lets the layer's joiner
     * connect the previous direction with the new one.
     */
    @Override
    protected void drawSegment(StrokeLayer layer, PointF2 normal, MarginRect margin) {
        // Only the first segment of a contour starts an edge; later segments are just joined to
        // the previous one.
        if (layer.contour.size() == 0) {
            drawEdge(layer, normal, margin);
        }
        // Reversal between the previous and new direction lets the joiner treat a U-turn
        // differently from an ordinary corner.
        boolean templateInverted = Geometry.isReversed(this.state.lastDirection.getX(), this.state.lastDirection.getY(), normal.getX(), normal.getY());
        layer.joiner.join(this.output, layer, normal, margin, templateInverted);
    }

}
