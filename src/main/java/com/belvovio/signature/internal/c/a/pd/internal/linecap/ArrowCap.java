/*
 * Shared geometry for arrowhead caps. computeWings places four points around the end point e0,
 * each at distance d2 from it: basePoint behind it toward s0, tipPoint ahead of it, and leftWing
 * and rightWing on either side. findWingIntersection then tests the stroke outline against the
 * edge from basePoint to a wing. Subclasses call computeWings in prepare before any search, and
 * draw reads the points it stores.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSegment;

import java.util.Iterator;

public abstract class ArrowCap extends LineCapBase {
    protected FloatPoint tipPoint;
    protected FloatPoint basePoint;
    protected FloatPoint leftWing;
    protected FloatPoint rightWing;
    protected Intersection leftIntersection;
    protected Intersection rightIntersection;

    protected ArrowCap(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint innerStart, FloatPoint innerEnd) {
        super(lineWidth, path, startPoint, endPoint, innerStart, innerEnd);
    }

    protected void computeWings(FloatPoint s0, FloatPoint e0) {
        float k = 2.0f;
        // Thin strokes get a relatively larger head: at strokeWidth 1 or less, k2 is sqrt(4.5),
        // about 2.12, so d2 is about 2.12 times the width; wider strokes use d2 equal to the
        // width.
        float k2 = strokeWidth <= 1 ? (float) Math.sqrt(9f / k) : 1.0f;
        float d2 = k2 * strokeWidth;
        float dY = Math.abs(s0.getY() - e0.getY());
        float dX = Math.abs(s0.getX() - e0.getX());
        float d = (float) Math.sqrt(dX * dX + dY * dY);
        // nq and np are the absolute components of the unit vector from s0 to e0, and the
        // comparisons below restore the signs. Coincident s0 and e0 make d zero and every derived
        // coordinate NaN.
        float nq = dY / d;
        float np = dX / d;
        float dx = d2 * np;
        float dy = d2 * nq;
        float endX = e0.getX();
        float endY = e0.getY();
        float startX = s0.getX() < e0.getX() ? endX - dx : endX + dx;
        float startY = s0.getY() < e0.getY() ? endY - dy : endY + dy;
        float endX1 = s0.getX() < e0.getX() ? endX + dx : endX - dx;
        float endY1 = s0.getY() < e0.getY() ? endY + dy : endY - dy;
        tipPoint = new FloatPoint(endX1, endY1);
        basePoint = new FloatPoint(startX, startY);
        FloatPoint v = new FloatPoint(endX - startX, endY - startY);
        // m is perpendicular to v, since its dot product with v is zero, and is then scaled to
        // length d2.
        FloatPoint m = v.getY() == 0 ? new FloatPoint(-v.getY() / v.getX(), 1) : new FloatPoint(1, -v.getX() / v.getY());
        m = scaleTo(m, d2);
        float offx = Math.abs(m.getX());
        float offy = Math.abs(m.getY());
        // The quadrant of v picks the signs that put one wing on each side of the line. For s0
        // (0,0), e0 (10,0) and width 2: d2 = 2, base (8,0), tip (12,0), v = (2,0), m = (0,2),
        // leftWing (10,2), rightWing (10,-2).
        if (v.getX() > 0) {
            if (v.getY() > 0) {
                leftWing = new FloatPoint(endX - offx, endY + offy);
                rightWing = new FloatPoint(endX + offx, endY - offy);
            } else {
                leftWing = new FloatPoint(endX + offx, endY + offy);
                rightWing = new FloatPoint(endX - offx, endY - offy);
            }
        } else {
            if (v.getY() > 0) {
                leftWing = new FloatPoint(endX - offx, endY - offy);
                rightWing = new FloatPoint(endX + offx, endY + offy);
            } else {
                leftWing = new FloatPoint(endX + offx, endY - offy);
                rightWing = new FloatPoint(endX - offx, endY + offy);
            }
        }
    }

    /**
     * Returns the first crossing of the base-to-wing edge with the outline walked by worker,
     * together with the count of entries to trim.
     */
    protected Intersection findWingIntersection(FloatPoint wing, Iterator<PathSegment> worker) {
        return findIntersection(basePoint, wing, worker);
    }


}
