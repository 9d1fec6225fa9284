/*
 * Base for strokers whose segment-start handling is just strokeOffset. For every segment and every
 * element, the start point is emitted offset by the box's left and top.
 */
package com.belvovio.signature.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;

public abstract class SegmentStroker extends AbstractStroker {
    public SegmentStroker(PathBuilder context) {
        super(context);
    }

    @Override
    protected void strokeSegment(StrokeElement element, PointF2 tangent, BoundingBox box) {
        this.strokeOffset(element, tangent, box);
    }
}
