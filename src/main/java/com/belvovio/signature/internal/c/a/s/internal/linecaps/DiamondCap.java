/*
 * Draws a four-corner end as a filled outline, with no stroked part and no trimming of the path.
 * prepare must run before fill. When flipped it builds the corners around startPoint along the
 * end-to-start direction; otherwise it builds them around controlPoint1 along the direction from
 * controlPoint2. fill then walks the corners in one winding or the reverse.
 */
package com.belvovio.signature.internal.c.a.s.internal.linecaps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

/**
 * The DiamondCap - four-corner arrow end, optionally flipped.
 */
public class DiamondCap extends AbstractCap {
    /**
     * Set once in the constructor; it selects both the points prepare uses and the order in which
     * fill visits the corners.
     */
    private boolean flipped;
    protected PointF2 corner1, corner2, corner3, corner4;

    public DiamondCap(final boolean flipped, final float radius, final PathWriter path,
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
            // The control points are passed second-first, so the direction runs from controlPoint2
            // toward controlPoint1 and the shape is centred on controlPoint1.
            updateEndpoints(controlPoint2, controlPoint1);
            swapPoints(corner1, corner3);
            swapPoints(corner2, corner4);
        }
    }

    /**
     * Left empty: this cap adds nothing to the stroked line and leaves the path untrimmed.
     */
    @Override
    public void stroke() {
    }

    @Override
    public void fill() {
        // Both branches trace the same ring 1, 2, 4, 3, which goes along one side and back along
        // the other; the flipped branch starts at corner3 and runs the ring the other way.
        if (flipped) {
            lineStyle.moveTo(corner3.getX(), corner3.getY());
            lineStyle.lineTo(corner4.getX(), corner4.getY());
            lineStyle.lineTo(corner2.getX(), corner2.getY());
            lineStyle.lineTo(corner1.getX(), corner1.getY());
        } else {
            lineStyle.moveTo(corner1.getX(), corner1.getY());
            lineStyle.lineTo(corner2.getX(), corner2.getY());
            lineStyle.lineTo(corner4.getX(), corner4.getY());
            lineStyle.lineTo(corner3.getX(), corner3.getY());
        }
    }

    /**
     * Same construction as in ArrowCapBase but with r = radius / 2. Example with radius 4, start
     * (0,0) and end (0,10): dy1 = 2 and dx1 = 0, so lbPoint = (0,8) and basePoint = (0,12). The
     * vector (0,2) takes the (1, -x/y) branch, so ny = 0, and the last branch gives corners
     * (-nx,8), (-nx,12), (nx,8) and (nx,12).
     */
    protected void updateEndpoints(final PointF2 startPoint, final PointF2 endPoint) {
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
        final float lbPointX = startPoint.getX() < endPoint.getX() ? endPointX - dx1 : endPointX + dx1;
        final float lbPointY = startPoint.getY() < endPoint.getY() ? endPointY - dy1 : endPointY + dy1;
        final float basePointX = startPoint.getX() < endPoint.getX() ? endPointX + dx1 : endPointX - dx1;
        final float basePointY = startPoint.getY() < endPoint.getY() ? endPointY + dy1 : endPointY - dy1;

        final PointF2 vector = new PointF2(endPointX - lbPointX, endPointY - lbPointY);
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
}
