/*
 * Writes straight-line geometry around the margin's start point, negating the offsets for the
 * reversed variants. The PathSink variants emit a closed triangle. The PathConsumer variants
 * append a single line from the consumer's current point and use only the first offset.
 */
package com.belvovio.signature.internal.c.a.b.internal.emitters;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;

public class RoundedCornerWriter implements CurveEmitter {
    @Override
    public void appendReversed(PathSink sink, MarginData margin, Shape2 shape) {
        emitCorner(sink, margin.start.getX(), margin.start.getY(), -margin.bounds.x1, -margin.bounds.y1, -margin.bounds.x2,
                -margin.bounds.y2);
    }

    @Override
    public void appendForward(PathSink sink, MarginData margin, Shape2 shape) {
        emitCorner(sink, margin.start.getX(), margin.start.getY(), margin.bounds.x1, margin.bounds.y1, margin.bounds.x2, margin.bounds.y2);
    }

    @Override
    public void appendReversed(PathConsumer consumer, MarginData margin, Shape2 shape) {
        emitEdge(consumer, margin.start.getX(), margin.start.getY(), -margin.bounds.x1, -margin.bounds.y1, true);
    }

    @Override
    public void appendForward(PathConsumer consumer, MarginData margin, Shape2 shape) {
        emitEdge(consumer, margin.start.getX(), margin.start.getY(), margin.bounds.x1, margin.bounds.y1, false);
    }

    private void emitCorner(PathSink sink, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        // The triangle's vertices are start+d1, start+d1 turned a quarter ((dx,dy) becomes
        // (-dy,dx)), and start+d2; for example, start (0,0), d1 (1,0) and d2 (-1,0) give (1,0),
        // (0,1) and (-1,0).
        sink.moveTo(x + dx1, y + dy1);
        sink.lineTo2(x - dy1, y + dx1);
        sink.lineTo2(x + dx2, y + dy2);
        sink.closePath2();
    }

    /**
     * The outer flag, set only by the reversed variant, selects lineToFirstOuter over lineToFirst.
     */
    private void emitEdge(PathConsumer consumer, float x, float y, float dx, float dy, boolean outer) {
        if (outer) {
            consumer.lineToFirstOuter(x - dy, y + dx);
        } else {
            consumer.lineToFirst(x - dy, y + dx);
        }
    }
}
