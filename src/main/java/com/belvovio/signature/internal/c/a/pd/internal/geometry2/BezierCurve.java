/*
 * Holds a cubic Bezier curve as four points, and can build one from a quadratic curve, split it at
 * its middle and flatten it into triangles. flatten copies the curve, subdivide calls split
 * recursively to get four pieces, and toTriangle keeps each piece's ends plus the midpoint of its
 * two control points. Getters hand out the stored point objects themselves, while the copy…To
 * methods write values into those objects, so a caller that changes a returned point changes the
 * curve.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class BezierCurve extends com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject {
    
    /**
     * Each point starts as a new FloatPoint, so the copy…To setters and copyFrom always have a
     * target to write into.
     */
    private FloatPoint startPoint = new FloatPoint();
    private FloatPoint controlPoint1 = new FloatPoint();
    private FloatPoint controlPoint2 = new FloatPoint();
    private FloatPoint endPoint = new FloatPoint();


    public BezierCurve() {
    }


    // Builds the cubic curve equivalent to a quadratic curve with a single control point.
    public BezierCurve(FloatPoint startPoint, FloatPoint controlPoint, FloatPoint endPoint) {
        // The ends are copied as they are and only the controls are moved; e.g. start x 0 and
        // control x 3 give a first control x of 2, while end x 6 and control x 3 give a second
        // control x of 4.
        startPoint.copyTo(this.startPoint);
        this.controlPoint1 = new FloatPoint(toCubicControl(startPoint.getX(), controlPoint.getX()), toCubicControl(startPoint.getY(), controlPoint.getY()));
        this.controlPoint2 = new FloatPoint(toCubicControl(endPoint.getX(), controlPoint.getX()), toCubicControl(endPoint.getY(), controlPoint.getY()));
        endPoint.copyTo(this.endPoint);
    }


    // Moves a quadratic control coordinate two thirds of the way from the end coordinate.
    private static float toCubicControl(float f, float f2) {
        return (f + (2 * f2)) / 3;
    }


    private static FloatPoint midpoint(FloatPoint floatPoint, FloatPoint floatPoint2) {
        // Halves each coordinate sum; e.g. (0, 0) and (4, 2) give (2, 1).
        return new FloatPoint((floatPoint.getX() + floatPoint2.getX()) / 2, (floatPoint.getY() + floatPoint2.getY()) / 2);
    }


    private static Triangle[] flattenToTriangles(BezierCurve bezierCurve) {
        GenericList<BezierCurve> genericList = new GenericList<>();
        // A depth of 4 yields four pieces: the first level splits into two halves and recurses
        // with 2, and that level splits each half again and stores the results.
        subdivide(bezierCurve.copy(), 4, genericList);
        // One slot per piece, so with depth 4 the array has length 4.
        Triangle[] triangleArr = (Triangle[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(Triangle.class), genericList.size()));

        for (int i = 0; i < genericList.size(); i++) {
            // Each piece is turned into a triangle, and that triangle is passed with the slot at
            // the same index to the triangle's copyFrom.
            Triangle segment = toTriangle(genericList.get_Item(i).copy());
            segment.copyFrom(triangleArr[i]);
        }

        return triangleArr;
    }


    private static Triangle toTriangle(BezierCurve bezierCurve) {
        Triangle triangle = new Triangle();
        triangle.copyPointATo(bezierCurve.getStartPoint().copy());
        // The middle vertex does not lie on the curve; it is the average of the two control
        // points.
        triangle.copyPointBTo(midpoint(bezierCurve.getControlPoint1().copy(), bezierCurve.getControlPoint2().copy()).copy());
        triangle.copyPointCTo(bezierCurve.getEndPoint().copy());
        return triangle;
    }


    // Splits the curve recursively, halving the depth at each level, and collects the pieces.
    private static void subdivide(BezierCurve bezierCurve, int i, GenericList<BezierCurve> genericList) {
        BezierCurve[] curves = split(bezierCurve.copy());
        // A depth of 2 or less still splits once, so at least two pieces are added; a depth of 8
        // recurses as 8, 4, 2 and gives eight pieces.
        if (i > 2) {
            int i2 = i / 2;

            for (BezierCurve bezierCurve2 : curves) {
                subdivide(bezierCurve2.copy(), i2, genericList);
            }
        } else {
            for (BezierCurve bezierCurve3 : curves) {
                genericList.addItem(bezierCurve3.copy());
            }
        }

    }


    // Splits the curve at its middle (de Casteljau).
    private static BezierCurve[] split(BezierCurve bezierCurve) {
        BezierCurve[] curves = (BezierCurve[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(BezierCurve.class), 2));
        // For x coordinates 0, 4, 8 and 12, the first midpoints are 2, 6 and 10, the next ones 4
        // and 8, and the point on the curve is 6. The halves are then 0, 2, 4, 6 and 6, 8, 10, 12.
        FloatPoint floatPoint = midpoint(bezierCurve.getStartPoint().copy(), bezierCurve.getControlPoint1().copy()).copy();
        FloatPoint floatPoint2 = midpoint(bezierCurve.getControlPoint1().copy(), bezierCurve.getControlPoint2().copy()).copy();
        FloatPoint floatPoint3 = midpoint(bezierCurve.getControlPoint2().copy(), bezierCurve.getEndPoint().copy()).copy();
        FloatPoint floatPoint4 = midpoint(floatPoint.copy(), floatPoint2.copy()).copy();
        FloatPoint floatPoint5 = midpoint(floatPoint2.copy(), floatPoint3.copy()).copy();
        FloatPoint floatPoint6 = midpoint(floatPoint4.copy(), floatPoint5.copy()).copy();
        curves[0] = new BezierCurve();
        // The first half runs from the original start to the curve's midpoint and the second from
        // there to the original end, so the two halves share that point.
        curves[0].copyStartPointTo(bezierCurve.getStartPoint().copy());
        curves[0].copyControlPoint1To(floatPoint.copy());
        curves[0].copyControlPoint2To(floatPoint4.copy());
        curves[0].copyEndPointTo(floatPoint6.copy());
        curves[1] = new BezierCurve();
        curves[1].copyStartPointTo(floatPoint6.copy());
        curves[1].copyControlPoint1To(floatPoint5.copy());
        curves[1].copyControlPoint2To(floatPoint3.copy());
        curves[1].copyEndPointTo(bezierCurve.getEndPoint().copy());
        return curves;
    }


    public static boolean areEqual(BezierCurve bezierCurve, BezierCurve bezierCurve2) {
        // Delegates to equals, so the four points are compared by value; the first argument must
        // not be null, because equals is called on it.
        return bezierCurve.equals(bezierCurve2);
    }


    public FloatPoint getStartPoint() {
        // Returns the stored point, not a copy.
        return this.startPoint;
    }


    public void copyStartPointTo(FloatPoint floatPoint) {
        // Writes the argument's coordinates into the stored start point; the argument object
        // itself is not kept.
        floatPoint.copyTo(this.startPoint);
    }


    public FloatPoint getControlPoint1() {
        return this.controlPoint1;
    }


    public void copyControlPoint1To(FloatPoint floatPoint) {
        floatPoint.copyTo(this.controlPoint1);
    }


    public FloatPoint getControlPoint2() {
        return this.controlPoint2;
    }


    public void copyControlPoint2To(FloatPoint floatPoint) {
        floatPoint.copyTo(this.controlPoint2);
    }


    public FloatPoint getEndPoint() {
        return this.endPoint;
    }


    public void copyEndPointTo(FloatPoint floatPoint) {
        floatPoint.copyTo(this.endPoint);
    }


    public Triangle[] flatten() {
        // Works on a copy, so splitting never touches this curve's points.
        return flattenToTriangles(copy());
    }


    public void copyFrom(BezierCurve source) {
        // Values flow from this curve into the argument: each of the argument's four points is
        // overwritten with the matching point of this curve.
        this.startPoint.copyTo(source.startPoint);
        this.controlPoint1.copyTo(source.controlPoint1);
        this.controlPoint2.copyTo(source.controlPoint2);
        this.endPoint.copyTo(source.endPoint);
    }


    public BezierCurve copy() {
        // Relies on copyFrom writing into the new curve, which gives an independent curve with
        // equal points.
        BezierCurve copy = new BezierCurve();
        copyFrom(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean fieldsEqual(BezierCurve bezierCurve) {
        return ObjectHelper.areEqual(bezierCurve.startPoint, this.startPoint) && ObjectHelper.areEqual(bezierCurve.controlPoint1, this.controlPoint1) && ObjectHelper.areEqual(bezierCurve.controlPoint2, this.controlPoint2) && ObjectHelper.areEqual(bezierCurve.endPoint, this.endPoint);
    }

    @Override
    public boolean equals(Object obj) {
        // Null gives false, the same object gives true and another type gives false; otherwise all
        // four points must match under ObjectHelper.areEqual.
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof BezierCurve)) {
            return false;
        }
        return fieldsEqual((BezierCurve)obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // Writes this curve into the given object, which must be a BezierCurve or the cast throws
        // ClassCastException.
        copyFrom((BezierCurve)obj);
    }
}
