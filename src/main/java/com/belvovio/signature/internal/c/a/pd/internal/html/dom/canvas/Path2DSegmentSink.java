/*
 * Receives move, line, cubic-curve and close events from a SegmentSink walk and replays each as
 * the matching call on the Path2D it was given. Float coordinates widen to double here and Path2D
 * narrows them back, so every value reaches the builder unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.SegmentSink;

public class Path2DSegmentSink extends SegmentSink {
    private Path2D path;

    public Path2DSegmentSink(Path2D path) {
        this.path = path;
    }

    /* Event Handlers: */

    @Override
    protected void onMoveTo(FloatPoint point) {
        path.moveTo(point.getX(), point.getY());
    }


    @Override
    protected void onLineTo(FloatPoint point) {
        path.lineTo(point.getX(), point.getY());
    }


    @Override
    protected void onCurveTo(FloatPoint control1, FloatPoint control2, FloatPoint point) {
        path.bezierCurveTo(control1.getX(), control1.getY(), control2.getX(), control2.getY(), point.getX(), point.getY());
    }


    @Override
    protected void onClosePath()
    {
        path.closePath();
    }
}
