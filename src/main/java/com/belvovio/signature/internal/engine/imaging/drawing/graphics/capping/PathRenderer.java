/*
 * Declares the two calls a cap painter answers, paintFill and paintStroke, each writing path
 * segments into a PathSink from MarginData; PainterFactory returns implementations of it, or null
 * for no cap.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.capping;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.paint.Paint.PaintOptions;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

/**
 * This is a helper interface to render shapes.
 */
public interface PathRenderer {
    void paintFill(PathSink consumer, MarginData data, PaintOptions style);

    void paintStroke(PathSink consumer, MarginData data, PaintOptions style);
}
