/*
 * Builds an arrow-head line cap from the last segment of a path: a triangle whose tip sits on the
 * path end and whose base crosses the path behind it. buildHead fills center, leftEnd and rightEnd
 * and must run before findHit, which reads leftEnd and rightEnd to find where a border edge
 * crosses the base. Subclasses keep those results in leftHit and rightHit.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.PathPoint;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.StrokeStyle;
import java.util.Iterator;

public abstract class ArrowHead extends PathShape {

    /**
     * Center of the arrow head.
     */
    protected PointF2 center;

    /**
     * Left point of the arrow head.
     */
    protected PointF2 leftEnd;

    /**
     * Right point of the arrow head.
     */
    protected PointF2 rightEnd;

    /**
     * Intersection found on the first edge.
     * Null point is allowed.
     */
    protected Intersection leftHit;

    /**
     * Intersection found on the second edge.
     * Null point is allowed.
     */
    protected Intersection rightHit;

    protected ArrowHead(float size, StrokeStyle style, PointF2 pointOne, PointF2 pointTwo, PointF2 pointThree, PointF2 pointFour) {
        super(size, style, pointOne, pointTwo, pointThree, pointFour);
    }

    /**
     * Places an equilateral triangle of side 2*size with its tip at pathN and its base centred
     * size*√3 back toward pathN_1. The two points must differ, since their distance c is a
     * divisor. Example: size 1, pathN_1 (0,0) and pathN (4,0) give base centre (2.268, 0), leftEnd
     * (2.268, 1), rightEnd (2.268, -1) and center (4, 0).
     */
    protected void buildHead(PointF2 pathN_1, PointF2 pathN) {
        float headHeight = 2.0F * size;
        float triangleSide = headHeight * (float) Math.sqrt(3);
        float a = Math.abs(pathN_1.getY() - pathN.getY());
        float b = Math.abs(pathN_1.getX() - pathN.getX());
        float c = (float) Math.sqrt((a * a) + (b * b));

        float proportionA = a / c;
        float proportionB = b / c;

        float offsetY = (triangleSide / 2) * proportionA;
        float offsetX = (triangleSide / 2) * proportionB;

        float midX;
        float midY;
        // The offsets are magnitudes, so each axis takes its sign here to move the base centre
        // back toward pathN_1.
        if (pathN_1.getX() < pathN.getX()) {
            midX = pathN.getX() - offsetX;
        } else {
            midX = pathN.getX() + offsetX;
        }
        if (pathN_1.getY() < pathN.getY()) {
            midY = pathN.getY() - offsetY;
        } else {
            midY = pathN.getY() + offsetY;
        }

        PointF2 d1 = new PointF2(pathN.getX() - midX, pathN.getY() - midY);
        PointF2 d2;
        // d2 is perpendicular to d1. It is (0,1) for a horizontal d1, and otherwise (1, -dx/dy),
        // whose dot product with d1 is zero.
        if (d1.getY() == 0) {
            d2 = new PointF2(-d1.getY() / d1.getX(), 1);
        } else {
            d2 = new PointF2(1, -d1.getX() / d1.getY());
        }
        d2 = scalePoint(d2, size);
        float leftX = Math.abs(d2.getX());
        float leftY = Math.abs(d2.getY());
        // Signs are chosen per quadrant so that leftEnd stays on the same side of d1 for every
        // heading. The cross product of d1 with the left offset stays positive.
        if (d1.getX() > 0) {
            if (d1.getY() > 0) {
                leftEnd = new PointF2(midX - leftX, midY + leftY);
                rightEnd = new PointF2(midX + leftX, midY - leftY);
            } else {
                leftEnd = new PointF2(midX + leftX, midY + leftY);
                rightEnd = new PointF2(midX - leftX, midY - leftY);
            }
        } else {
            if (d1.getY() > 0) {
                leftEnd = new PointF2(midX - leftX, midY - leftY);
                rightEnd = new PointF2(midX + leftX, midY + leftY);
            } else {
                leftEnd = new PointF2(midX + leftX, midY - leftY);
                rightEnd = new PointF2(midX - leftX, midY + leftY);
            }
        }
        center = new PointF2(pathN.getX(), pathN.getY());
    }

    /**
     * Returns the first crossing of the edge points with the base leftEnd–rightEnd.
     */
    protected Intersection findHit(Iterator<PathPoint> points) {
        return findIntersection(leftEnd, rightEnd, points);
    }
}
