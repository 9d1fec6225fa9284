/*
 * Holds the outcome of a path conversion in mutable fields set through plain setters: a path, two
 * FillStrokePath anchors and four points. Every field starts as null. PathConverter's curve route
 * sets only the path, and nulls pointB and endPoint explicitly.
 */
package com.belvovio.signature.internal.path;

import com.belvovio.signature.internal.core.render.imaging.vector.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;

public class PathResult {
    private PathItemList path;
    private FillStrokePath leftAnchor;
    private FillStrokePath rightAnchor;
    private PointF2 pointA;
    private PointF2 pointB;
    private PointF2 startPoint;
    private PointF2 endPoint;

    public PathItemList getPath() {
        return path;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPath.
     */
    public void setPath(PathItemList path) {
        this.path = path;
    }

    public PointF2 getPointA() {
        return pointA;
    }

    public void setPointA(PointF2 pointA) {
        this.pointA = pointA;
    }

    public PointF2 getPointB() {
        return pointB;
    }

    public void setPointB(PointF2 pointB) {
        this.pointB = pointB;
    }

    public PointF2 getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(PointF2 startPoint) {
        this.startPoint = startPoint;
    }

    public PointF2 getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(PointF2 endPoint) {
        this.endPoint = endPoint;
    }

    public FillStrokePath getLeftAnchor() {
        return leftAnchor;
    }

    public void setLeftAnchor(FillStrokePath leftAnchor) {
        this.leftAnchor = leftAnchor;
    }

    public FillStrokePath getRightAnchor() {
        return rightAnchor;
    }

    public void setRightAnchor(FillStrokePath rightAnchor) {
        this.rightAnchor = rightAnchor;
    }
}
