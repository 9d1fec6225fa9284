/*
 * Keeps a line segment between two points that can only grow along its own direction. updateWith
 * projects a new point onto the current line and moves whichever end the projection lies beyond.
 * projectOntoLine does the projection in integer arithmetic.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.thirdparty.barcode.core.internal.drawing4.IntPoint;

public class LineEstimator {

    public IntPoint startPoint;
    public IntPoint endPoint;

    /**
     * Copies both arguments' coordinates into new points, so the caller's points are not changed
     * by later updates.
     */
    public LineEstimator(IntPoint startPoint, IntPoint endPoint) {
        this.startPoint = new IntPoint();
        this.endPoint = new IntPoint();
        startPoint.copyTo(this.startPoint);
        endPoint.copyTo(this.endPoint);
    }

    public void updateWith(IntPoint newPoint) {
        // Only the projection is used, so the segment's direction never changes.
        newPoint = projectOntoLine(newPoint.copy()).copy();
        double t = EdgeTracer.distance(newPoint, startPoint);
        double d = EdgeTracer.distance(newPoint, endPoint);
        double b = EdgeTracer.distance(startPoint, endPoint);
        // The projection lies past the end point when it is farther from the start than the
        // segment is long and farther from the start than from the end. Example: start (0,0), end
        // (10,0), projection (15,0) gives t=15, d=5, b=10, so the end becomes (15,0).
        if (t > b
                && t > d) {
            endPoint.setX(newPoint.getX());
            endPoint.setY(newPoint.getY());
        } else {
            // This is the mirror case, past the start. A projection between the two ends leaves
            // both unchanged.
            if (d > b
                    && d > t) {
                startPoint.setX(newPoint.getX());
                startPoint.setY(newPoint.getY());
            }
        }

    }

    /**
     * Requires start and end to differ; otherwise the divisor x2 + y2 is zero and int division
     * throws ArithmeticException.
     */
    public IntPoint projectOntoLine(IntPoint point) {
        int x2 = startPoint.getX() - endPoint.getX();
        int y2 = startPoint.getY() - endPoint.getY();
        x2 = x2 * x2;
        y2 = y2 * y2;
        // With dx = start−end and dy likewise, a = (dy²·sx + dx²·px + dx·dy·(py−sy)) / (dx²+dy²),
        // truncated toward zero. Example: start (0,0), end (10,0), point (15,3) gives a = 1500/100
        // = 15 and b = 0.
        int a = (y2 * startPoint.getX() + x2 * point.getX() + (startPoint.getX() - endPoint.getX()) * (startPoint.getY() - endPoint.getY()) * (point.getY() - startPoint.getY())) / (x2 + y2);
        int b = (x2 * startPoint.getY() + y2 * point.getY() + (startPoint.getX() - endPoint.getX()) * (startPoint.getY() - endPoint.getY()) * (point.getX() - startPoint.getX())) / (x2 + y2);
        return new IntPoint(a, b);
    }
}
