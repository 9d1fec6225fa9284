/*
 * Immutable holder of a left/top offset and the start and end points of a path. The no-argument
 * constructor leaves the offsets at 0 and both points null.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;

final class PathAnchor2 {
    private float left;
    private float top;
    private PointF2 startPoint;
    private PointF2 endPoint;

    public PathAnchor2() {
    }

    public PathAnchor2(float left, float top, PointF2 startPoint, PointF2 endPoint) {
        this.left = left;
        this.top = top;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public PointF2 getStartPoint() {
        return startPoint;
    }

    public PointF2 getEndPoint() {
        return endPoint;
    }
}
