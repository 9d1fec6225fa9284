/*
 * Shared geometry for arrow ends drawn as four corners. updateEndpoints places a segment of length
 * 1.5 × radius centred on the end point along the start-to-end direction and offsets both of its
 * ends to either side. findIntersection asks where the path crosses the edge joining the two
 * corners at the near end. Subclasses call updateEndpoints first, since the corner fields stay
 * null until it runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.linecaps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.StrokeItem;

import java.util.Iterator;

public abstract class ArrowCapBase extends AbstractCap {
    /**
     * corner1 and corner2 lie on one side of the line at the near and far end, and corner3 and
     * corner4 lie on the other side.
     */
    protected PointF2 corner1, corner2, corner3, corner4;
    protected AbstractCap.IntersectionResult startIntersection, endIntersection;

    protected ArrowCapBase(final float radius, final PathWriter path,
                           final PointF2 startPoint, final PointF2 endPoint,
                           final PointF2 controlPoint1, final PointF2 controlPoint2) {
        super(radius, path, startPoint, endPoint, controlPoint1, controlPoint2);
    }

    /**
     * Worked example with radius 4, so r = 3, start (0,0) and end (10,0): d = 10, dx1 = 3 and dy1
     * = 0, so lbPoint = (7,0) and basePoint = (13,0). The vector (3,0) takes the horizontal branch
     * with nx = 0, giving corners (7,ny), (13,ny), (7,-ny) and (13,-ny). Coincident points make d
     * zero, so a, b and every corner become NaN.
     */
    protected void updateEndpoints(final PointF2 startPoint, final PointF2 endPoint) {
        final float r = 1.5f * radius / 2;

        final float dy = Math.abs(startPoint.getY() - endPoint.getY());
        final float dx = Math.abs(startPoint.getX() - endPoint.getX());
        final float d = (float) Math.sqrt(dx * dx + dy * dy);
        final float a = dy / d;
        final float b = dx / d;
        final float dy1 = r * a;
        final float dx1 = r * b;

        final float endPointX = endPoint.getX();
        final float endPointY = endPoint.getY();
        final float lbPointX = startPoint.getX() < endPoint.getX() ? endPointX - dx1 : endPointX + dx1;
        final float lbPointY = startPoint.getY() < endPoint.getY() ? endPointY - dy1 : endPointY + dy1;
        final float basePointX = startPoint.getX() < endPoint.getX() ? endPointX + dx1 : endPointX - dx1;
        final float basePointY = startPoint.getY() < endPoint.getY() ? endPointY + dy1 : endPointY - dy1;

        final PointF2 vector = new PointF2(endPointX - lbPointX, endPointY - lbPointY);
        final PointF2 normalVector;
        // A horizontal vector gets a vertical normal directly, since -x/y would divide by zero;
        // otherwise (1, -x/y) is perpendicular because its dot product with (x, y) is zero.
        if (vector.getY() == 0) {
            normalVector = new PointF2(-vector.getY() / vector.getX(), 1);
        } else {
            normalVector = new PointF2(1, -vector.getX() / vector.getY());
        }
        final PointF2 normalizedVector = normalize(normalVector, r);
        final float nx = Math.abs(normalizedVector.getX());
        final float ny = Math.abs(normalizedVector.getY());

        if (vector.getX() > 0) {
            if (vector.getY() > 0) {
                corner1 = new PointF2(lbPointX - nx, lbPointY + ny);
                corner2 = new PointF2(basePointX - nx, basePointY + ny);
                corner3 = new PointF2(lbPointX + nx, lbPointY - ny);
                corner4 = new PointF2(basePointX + nx, basePointY - ny);
            } else {
                corner1 = new PointF2(lbPointX + nx, lbPointY + ny);
                corner2 = new PointF2(basePointX + nx, basePointY + ny);
                corner3 = new PointF2(lbPointX - nx, lbPointY - ny);
                corner4 = new PointF2(basePointX - nx, basePointY - ny);
            }
        } else {
            if (vector.getY() > 0) {
                corner1 = new PointF2(lbPointX - nx, lbPointY - ny);
                corner2 = new PointF2(basePointX - nx, basePointY - ny);
                corner3 = new PointF2(lbPointX + nx, lbPointY + ny);
                corner4 = new PointF2(basePointX + nx, basePointY + ny);
            } else {
                corner1 = new PointF2(lbPointX + nx, lbPointY - ny);
                corner2 = new PointF2(basePointX + nx, basePointY - ny);
                corner3 = new PointF2(lbPointX - nx, lbPointY + ny);
                corner4 = new PointF2(basePointX - nx, basePointY + ny);
            }
        }
    }

    protected AbstractCap.IntersectionResult findIntersection(final Iterator<StrokeItem> elements) {
        return findIntersection(corner1, corner3, elements);
    }
}
