/*
 * Holds a short point count, a PointF2 array and a Base array of segment types, all by reference.
 * pointCount is stored separately and never checked against either array's length.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class PathData extends Entity2 {
    private short pointCount;
    private PointF2[] points;
    private Base[] segmentTypes;

    public short getPointCount() {
        return pointCount;
    }

    public void setPointCount(short value) {
        pointCount = value;
    }

    public PointF2[] getPoints() {
        return points;
    }

    public void setPoints(PointF2[] value) {
        points = value;
    }

    public Base[] getSegmentTypes() {
        return segmentTypes;
    }

    public void setSegmentTypes(Base[] value) {
        segmentTypes = value;
    }

    public PathData() {
    }
}
