/*
 * Caps the far end of the stroke with a square. begin() computes the corners from the fourth point
 * toward the third, passes the top and bottom corner pairs to swap, searches the point lists of
 * both sides of the end shape and truncates both sides of the last contour to the hit counts;
 * end() extends each side to its hit, and draw() outlines topLeft, topRight, bottomRight and
 * bottomLeft.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class SquareEnd extends SquareCap {
    public SquareEnd(float size, final PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint,
            PointF2 fourthPoint) {
        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    @Override
    public void begin() {
        computeCorners(fourthPoint, thirdPoint);

        swap(topLeft, bottomLeft);
        swap(topRight, bottomRight);

        startHit = findHit(endShape.getFirst().getPoints());
        endHit = findHit(endShape.getSecond().getPoints());

        truncateEnd(graphics.getLastContour().getType(), startHit.getCount());
        truncateEnd(graphics.getLastContour().getSecondType(), endHit.getCount());
    }

    @Override
    public void end() {
        // Sides without a hit point get no segment.
        if (startHit.getPoint() != null) {
            graphics.lineToSecondary(startHit.getPoint().getX(), startHit.getPoint().getY());
        }

        if (endHit.getPoint() != null) {
            graphics.lineToEnd(endHit.getPoint().getX(), endHit.getPoint().getY());
        }
    }

    @Override
    public void draw() {
        graphics.moveToSecondary(topLeft.getX(), topLeft.getY());
        graphics.lineToSecondary(topRight.getX(), topRight.getY());
        graphics.lineToSecondary(bottomRight.getX(), bottomRight.getY());
        graphics.lineToSecondary(bottomLeft.getX(), bottomLeft.getY());
    }
}
