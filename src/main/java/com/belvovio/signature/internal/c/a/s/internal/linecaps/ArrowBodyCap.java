/*
 * Draws an arrow end on a stroked path in three steps that must run in order. prepare works out
 * the side points from the two control points, finds where the path meets each side point, and
 * trims the first and last subpaths by the counts those searches return. stroke then ends the
 * trimmed line at the points found, and fill outlines the head through the left, center, right and
 * base points.
 */
package com.belvovio.signature.internal.c.a.s.internal.linecaps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

/**
 * The ArrowBodyCap - arrow end whose line is trimmed at the intersections of the
 * cap's side points with the path.
 */
public class ArrowBodyCap extends ArrowBodyCapBase {
    public ArrowBodyCap(final float radius, final PathWriter path,
                        final PointF2 startPoint, final PointF2 endPoint,
                        final PointF2 controlPoint1, final PointF2 controlPoint2) {
        super(radius, path, startPoint, endPoint, controlPoint1, controlPoint2);
    }

    @Override
    public void prepare() {
        updateEndpoints(controlPoint2, controlPoint1);
        swapPoints(leftPoint, rightPoint);

        startTip = findIntersection(leftPoint, endSegment.first().elements());
        endTip = findIntersection(rightPoint, endSegment.last().elements());

        // Trimming uses the counts from both searches above, so it has to follow them.
        skipLast(lineStyle.getPath().getFirstSubPath(), startTip.getCount());
        skipLast(lineStyle.getPath().getLastSubPath(), endTip.getCount());
    }

    @Override
    public void stroke() {
        if (startTip.getPoint() != null) lineStyle.lineTo(startTip.getPoint().getX(), startTip.getPoint().getY());
        if (endTip.getPoint() != null) lineStyle.quadTo(endTip.getPoint().getX(), endTip.getPoint().getY());
    }

    @Override
    public void fill() {
        lineStyle.moveTo(leftPoint.getX(), leftPoint.getY());
        lineStyle.lineTo(center.getX(), center.getY());
        lineStyle.lineTo(rightPoint.getX(), rightPoint.getY());
        lineStyle.lineTo(base.getX(), base.getY());
    }
}
