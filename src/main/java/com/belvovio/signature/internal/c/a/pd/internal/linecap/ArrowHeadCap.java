/*
 * Builds an arrow-style cap at the end of a stroked path, mirroring ArrowBaseCap. It works from
 * the inner points and walks the end side backwards to find two crossings. It then trims the
 * path's end segment by their counts, and updatePath later joins the crossings back onto the path.
 * buildPath must run before updatePath, which reads the stored intersections.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSegment;

import java.util.Iterator;

public class ArrowHeadCap extends ArrowCapBase {

    public ArrowHeadCap(float strokeWidth, GraphicsPath2 gp, FloatPoint startPoint, FloatPoint endPoint,
                        FloatPoint innerStartPoint, FloatPoint innerEndPoint) {
        super(strokeWidth, gp, startPoint, endPoint, innerStartPoint, innerEndPoint);
    }

    @Override
    public void buildPath() {

        computeStrokeEnds(innerEndPoint, innerStartPoint);
        // Each outer/inner pair that computeStrokeEnds sets is handed on to computeOffsetEnds, so
        // these two calls must come after it.
        computeOffsetEnds(outerStart, innerStart);
        computeOffsetEnds(outerEnd, innerEnd);

        // reverseIterator walks the end side from its last segment backwards, for both the plain
        // and the reversed segment lists.
        Iterator<PathSegment> segIter = endSide.getSegments().reverseIterator();

        startIntersection = findSideIntersection(segIter);
        segIter = endSide.getReversedSegments().reverseIterator();
        endIntersection = findSideIntersection(segIter);

        trimEnd(path.getEndSegment().getFirstPoint(), startIntersection
                .getCount());
        trimEnd(path.getEndSegment().getSecondPoint(), endIntersection
                .getCount());
    }

    @Override
    public void updatePath() {
        if (startIntersection.getPoint() != null) {
            // The start crossing is reached with a line from the current point, while the end
            // crossing goes in through addPointAlt; null points are skipped.
            path.lineTo(startIntersection.getPoint().getX(), startIntersection
                    .getPoint().getY());
        }
        if (endIntersection.getPoint() != null) {
            path.addPointAlt(endIntersection.getPoint().getX(), endIntersection
                    .getPoint().getY());
        }
    }

    @Override
    public void computeGeometry() {
        // The winding here is outer start, outer end, inner end, inner start.
        path.moveTo(outerStart.getX(), outerStart.getY());
        path.lineTo(outerEnd.getX(), outerEnd.getY());
        path.lineTo(innerEnd.getX(), innerEnd.getY());
        path.lineTo(innerStart.getX(), innerStart.getY());
    }
}
