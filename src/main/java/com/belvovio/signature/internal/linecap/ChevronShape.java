/*
 * Builds a chevron line cap around the end of a path. buildChevron derives four points from the
 * last segment: a tip ahead of the end point, a base behind it and two wings beside it, each
 * headHeight from the end point. findHit intersects the line from base to a given point with a
 * border edge, so buildChevron must run first. Subclasses keep the results in leftHit and
 * rightHit.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.PathPoint;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.StrokeStyle;
import java.util.Iterator;

public abstract class ChevronShape extends PathShape {
    /**
     * Top of the chevron.
     */
    protected PointF2 tip;
    /**
     * Center of the base of the chevron.
     */
    protected PointF2 base;
    /**
     * Left wing point of the chevron.
     */
    protected PointF2 leftWing;
    /**
     * Right wing point of the chevron.
     */
    protected PointF2 rightWing;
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

    protected ChevronShape(float size, StrokeStyle style, PointF2 pointOne, PointF2 pointTwo, PointF2 pointThree, PointF2 pointFour) {
        super(size, style, pointOne, pointTwo, pointThree, pointFour);
    }

    /**
     * The two points must differ, since c divides. Example: size 1, pathN_1 (0,0) and pathN (4,0)
     * give base (1.879, 0), tip (6.121, 0), leftWing (4, 2.121) and rightWing (4, -2.121).
     */
    protected void buildChevron(PointF2 pathN_1, PointF2 pathN) {
        // Sizes of 1 or less are scaled by √4.5 (about 2.121), while larger sizes are used as they
        // are. So headHeight is 2.121 for size 1 but 2 for size 2.
        float factor = (size <= 1) ? (float) Math.sqrt(4.5F) : 1.0F;
        float headHeight = size * factor;
        float a = Math.abs(pathN_1.getY() - pathN.getY());
        float b = Math.abs(pathN_1.getX() - pathN.getX());
        float c = (float) Math.sqrt((a * a) + (b * b));

        float proportionA = a / c;
        float proportionB = b / c;

        float offsetY = (headHeight / 1) * proportionA;
        float offsetX = (headHeight / 1) * proportionB;

        float midX;
        float midY;

        float topY;
        float topX;

        // The base steps back toward pathN_1 and the tip steps forward away from it by the same
        // per-axis offset.
        if (pathN_1.getX() < pathN.getX()) {
            midX = pathN.getX() - offsetX;
            topX = pathN.getX() + offsetX;
        } else {
            midX = pathN.getX() + offsetX;
            topX = pathN.getX() - offsetX;
        }
        if (pathN_1.getY() < pathN.getY()) {
            midY = pathN.getY() - offsetY;
            topY = pathN.getY() + offsetY;
        } else {
            midY = pathN.getY() + offsetY;
            topY = pathN.getY() - offsetY;
        }

        PointF2 d1 = new PointF2(pathN.getX() - midX, pathN.getY() - midY);
        PointF2 d2;
        // d2 is perpendicular to d1: (0,1) when d1 is horizontal, else (1, -dx/dy). It is then
        // scaled to headHeight.
        if (d1.getY() == 0) {
            d2 = new PointF2(-d1.getY() / d1.getX(), 1);
        } else {
            d2 = new PointF2(1, -d1.getX() / d1.getY());
        }
        d2 = scalePoint(d2, size * factor);
        float leftX = Math.abs(d2.getX());
        float leftY = Math.abs(d2.getY());
        // Wings are offset from pathN itself, not from the base. The per-quadrant signs keep
        // leftWing on the same side of d1 whatever the direction.
        if (d1.getX() > 0) {
            if (d1.getY() > 0) {
                leftWing = new PointF2(pathN.getX() - leftX, pathN.getY() + leftY);
                rightWing = new PointF2(pathN.getX() + leftX, pathN.getY() - leftY);
            } else {
                leftWing = new PointF2(pathN.getX() + leftX, pathN.getY() + leftY);
                rightWing = new PointF2(pathN.getX() - leftX, pathN.getY() - leftY);
            }
        } else {
            if (d1.getY() > 0) {
                leftWing = new PointF2(pathN.getX() - leftX, pathN.getY() - leftY);
                rightWing = new PointF2(pathN.getX() + leftX, pathN.getY() + leftY);
            } else {
                leftWing = new PointF2(pathN.getX() + leftX, pathN.getY() - leftY);
                rightWing = new PointF2(pathN.getX() - leftX, pathN.getY() + leftY);
            }
        }

        tip = new PointF2(topX, topY);
        base = new PointF2(midX, midY);
    }

    /**
     * base is set only by buildChevron, so that call must come first.
     */
    protected Intersection findHit(PointF2 point, Iterator<PathPoint> points) {
        return findIntersection(base, point, points);
    }
}
