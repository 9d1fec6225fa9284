/*
 * Path segment holding an array of points and an integer kind; transform moves the anchor and
 * every point, and copy rebuilds the point array from each point's Clone.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.segments;

import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.drawing.color.Matrix2;

public class PolySegment extends PathSegment {
    private PointD[] points;

    public final PointD[] getPoints() {
        return points;
    }

    public final void setPoints(PointD[] value) {
        points = value;
    }

    private int kind;

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    @Override
    public void transform(Matrix2 t) {
        anchor.transform(t);
        // The array may be null, in which case only the anchor is transformed.
        PointD[] points = getPoints();
        if (points == null) return;
        for (PointD point : points) {
            point.transform(t);
        }
    }

    @Override
    public PathSegment copy() {
        PolySegment segment = new PolySegment();
        segment.setWeight(getWeight());
        segment.kind = this.kind;
        PointD[] pts = getPoints();
        // A null points array stays null in the copy; otherwise each element is cloned into a new
        // array of the same length.
        if (pts != null) {
            segment.points = new PointD[pts.length];
            PointD[] copies = segment.getPoints();
            for (int i = 0; i < copies.length; ++i)
                copies[i] = pts[i].Clone();
        }
        return segment;
    }
}
