/*
 * Base for simple caps built only from the margin's start point and its two cap offsets. drawStart
 * passes the offsets swapped, second then first, while drawEnd passes them in order. A subclass
 * drawing from the first offset to the second therefore walks them in opposite order at the two
 * ends. The end point and the margins argument are not used.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.core.shared.base.internal.linecap.LineDecorator;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

/**
 * Base class for cap adorners.
 */
abstract class CapBase implements LineDecorator {
    public void drawStart(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        drawCap(path,
                margin.start.getX(),
                margin.start.getY(),
                margin.bounds.dx2,
                margin.bounds.dy2,
                margin.bounds.dx1,
                margin.bounds.dy1);
    }

    public void drawEnd(PathSink path, MarginData margin, LineSegment2.Shape2 margins) {
        drawCap(path,
                margin.start.getX(),
                margin.start.getY(),
                margin.bounds.dx1,
                margin.bounds.dy1,
                margin.bounds.dx2,
                margin.bounds.dy2);
    }

    protected abstract void drawCap(
            PathSink path,
            float x, float y,
            float dx1, float dy1,
            float dx2, float dy2);
}
