/*
 * Builds an arc from two cubic Bezier quarter curves around the margin's start point, negating
 * both bounds offsets for the reversed variants. The PathSink variants write a self-contained
 * figure: move, two curves, close. The PathConsumer variants only append the two curves to
 * whatever the consumer has open, so the arc is continuous only if its current point is already
 * start+d1; the reversed variant routes them to the outer methods.
 */
package com.belvovio.signature.internal.c.a.b.internal.emitters;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;

public class EllipsePathWriter implements CurveEmitter {
    // Bezier control-point factor for approximating a quarter circle.
    private static final float KAPPA = 0.5522848F;

    @Override
    public void appendReversed(PathSink sink, MarginData margin, Shape2 shape) {
        // Negating the offsets mirrors the figure through the start point: d1 (1,0) and d2 (-1,0)
        // become (-1,0) and (1,0), so the arc bulges to (0,-1) instead of (0,1).
        emitArc(sink, margin.start.getX(), margin.start.getY(), -margin.bounds.x1, -margin.bounds.y1, -margin.bounds.x2,
                -margin.bounds.y2);
    }

    @Override
    public void appendForward(PathSink sink, MarginData margin, Shape2 shape) {
        emitArc(sink, margin.start.getX(), margin.start.getY(), margin.bounds.x1, margin.bounds.y1, margin.bounds.x2, margin.bounds.y2);
    }

    @Override
    public void appendReversed(PathConsumer consumer, MarginData margin, Shape2 shape) {
        emitCurves(consumer, margin.start.getX(), margin.start.getY(), -margin.bounds.x1, -margin.bounds.y1, -margin.bounds.x2,
                -margin.bounds.y2, true);
    }

    @Override
    public void appendForward(PathConsumer consumer, MarginData margin, Shape2 shape) {
        emitCurves(consumer, margin.start.getX(), margin.start.getY(), margin.bounds.x1, margin.bounds.y1, margin.bounds.x2,
                margin.bounds.y2, false);
    }

    private void emitArc(PathSink sink, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        sink.moveTo(x + dx1, y + dy1);
        // This quarter curve runs from start+d1 to start+d1 turned a quarter, where (dx,dy)
        // becomes (-dy,dx), and each control point sits KAPPA along the tangent at its end; with
        // start (0,0) and d1 (1,0), the controls are (1,0.552) and (0.552,1) and the curve ends at
        // (0,1).
        sink.curveTo2(x + dx1 - KAPPA * dy1, y + dy1 + KAPPA * dx1, x - dy1 + KAPPA * dx1, y + dx1 + KAPPA * dy1, x - dy1, y + dx1);
        // This quarter curve ends at start+d2; with d2 (-1,0) its controls are (-0.552,1) and
        // (-1,0.552), so the two curves form a half circle and closePath2 adds the straight
        // diameter.
        sink.curveTo2(x + dy2 + KAPPA * dx2, y - dx2 + KAPPA * dy2, x + dx2 + KAPPA * dy2, y + dy2 - KAPPA * dx2, x + dx2, y + dy2);
        sink.closePath2();
    }

    private void emitCurves(PathConsumer consumer, float x, float y, float dx1, float dy1, float dx2,
                            float dy2, boolean outer) {
        if (outer) {
            consumer.cubicToFirstOuter(x + dx1 - KAPPA * dy1, y + dy1 + KAPPA * dx1, x - dy1 + KAPPA * dx1,
                    y + dx1 + KAPPA * dy1, x - dy1, y + dx1);
            consumer.cubicToFirstOuter(x + dy2 + KAPPA * dx2, y - dx2 + KAPPA * dy2, x + dx2 + KAPPA * dy2,
                    y + dy2 - KAPPA * dx2, x + dx2, y + dy2);
        } else {
            consumer.cubicToFirst(x + dx1 - KAPPA * dy1, y + dy1 + KAPPA * dx1, x - dy1 + KAPPA * dx1,
                    y + dx1 + KAPPA * dy1, x - dy1, y + dx1);
            consumer.cubicToFirst(x + dy2 + KAPPA * dx2, y - dx2 + KAPPA * dy2, x + dx2 + KAPPA * dy2,
                    y + dy2 - KAPPA * dx2, x + dx2, y + dy2);
        }
    }
}
