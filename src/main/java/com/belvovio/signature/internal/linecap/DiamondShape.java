/*
 * Builds a square line cap of side 1.5*size, centred on the path end and aligned with the last
 * segment. buildDiamond derives its four corners. The two "top" corners lie on one side of the
 * segment direction and the two "bottom" ones on the other. The "left" pair lies on the back edge,
 * toward the previous point. findHit reads those corners, so it must follow buildDiamond.
 * Subclasses keep the results in leftHit and rightHit.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.PathPoint;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.StrokeStyle;
import java.util.Iterator;

public abstract class DiamondShape extends PathShape {
    /**
     * Top left point of the diamond head.
     */
    protected PointF2 topLeft;
    /**
     * Top right point of the diamond head.
     */
    protected PointF2 topRight;
    /**
     * Bottom left point of the diamond head.
     */
    protected PointF2 bottomLeft;
    /**
     * Bottom right point of the diamond head.
     */
    protected PointF2 bottomRight;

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

    protected DiamondShape(float size, StrokeStyle style, PointF2 pointOne, PointF2 pointTwo, PointF2 pointThree, PointF2 pointFour) {
        super(size, style, pointOne, pointTwo, pointThree, pointFour);
    }

    /**
     * The two points must differ, since c divides. Example: size 2, pathN_1 (0,0) and pathN (0,4)
     * give headHeight 3, back centre (0,2.5), front centre (0,5.5) and half-width 1.5. The corners
     * are topLeft (-1.5,2.5), topRight (-1.5,5.5), bottomLeft (1.5,2.5) and bottomRight (1.5,5.5).
     */
    protected void buildDiamond(PointF2 pathN_1, PointF2 pathN) {
        float headHeight = 1.5f * size;
        float a = Math.abs(pathN_1.getY() - pathN.getY());
        float b = Math.abs(pathN_1.getX() - pathN.getX());
        float c = (float) Math.sqrt((a * a) + (b * b));

        float proportionA = a / c;
        float proportionB = b / c;

        float offsetY = (headHeight / 2) * proportionA;
        float offsetX = (headHeight / 2) * proportionB;

        float x = pathN.getX();
        float y = pathN.getY();

        float midX;
        float midY;

        float farX;
        float farY;

        // mid is the centre of the back edge, toward pathN_1, and far the centre of the front
        // edge. Each lies headHeight/2 from pathN along the segment.
        if (pathN_1.getX() < pathN.getX()) {
            midX = x - offsetX;
            farX = x + offsetX;
        } else {
            midX = x + offsetX;
            farX = x - offsetX;
        }
        if (pathN_1.getY() < pathN.getY()) {
            midY = y - offsetY;
            farY = y + offsetY;
        } else {
            midY = y + offsetY;
            farY = y - offsetY;
        }

        PointF2 d1 = new PointF2(pathN.getX() - midX, pathN.getY() - midY);
        PointF2 d2;
        // The perpendicular to d1 is scaled to headHeight/2, half the square's side.
        if (d1.getY() == 0) {
            d2 = new PointF2(-d1.getY() / d1.getX(), 1);
        } else {
            d2 = new PointF2(1, -d1.getX() / d1.getY());
        }
        d2 = scalePoint(d2, headHeight / 2);
        float leftX = Math.abs(d2.getX());
        float leftY = Math.abs(d2.getY());
        // Top corners share one perpendicular sign and bottom corners the other. The per-quadrant
        // signs keep topLeft on the same side of d1 for every direction.
        if (d1.getX() > 0) {
            if (d1.getY() > 0) {
                topLeft = new PointF2(midX - leftX, midY + leftY);
                topRight = new PointF2(farX - leftX, farY + leftY);
                bottomLeft = new PointF2(midX + leftX, midY - leftY);
                bottomRight = new PointF2(farX + leftX, farY - leftY);
            } else {
                topLeft = new PointF2(midX + leftX, midY + leftY);
                topRight = new PointF2(farX + leftX, farY + leftY);
                bottomLeft = new PointF2(midX - leftX, midY - leftY);
                bottomRight = new PointF2(farX - leftX, farY - leftY);
            }
        } else {
            if (d1.getY() > 0) {
                topLeft = new PointF2(midX - leftX, midY - leftY);
                topRight = new PointF2(farX - leftX, farY - leftY);
                bottomLeft = new PointF2(midX + leftX, midY + leftY);
                bottomRight = new PointF2(farX + leftX, farY + leftY);
            } else {
                topLeft = new PointF2(midX + leftX, midY - leftY);
                topRight = new PointF2(farX + leftX, farY - leftY);
                bottomLeft = new PointF2(midX - leftX, midY + leftY);
                bottomRight = new PointF2(farX - leftX, farY + leftY);
            }
        }
    }

    /**
     * Intersects the back edge topLeft–bottomLeft, the side facing pathN_1, with the edge points.
     */
    protected Intersection findHit(Iterator<PathPoint> points) {
        return findIntersection(topLeft, bottomLeft, points);
    }
}
