/*
 * Describes a margin by a start point, an end point, and bounds looked up from the contour at the
 * end point's coordinates; closed contours get a CompoundMargin instead.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.outline;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.geometry.contour.CompoundAlignment;
import com.belvovio.signature.internal.geometry.contour.Contour;

import java.util.List;

public class Margin2 {
    protected Margin2(final Contour contour, final PointF2 start, final PointF2 end) {
        super();
        this.startPoint = start;
        // The offset is taken at the end point's x and y, which the finders set to a tangent
        // direction.
        this.bounds = contour.getOffsetAt(end.getX(), end.getY());
        this.endPoint = end;
    }

    public boolean isCompound() {
        return false;
    }

    public List<Margin2> getCompoundMargins() {
        // Callers are expected to test isCompound first; the plain margin throws here.
        throw new UnsupportedOperationException("Not CompoundMarginData does not support CompoundMargins");
    }

    public static Margin2 create(Contour contour, PointF2 start, PointF2 end) {
        // A closed contour is cast to CompoundAlignment, so any other closed type fails with
        // ClassCastException.
        if (contour.isClosed()) {
            return new CompoundMargin((CompoundAlignment) contour, start, end);
        }
        return new Margin2(contour, start, end);
    }

    public static Margin2 create(Contour contour, float startX, float startY, float endX, float endY) {
        PointF2 start = new PointF2(startX, startY);
        PointF2 end = new PointF2(endX, endY);
        return create(contour, start, end);
    }

    public BoundingBox bounds;
    public PointF2 startPoint;
    public PointF2 endPoint;
}
