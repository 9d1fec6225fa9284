/*
 * Computes a square box centred on the line end e0, aligned with the line from s0, with sides 1.5
 * times the stroke width, and stores its four corners. findSideIntersection then tests the outline
 * against the box edge from outerStart to innerStart, which is the edge nearer s0.
 * computeStrokeEnds must run before findSideIntersection, because the constructor never assigns
 * the four corner fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSegment;

import java.util.Iterator;

public abstract class ArrowCapBase extends LineCapBase {
    protected FloatPoint outerStart;
    protected FloatPoint outerEnd;
    protected FloatPoint innerStart;
    protected FloatPoint innerEnd;
    protected Intersection startIntersection;
    protected Intersection endIntersection;

    protected ArrowCapBase(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint innerStart, FloatPoint innerEnd) {
        super(lineWidth, path, startPoint, endPoint, innerStart, innerEnd);
    }

    protected void computeStrokeEnds(FloatPoint s0, FloatPoint e0) {
        // d2 is half the box side, 0.75 times strokeWidth.
        float d2 = 1.5f * strokeWidth / 2.0f;
        float dY = Math.abs(s0.getY() - e0.getY());
        float dX = Math.abs(s0.getX() - e0.getX());
        float d = (float) Math.sqrt(dX * dX + dY * dY);
        float nq = dY / d;
        float np = dX / d;
        // Here dx is the y component and dy the x component of a step of length d2 along the line,
        // so (startX, startY) lies d2 back toward s0 and (endX1, endY1) lies d2 beyond e0.
        float dx = d2 * nq;
        float dy = d2 * np;
        float endX = e0.getX();
        float endY = e0.getY();
        float startX = s0.getX() < e0.getX() ? endX - dy : endX + dy;
        float startY = s0.getY() < e0.getY() ? endY - dx : endY + dx;
        float endX1 = s0.getX() < e0.getX() ? endX + dy : endX - dy;
        float endY1 = s0.getY() < e0.getY() ? endY + dx : endY - dx;
        FloatPoint v = new FloatPoint(endX - startX, endY - startY);
        // m is perpendicular to v and scaled to d2, which gives the half-width offset for the
        // corners.
        FloatPoint m = v.getY() == 0 ? new FloatPoint(-v.getY() / v.getX(), 1) : new FloatPoint(1, -v.getX() / v.getY());
        m = scaleTo(m, d2);
        float offx = Math.abs(m.getX());
        float offy = Math.abs(m.getY());
        // The quadrant of v decides which perpendicular side is outer. For s0 (0,0), e0 (10,0) and
        // width 2: d2 = 1.5, start (8.5,0), end (11.5,0) and offy 1.5, so outerStart is (8.5,1.5),
        // outerEnd (11.5,1.5), innerStart (8.5,-1.5) and innerEnd (11.5,-1.5).
        if (v.getX() > 0) {
            if (v.getY() > 0) {
                outerStart = new FloatPoint(startX - offx, startY + offy);
                outerEnd = new FloatPoint(endX1 - offx, endY1 + offy);
                innerStart = new FloatPoint(startX + offx, startY - offy);
                innerEnd = new FloatPoint(endX1 + offx, endY1 - offy);
            } else {
                outerStart = new FloatPoint(startX + offx, startY + offy);
                outerEnd = new FloatPoint(endX1 + offx, endY1 + offy);
                innerStart = new FloatPoint(startX - offx, startY - offy);
                innerEnd = new FloatPoint(endX1 - offx, endY1 - offy);
            }
        } else {
            if (v.getY() > 0) {
                outerStart = new FloatPoint(startX - offx, startY - offy);
                outerEnd = new FloatPoint(endX1 - offx, endY1 - offy);
                innerStart = new FloatPoint(startX + offx, startY + offy);
                innerEnd = new FloatPoint(endX1 + offx, endY1 + offy);
            } else {
                outerStart = new FloatPoint(startX + offx, startY - offy);
                outerEnd = new FloatPoint(endX1 + offx, endY1 - offy);
                innerStart = new FloatPoint(startX - offx, startY + offy);
                innerEnd = new FloatPoint(endX1 - offx, endY1 + offy);
            }
        }
    }

    /**
     * Returns the first crossing of the outline with the box's back edge, together with the count
     * of entries before it.
     */
    protected Intersection findSideIntersection(Iterator<PathSegment> worker) {
        return findIntersection(outerStart, innerStart, worker);
    }
}
