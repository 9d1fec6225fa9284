/*
 * Finds the two end points of an elliptical arc from its bounding rectangle and its start and
 * sweep angles in degrees, and writes each result into the first slot of an array the caller
 * supplies.
 */
package com.belvovio.signature.internal.c.a.i.internal.ellipse;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.rounding.RoundingHelper;

public final class EllipseGeometry {
    private EllipseGeometry() {
    }

    // Computes the start and end points of an arc on the ellipse inscribed in the rectangle.
    // A sweep of a whole number of turns yields the rectangle's location for both points.
    public static void computeArcPoints(Rectangle rectangle, float startAngle, float sweepAngle, Point[] startPoints, Point[] endPoints) {
        // A sweep of zero also takes this branch, as do negative whole turns such as -360.
        if (sweepAngle % 360.0F == 0.0F) {
            Point paintPointF = rectangle.getLocation();
            paintPointF.CloneTo(startPoints[0]);
            paintPointF.CloneTo(endPoints[0]);
        } else {
            // Example: a rectangle at (0,0) that is 100 wide and 50 high, with start 0 and sweep
            // 90, gives radii 50 and 25 and a centre of (50,25), so the start point is (100,25)
            // and the end point is (50,50).
            double radiusX = (double) rectangle.getWidth() / 2.0D;
            double radiusY = (double) rectangle.getHeight() / 2.0D;
            double startRadians = (double) startAngle * Math.PI / 180.0D;
            double endRadians = (double) (startAngle + sweepAngle) * Math.PI / 180.0D;
            double centerX = (double) rectangle.getX() + radiusX;
            double centerY = (double) rectangle.getY() + radiusY;
            // This branch puts new Point objects into the array slots, whereas the whole-turn
            // branch copies into the objects already there.
            startPoints[0] = new Point(RoundingHelper.round(centerX + radiusX * MathUtils.cos(startRadians)), RoundingHelper.round(centerY + radiusY * MathUtils.sin(startRadians)));
            endPoints[0] = new Point(RoundingHelper.round(centerX + radiusX * MathUtils.cos(endRadians)), RoundingHelper.round(centerY + radiusY * MathUtils.sin(endRadians)));
        }
    }
}
