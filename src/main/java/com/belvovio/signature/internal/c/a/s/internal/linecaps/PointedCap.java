/*
 * Draws a triangular end as a filled outline, with no stroked part and no trimming. prepare must
 * precede fill. It places two side points across the line at one point and the tip half a radius
 * beyond it, built on startPoint (coming from endPoint) when flipped or on controlPoint1 (coming
 * from controlPoint2) otherwise. fill then joins side, tip, side, in the opposite order for the
 * flipped case.
 */
package com.belvovio.signature.internal.c.a.s.internal.linecaps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

/**
 * The PointedCap - triangular arrow end, optionally flipped.
 */
public class PointedCap extends AbstractCap {
    private boolean flipped;
    /**
     * basePoint holds the tip, the point beyond the end. The local basePoint in updateEndpoints is
     * the end point itself, where the side points sit.
     */
    private PointF2 basePoint, leftPoint, rightPoint;

    protected PointedCap(final boolean flipped, final float radius, final PathWriter path,
                         final PointF2 startPoint, final PointF2 endPoint,
                         final PointF2 controlPoint1, final PointF2 controlPoint2) {
        super(radius, path, startPoint, endPoint, controlPoint1, controlPoint2);
        this.flipped = flipped;
    }

    @Override
    public void prepare() {
        if (flipped) {
            updateEndpoints(endPoint, startPoint);
        } else {
            updateEndpoints(controlPoint2, controlPoint1);
            swapPoints(leftPoint, rightPoint);
        }
    }

    @Override
    public void stroke() {
    }

    @Override
    public void fill() {
        if (flipped) {
            lineStyle.moveTo(rightPoint.getX(), rightPoint.getY());
            lineStyle.lineTo(basePoint.getX(), basePoint.getY());
            lineStyle.lineTo(leftPoint.getX(), leftPoint.getY());
        } else {
            lineStyle.moveTo(leftPoint.getX(), leftPoint.getY());
            lineStyle.lineTo(basePoint.getX(), basePoint.getY());
            lineStyle.lineTo(rightPoint.getX(), rightPoint.getY());
        }
    }

    /**
     * Example with radius 4, so r = 2, start (0,0) and end (10,0): tip = (12,0) and local base =
     * (10,0). The vector (2,0) takes the horizontal branch with nx = 0, so leftPoint = (10,ny) and
     * rightPoint = (10,-ny), a triangle of width 2·ny and height 2.
     */
    private void updateEndpoints(final PointF2 startPoint, final PointF2 endPoint) {
        final float r = radius / 2;

        final float dy = Math.abs(startPoint.getY() - endPoint.getY());
        final float dx = Math.abs(startPoint.getX() - endPoint.getX());
        final float d = (float) Math.sqrt(dx * dx + dy * dy);
        final float a = dy / d;
        final float b = dx / d;
        final float dy1 = r * a;
        final float dx1 = r * b;

        final float endPointX = endPoint.getX();
        final float endPointY = endPoint.getY();
        // tip point lies beyond the end point by half the radius
        final float lbPointX = startPoint.getX() < endPoint.getX() ? endPointX + dx1 : endPointX - dx1;
        final float lbPointY = startPoint.getY() < endPoint.getY() ? endPointY + dy1 : endPointY - dy1;
        // Stepping back from the tip by the same offset lands on the end point again, up to float
        // rounding.
        final float basePointX = startPoint.getX() < endPoint.getX() ? lbPointX - dx1 : lbPointX + dx1;
        final float basePointY = startPoint.getY() < endPoint.getY() ? lbPointY - dy1 : lbPointY + dy1;

        // This vector points forward from the end point to the tip and has length r.
        final PointF2 vector = new PointF2(lbPointX - basePointX, lbPointY - basePointY);
        final PointF2 normalVector;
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
                leftPoint = new PointF2(basePointX - nx, basePointY + ny);
                rightPoint = new PointF2(basePointX + nx, basePointY - ny);
            } else {
                leftPoint = new PointF2(basePointX + nx, basePointY + ny);
                rightPoint = new PointF2(basePointX - nx, basePointY - ny);
            }
        } else {
            if (vector.getY() > 0) {
                leftPoint = new PointF2(basePointX - nx, basePointY - ny);
                rightPoint = new PointF2(basePointX + nx, basePointY + ny);
            } else {
                leftPoint = new PointF2(basePointX + nx, basePointY - ny);
                rightPoint = new PointF2(basePointX - nx, basePointY + ny);
            }
        }
        basePoint = new PointF2(lbPointX, lbPointY);
    }
}
