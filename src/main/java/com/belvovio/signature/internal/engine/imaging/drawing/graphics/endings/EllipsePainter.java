/*
 * Draws a half ellipse around MarginData.origin, closed by a straight edge, using the bounds as
 * start and end offsets. paintFill negates every offset, so the fill and stroke shapes mirror each
 * other through the origin.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paint.Paint.PaintOptions;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

/**
 * Paints ellipse.
 */
public class EllipsePainter implements PathPainter {
    /**
     * {@inheritDoc}
     */
    @Override
    public void paintFill(PathSink sink, MarginData data, PaintOptions style) {
        drawEllipse(sink,
                data.origin.getX(), data.origin.getY(),
                -data.bounds.x0, -data.bounds.y0, -data.bounds.x1, -data.bounds.y1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintStroke(PathSink sink, MarginData data, PaintOptions style) {
        drawEllipse(sink,
                data.origin.getX(), data.origin.getY(),
                data.bounds.x0, data.bounds.y0, data.bounds.x1, data.bounds.y1);
    }

    private void drawEllipse(PathSink sink, float x, float y, float x0, float y0, float x1, float y1) {
        // Two cubic Bezier segments; 0.5522848 is the control point factor
        // of a quarter circle.
        sink.moveTo(x + x0, y + y0);
        // The first arc ends at the start offset turned a quarter turn, origin + (−y0, x0); with
        // origin (0, 0), start (1, 0) and end (−1, 0) the path runs (1, 0), (0, 1), (−1, 0), and
        // closePath then draws the chord back.
        sink.curveTo(
                x + x0 - 0.5522848f * y0, y + y0 + 0.5522848f * x0,
                x - y0 + 0.5522848f * x0, y + x0 + 0.5522848f * y0,
                x - y0, y + x0);
        sink.curveTo(
                x + y1 + 0.5522848f * x1, y - x1 + 0.5522848f * y1,
                x + x1 + 0.5522848f * y1, y + y1 - 0.5522848f * x1,
                x + x1, y + y1);
        sink.closePath();
    }
}
