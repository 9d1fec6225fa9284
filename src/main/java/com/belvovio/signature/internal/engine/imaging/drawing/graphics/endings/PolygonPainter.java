/*
 * Draws a triangle about MarginData.origin whose corners are the start offset, that offset turned
 * a quarter turn to (−y0, x0), and the end offset. paintFill negates every offset, so the fill and
 * stroke shapes mirror each other through the origin.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paint.Paint.PaintOptions;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

/**
 * Draws triangle.
 */
public class PolygonPainter implements PathPainter  {

    @Override
    public void paintFill(PathSink sink, MarginData accept, PaintOptions paintOptions) {
        drawPolygon(sink,
                accept.origin.getX(), accept.origin.getY(),
                -accept.bounds.x0, -accept.bounds.y0, -accept.bounds.x1, -accept.bounds.y1);
    }

    @Override
    public void paintStroke(PathSink sink, MarginData accept, PaintOptions paintOptions) {
        drawPolygon(sink,
                accept.origin.getX(), accept.origin.getY(),
                accept.bounds.x0, accept.bounds.y0, accept.bounds.x1, accept.bounds.y1);
    }

    /**
     * For origin (0, 0), start (1, 0) and end (−1, 0), the corners are (1, 0), (0, 1) and (−1, 0),
     * and closePath joins the last back to the first.
     */
    private void drawPolygon(PathSink sink, float x, float y, float x0, float y0, float x1, float y1) {
        float checkX = x + x0;
        float checkY = y + y0;
        sink.moveTo(checkX, checkY);
        sink.lineTo(x - y0, y + x0);
        sink.lineTo(x + x1, y + y1);
        sink.closePath();
    }
}
