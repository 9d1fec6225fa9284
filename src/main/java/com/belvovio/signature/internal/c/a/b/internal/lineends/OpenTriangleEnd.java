/*
 * Caps the start of the stroke using the corners from computeCorners, worked from the second point
 * toward the first. begin() searches the start shape's two sides for their hits and truncates both
 * sides of the first contour to those counts; end() begins a new subpath at the first hit and
 * lines to the second, and draw() outlines bottomLeft, bottomRight, topRight and topLeft.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class OpenTriangleEnd extends SquareCap {
    public OpenTriangleEnd(float size, final PathSink graphics, PointF2 firstPoint, PointF2 secondPoint,
            PointF2 thirdPoint, PointF2 fourthPoint) {
        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    @Override
    public void begin() {
        computeCorners(secondPoint, firstPoint);

        startHit = findHit(startShape.getFirst().getSegments());
        endHit = findHit(startShape.getSecond().getSegments());

        truncateStart(graphics.getFirstContour().getType(), startHit.getCount());
        truncateStart(graphics.getFirstContour().getSecondType(), endHit.getCount());
    }

    @Override
    public void end() {
        // A side without a hit point is skipped.
        if (startHit.getPoint() != null) {
            graphics.moveTo(startHit.getPoint().getX(), startHit.getPoint().getY());
        }

        if (endHit.getPoint() != null) {
            graphics.lineTo(endHit.getPoint().getX(), endHit.getPoint().getY());
        }
    }

    @Override
    public void draw() {
        graphics.moveToSecondary(bottomLeft.getX(), bottomLeft.getY());
        graphics.lineToSecondary(bottomRight.getX(), bottomRight.getY());
        graphics.lineToSecondary(topRight.getX(), topRight.getY());
        graphics.lineToSecondary(topLeft.getX(), topLeft.getY());
    }
}
