package com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paint.Paint.PaintOptions;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

/**
 * This is a helper interface to paint a line ending.
 */
public interface PathPainter {
    /**
     * In the painters shown, paintFill draws with the bounds offsets negated, which mirrors the
     * shape through the origin; paintStroke uses them as given.
     */
    void paintFill(PathSink sink, MarginData data, PaintOptions style);

    void paintStroke(PathSink sink, MarginData data, PaintOptions style);
}
