/*
 * Caps the start of the stroke with a diamond. begin() computes the points from the second point
 * toward the first, searches the start shape's two sides for the hits against base and truncates
 * both sides of the first contour to those counts; end() begins a new subpath at the left hit and
 * lines to the right hit, and draw() outlines right, tip, left and base.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class DiamondEnd extends BaseLineEnd {
    public DiamondEnd(float size, final PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint,
            PointF2 fourthPoint) {

        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    public void begin() {
        computePoints(secondPoint, firstPoint);

        this.leftCorner = findPoint(this.left, startShape.getFirst().getSegments());
        this.rightCorner = findPoint(this.right, startShape.getSecond().getSegments());

        truncateStart(this.graphics.getFirstContour().getType(), this.leftCorner.getCount());
        truncateStart(this.graphics.getFirstContour().getSecondType(), this.rightCorner.getCount());
    }

    public void end() {
        // Each hit is used only when a point was found.
        if (this.leftCorner.getPoint() != null) {
            this.graphics.moveTo(this.leftCorner.getPoint().getX(), this.leftCorner.getPoint().getY());
        }
        if (this.rightCorner.getPoint() != null) {
            this.graphics.lineTo(this.rightCorner.getPoint().getX(), this.rightCorner.getPoint().getY());
        }
    }

    public void draw() {
        this.graphics.moveToSecondary(this.right.getX(), this.right.getY());
        this.graphics.lineToSecondary(this.tip.getX(), this.tip.getY());
        this.graphics.lineToSecondary(this.left.getX(), this.left.getY());
        this.graphics.lineToSecondary(this.base.getX(), this.base.getY());
    }

}
