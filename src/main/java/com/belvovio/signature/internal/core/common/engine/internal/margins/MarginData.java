/*
 * Holds a start point, an end value and bounds that the line end computes from the end's
 * coordinates. The static create factory chooses between this plain form and CompoundMarginData.
 */
package com.belvovio.signature.internal.core.common.engine.internal.margins;

import com.belvovio.signature.internal.core.common.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.linecap2.CompositeAlignment;
import com.belvovio.signature.internal.linecap2.LineEnd;

import java.util.List;

public class MarginData {
    public PointF2 start;
    public Rect2 bounds;
    public PointF2 end;

    protected MarginData(LineEnd lineEnd, float startX, float startY, float endX, float endY) {
        this(lineEnd, new PointF2(startX, startY), new PointF2(endX, endY));
    }

    protected MarginData(LineEnd lineEnd, PointF2 start, PointF2 end) {
        this.start = start;
        // Bounds depend only on the end coordinates; the endpoint finders pass a direction vector
        // here, not a point.
        bounds = lineEnd.getNormal(end.getX(), end.getY());
        this.end = end;
    }

    public boolean isCompound() {
        return false;
    }

    public List<MarginData> getChildren() {
        // Callers must check isCompound first, since plain margin data has no children.
        throw new UnsupportedOperationException("Not CompoundMarginData does not support CompoundMargins");
    }

    public static MarginData create(LineEnd lineEnd, float startX, float startY, float endX, float endY) {
        return create(lineEnd, new PointF2(startX, startY), new PointF2(endX, endY));
    }

    public static MarginData create(LineEnd lineEnd, PointF2 start, PointF2 end) {
        // A closed line end must be a CompositeAlignment, or the cast throws ClassCastException.
        if (lineEnd.isClosed()) {
            return new CompoundMarginData((CompositeAlignment) lineEnd, start, end);
        }
        return new MarginData(lineEnd, start, end);
    }
}
