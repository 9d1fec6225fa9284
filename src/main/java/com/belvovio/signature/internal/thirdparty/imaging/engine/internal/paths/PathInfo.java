/*
 * Holds a GraphicsPath2 plus two line caps and four points, each with a getter and a setter.
 * Setters store the given reference without copying or checking it, and any field may be null.
 */
package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths;

import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.drawing4.PointF2;

/// <summary>
/// Holds a built path together with its line caps and points
/// </summary>
public class PathInfo {
    private GraphicsPath2 path;

    /**
     * Both fields hold CustomLineCap2 objects and stay null until set.
     */
    private CustomLineCap2 fill;
    private CustomLineCap2 stroke;

    /**
     * PathBuilder's filled branch sets endPoint and controlPoint2 to null and leaves the start
     * point and the first control point at their default null.
     */
    private PointF2 startPoint;
    private PointF2 endPoint;
    private PointF2 controlPoint1;
    private PointF2 controlPoint2;

    public GraphicsPath2 getPath() {
        return path;
    }

    public void setPath(GraphicsPath2 path) {
        this.path = path;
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

    public PointF2 getControlPoint1() {
        return controlPoint1;
    }

    public void setControlPoint1(PointF2 controlPoint1) {
        this.controlPoint1 = controlPoint1;
    }

    public PointF2 getControlPoint2() {
        return controlPoint2;
    }

    public void setControlPoint2(PointF2 controlPoint2) {
        this.controlPoint2 = controlPoint2;
    }

    public CustomLineCap2 getFill() {
        return fill;
    }

    public void setFill(CustomLineCap2 fill) {
        this.fill = fill;
    }

    public CustomLineCap2 getStroke() {
        return stroke;
    }

    public void setStroke(CustomLineCap2 stroke) {
        this.stroke = stroke;
    }
}
