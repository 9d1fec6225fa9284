/*
 * Wraps a BezierCurve as a visitable node with a Color2 mode that defaults to black. Constructors
 * take four cubic points, an array whose first four entries are used, or three quadratic points
 * that BezierCurve converts to cubic form. transform moves all four points through an
 * AffineMatrix, and cloneNode builds a separate shape with the same points and mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class BezierShape2 extends Node2 implements PathSegment, Transformable {
    
    private Color2 mode = Color2.Black;
    private BezierCurve bezier = new BezierCurve();


    public BezierShape2() {
    }


    public BezierShape2(Color2 mode) {
        this.mode = mode;
    }


    public BezierShape2(BezierCurve bezier) {
        // Writes the argument's points into this shape's own curve; the mode stays black.
        bezier.copyFrom(this.bezier);
    }


    public BezierShape2(BezierCurve bezier, Color2 mode) {
        // Delegates with a copy of the curve, then replaces the default mode.
        this(bezier.copy());
        this.mode = mode;
    }


    public BezierShape2(FloatPoint startPoint, FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint endPoint) {
        this.bezier = new BezierCurve();
        this.bezier.copyStartPointTo(startPoint.copy());
        this.bezier.copyControlPoint1To(controlPoint1.copy());
        this.bezier.copyControlPoint2To(controlPoint2.copy());
        this.bezier.copyEndPointTo(endPoint.copy());
    }


    public BezierShape2(FloatPoint startPoint, FloatPoint controlPoint1, FloatPoint controlPoint2, FloatPoint endPoint, Color2 mode) {
        this(startPoint.copy(), controlPoint1.copy(), controlPoint2.copy(), endPoint.copy());
        this.mode = mode;
    }


    public BezierShape2(FloatPoint[] points) {
        // Only the first four entries are read; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        this(points[0].copy(), points[1].copy(), points[2].copy(), points[3].copy());
    }


    public BezierShape2(FloatPoint[] points, Color2 mode) {
        this(points[0].copy(), points[1].copy(), points[2].copy(), points[3].copy(), mode);
    }


    public BezierShape2(FloatPoint startPoint, FloatPoint controlPoint, FloatPoint endPoint) {
        // The points are read as a quadratic curve, and the BezierCurve constructor turns the
        // single control point into two cubic controls.
        this.bezier = new BezierCurve(startPoint.copy(), controlPoint.copy(), endPoint.copy());
    }


    public BezierShape2(FloatPoint startPoint, FloatPoint controlPoint, FloatPoint endPoint, Color2 mode) {
        this(startPoint.copy(), controlPoint.copy(), endPoint.copy());
        this.mode = mode;
    }


    public BezierCurve getBezier() {
        // Returns the live curve, so changes made to it change this shape.
        return this.bezier;
    }


    public void copyBezierTo(BezierCurve bezier) {
        // Values flow from the argument into this shape's curve, replacing all four points.
        bezier.copyFrom(this.bezier);
    }


    @Override
    public void accept(NodeVisitor visitor) {
        // Calls the visitor's BezierShape2 overload, so the visitor handles this node by its own
        // type.
        visitor.visit(this);
    }


    @Override
    public void transform(AffineMatrix matrix) {
        // The four slots hold the start, first control, second control and end, in that order. The
        // code relies on matrix.transformPoints updating the points inside the array, and the
        // results are written back in the same order.
        FloatPoint[] floatPointArr = (FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), 4));
        this.bezier.getStartPoint().copyTo(floatPointArr[0]);
        this.bezier.getControlPoint1().copyTo(floatPointArr[1]);
        this.bezier.getControlPoint2().copyTo(floatPointArr[2]);
        this.bezier.getEndPoint().copyTo(floatPointArr[3]);
        matrix.transformPoints(floatPointArr);
        this.bezier.copyStartPointTo(floatPointArr[0].copy());
        this.bezier.copyControlPoint1To(floatPointArr[1].copy());
        this.bezier.copyControlPoint2To(floatPointArr[2].copy());
        this.bezier.copyEndPointTo(floatPointArr[3].copy());
    }


    @Override
    public Node2 cloneNode() {
        BezierCurve bezierCurve = new BezierCurve();
        // Each point is rebuilt from its coordinates, so the clone shares no point objects with
        // this shape.
        bezierCurve.copyStartPointTo(new FloatPoint(this.bezier.getStartPoint().getX(), this.bezier.getStartPoint().getY()));
        bezierCurve.copyEndPointTo(new FloatPoint(this.bezier.getEndPoint().getX(), this.bezier.getEndPoint().getY()));
        bezierCurve.copyControlPoint1To(new FloatPoint(this.bezier.getControlPoint1().getX(), this.bezier.getControlPoint1().getY()));
        bezierCurve.copyControlPoint2To(new FloatPoint(this.bezier.getControlPoint2().getX(), this.bezier.getControlPoint2().getY()));
        BezierShape2 shape2 = new BezierShape2(bezierCurve.copy(), this.mode);
        bezierCurve.copyFrom(shape2.bezier);
        return shape2;
    }


    public Color2 getMode() {
        return this.mode;
    }


    public void setMode(Color2 mode) {
        this.mode = mode;
    }
}
