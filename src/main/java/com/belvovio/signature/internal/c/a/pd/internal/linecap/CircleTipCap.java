/*
 * Start-of-path variant of CircleCap with the same flow as ArrowBaseCap. Two crossings are found
 * by findCircleIntersection on the start side, and the start segment is trimmed by their counts.
 * updatePath later adds the crossing points to the path's front and back, while the outline itself
 * comes from CircleCap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

import java.util.Iterator;

public class CircleTipCap extends CircleCap {

    public CircleTipCap(float strokeWidth, GraphicsPath2 gp, FloatPoint startPoint, FloatPoint endPoint,
                        FloatPoint innerStartPoint, FloatPoint innerEndPoint) {
        super(strokeWidth, gp, startPoint, endPoint, innerStartPoint, innerEndPoint);
    }

    @Override
    public void buildPath() {
        computeStrokeEnds(endPoint, startPoint);
        Iterator segIter = startSide.getSegments().iterator();
        // Forward segments give the count for the start segment's first point, reversed segments
        // the count for its second point.
        startIntersection = findCircleIntersection(segIter);
        segIter = startSide.getReversedSegments().iterator();
        endIntersection = findCircleIntersection(segIter);
        trimStart(path.getStartSegment().getFirstPoint(), startIntersection.getCount());
        trimStart(path.getStartSegment().getSecondPoint(), endIntersection.getCount());
    }

    @Override
    public void updatePath() {
        // buildPath must have run; a null crossing point leaves that side of the path unchanged.
        if (startIntersection.getPoint() != null) {
            path.addPoint(startIntersection.getPoint().getX(),
                    startIntersection.getPoint().getY());
        }
        if (endIntersection.getPoint() != null) {
            path.addPointBack(endIntersection.getPoint().getX(),
                    endIntersection.getPoint().getY());
        }
    }
}
