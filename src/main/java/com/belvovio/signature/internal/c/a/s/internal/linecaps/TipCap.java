/*
 * Draws a four-corner end from the control points and cuts the line back to it. prepare builds the
 * corners, finds where the first and last parts of the end segment cross the near edge of the
 * corners, and trims the first and last subpaths by the counts found. stroke then ends the line at
 * each crossing found, and fill outlines the corners. prepare must run first, since the other two
 * read its results.
 */
package com.belvovio.signature.internal.c.a.s.internal.linecaps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

/**
 * The TipCap - four-corner arrow end; the line is trimmed and ended at the
 * cap's intersections with the path.
 */
public class TipCap extends ArrowCapBase {
    public TipCap(final float radius, final PathWriter path,
                  final PointF2 startPoint, final PointF2 endPoint,
                  final PointF2 controlPoint1, final PointF2 controlPoint2) {
        super(radius, path, startPoint, endPoint, controlPoint1, controlPoint2);
    }

    @Override
    public void prepare() {
        updateEndpoints(controlPoint2, controlPoint1);
        swapPoints(corner1, corner3);
        swapPoints(corner2, corner4);

        startIntersection = findIntersection(endSegment.first().elements());
        endIntersection = findIntersection(endSegment.last().elements());

        skipLast(lineStyle.getPath().getFirstSubPath(), startIntersection.getCount());
        skipLast(lineStyle.getPath().getLastSubPath(), endIntersection.getCount());
    }

    @Override
    public void stroke() {
        // A null point means no crossing was found, so that end adds nothing.
        if (startIntersection.getPoint() != null) {
            lineStyle.lineTo(startIntersection.getPoint().getX(), startIntersection.getPoint().getY());
        }
        if (endIntersection.getPoint() != null) {
            lineStyle.quadTo(endIntersection.getPoint().getX(), endIntersection.getPoint().getY());
        }
    }

    @Override
    public void fill() {
        lineStyle.moveTo(corner1.getX(), corner1.getY());
        lineStyle.lineTo(corner2.getX(), corner2.getY());
        lineStyle.lineTo(corner4.getX(), corner4.getY());
        lineStyle.lineTo(corner3.getX(), corner3.getY());
    }
}
