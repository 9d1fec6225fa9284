/*
 * Holds the outcome of a path conversion: the path, two line ends and four points. It is a plain
 * mutable holder whose setters store the given references without checks or copies. Every field
 * stays null until set, so the route through ClosedPathConverter in PathBuilder returns nulls for
 * everything but the path.
 */
package com.belvovio.signature.internal.c.a.i.internal.path;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;

public class PathResult {
    private PathData path;
    private LineEnd startCap;
    private LineEnd endCap;
    private FloatPoint startPoint;
    private FloatPoint endPoint;
    private FloatPoint controlPoint;
    private FloatPoint lastPoint;

    /**
     * Returns the stored PathData itself, so changes to it show in this result.
     */
    public PathData getPath() {
        return path;
    }

    public void setPath(PathData path) {
        this.path = path;
    }

    public FloatPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(FloatPoint startPoint) {
        this.startPoint = startPoint;
    }

    public FloatPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(FloatPoint endPoint) {
        this.endPoint = endPoint;
    }

    public FloatPoint getControlPoint() {
        return controlPoint;
    }

    public void setControlPoint(FloatPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    public FloatPoint getLastPoint() {
        return lastPoint;
    }

    public void setLastPoint(FloatPoint lastPoint) {
        this.lastPoint = lastPoint;
    }

    public LineEnd getStartCap() {
        return startCap;
    }

    public void setStartCap(LineEnd startCap) {
        this.startCap = startCap;
    }

    public LineEnd getEndCap() {
        return endCap;
    }

    public void setEndCap(LineEnd endCap) {
        this.endCap = endCap;
    }

}
