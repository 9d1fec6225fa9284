/*
 * Caps the far end of the stroke with a closed arrow. begin() computes the points from the fourth
 * point toward the third, calls swap on left and right, searches the end shape's two sides for
 * their hits and truncates both sides of the last contour to those counts; end() extends each side
 * to its hit, and draw() outlines left, tip, right and base.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class ClosedArrowEnd extends BaseLineEnd {
    public ClosedArrowEnd(float size, final PathSink graphics, PointF2 firstPoint, PointF2 secondPoint,
            PointF2 thirdPoint, PointF2 fourthPoint) {
        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    @Override
    public void begin() {
        computePoints(fourthPoint, thirdPoint);

        swap(this.left, this.right);

        this.leftCorner = findPoint(this.left, endShape.getFirst().getPoints());
        this.rightCorner = findPoint(this.right, endShape.getSecond().getPoints());

        truncateEnd(graphics.getLastContour().getType(), leftCorner.getCount());
        truncateEnd(graphics.getLastContour().getSecondType(), rightCorner.getCount());
    }

    @Override
    public void end() {
        // Sides without a hit point get no segment.
        if (leftCorner.getPoint() != null) {
            graphics.lineToSecondary(leftCorner.getPoint().getX(), leftCorner.getPoint().getY());
        }

        if (rightCorner.getPoint() != null) {
            graphics.lineToEnd(rightCorner.getPoint().getX(), rightCorner.getPoint().getY());
        }
    }

    @Override
    public void draw() {
        graphics.moveToSecondary(left.getX(), left.getY());
        graphics.lineToSecondary(tip.getX(), tip.getY());
        graphics.lineToSecondary(right.getX(), right.getY());
        graphics.lineToSecondary(base.getX(), base.getY());
    }
}
