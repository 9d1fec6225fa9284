/*
 * Both methods ignore their arguments and emit nothing, so a sink passed in receives no calls at
 * all.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paint.Paint.PaintOptions;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

/**
 * Silently skips painting.
 */
public class EmptyPathPainter implements PathPainter {
    @Override
    public void paintFill(PathSink sink, MarginData data, PaintOptions style) {
    }

    @Override
    public void paintStroke(PathSink sink, MarginData data, PaintOptions style) {
    }
}
