/*
 * Builds a StrokePen from a Pen2. It converts the pen's brush through BrushConverter.createBrush
 * and copies width, caps, join, miter limit, dash settings and alignment one by one.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.core.lib.base.graphics.drawing.Pen2;
import com.belvovio.signature.internal.core.lib.base.graphics.geometry.TransformMatrix;
import com.belvovio.signature.internal.core.lib.base.graphics.imaging.StrokePen;

public final class PenConverter {
    public static StrokePen createPen(Pen2 pen, TransformMatrix wt) {
        // An unknown brush type throws here, before any pen setting is copied.
        StrokePen p = new StrokePen(BrushConverter.createBrush(pen.getBrush()));
        p.setWidth(pen.getWidth());
        p.setStartCap(pen.getStartCap());
        p.setEndCap(pen.getEndCap());
        p.setLineJoin(pen.getLineJoin());
        // The miter limit is capped at 10000. A limit of 25000 becomes 10000, and values at or
        // below the cap pass unchanged.
        p.setMiterLimit(pen.getMiterLimit() > 10000.0f ? 10000.0f : pen.getMiterLimit());
        p.setDashOffset(pen.getDashOffset());
        p.setDashPattern(pen.getDashPattern());
        p.setAlignment(pen.getAlignment());
        p.setDashStyle(pen.getDashStyle());
        return p;
    }
}
