/*
 * Exposes a LineEndPainter through the PathPainter interface, so code that expects a line end
 * drawer can use this cap. The constructor builds the delegate from the given value and transform.
 * Both paint methods pass their three arguments through unchanged.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paint.Paint.PaintOptions;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.LineEndPainter;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

import java.awt.geom.AffineTransform;

/**
 * Api expecting line end drawer.
 */
public class LineEndAdapter implements PathPainter {
    /**
     * The delegate is built once in the constructor and reused by every paint call on this
     * adapter.
     */
    private final LineEndPainter delegate;

    public LineEndAdapter(float v, AffineTransform transform) {
        delegate = new LineEndPainter(v, transform);
    }

    @Override
    public void paintFill(PathSink pathSink, MarginData accept, PaintOptions paintOptions) {
        delegate.paintFill(pathSink, accept, paintOptions);
    }

    @Override
    public void paintStroke(PathSink pathSink, MarginData accept, PaintOptions paintOptions) {
        delegate.paintStroke(pathSink, accept, paintOptions);
    }
}
