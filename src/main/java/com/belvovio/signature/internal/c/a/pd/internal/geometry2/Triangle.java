/*
 * Holds three points and provides value-style equality and copying over them. Copies go through
 * copyFrom, which writes this triangle's points into another triangle's existing point objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class Triangle extends BaseObject {
    private FloatPoint pointA;
    private FloatPoint pointB;
    private FloatPoint pointC;

    public Triangle() {
        pointA = new FloatPoint();
        pointB = new FloatPoint();
        pointC = new FloatPoint();
    }

    /**
     * left must not be null, since its equals method is called; the result is whatever
     * Triangle.equals decides.
     */
    public static boolean areEqual(Triangle left, Triangle right) {
        return left.equals(right);
    }

    public FloatPoint getPointA() {
        return pointA;
    }

    /**
     * The argument is the source: its values are copied into pointA, and the B and C methods work
     * the same way.
     */
    public void copyPointATo(FloatPoint destination) {
        destination.copyTo(pointA);
    }

    public FloatPoint getPointB() {
        return pointB;
    }

    public void copyPointBTo(FloatPoint destination) {
        destination.copyTo(pointB);
    }

    public FloatPoint getPointC() {
        return pointC;
    }

    public void copyPointCTo(FloatPoint destination) {
        destination.copyTo(pointC);
    }

    /**
     * Writes this triangle's points into the argument's points, so the argument changes and this
     * triangle does not.
     */
    public void copyFrom(Triangle destination) {
        pointA.copyTo(destination.pointA);
        pointB.copyTo(destination.pointB);
        pointC.copyTo(destination.pointC);
    }

    /**
     * The new triangle starts with three fresh points and is then filled from this one, so no
     * point object is shared.
     */
    public Triangle copy() {
        Triangle result = new Triangle();
        copyFrom(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean pointsMatch(Triangle other) {
        return ObjectHelper.areEqual(other.pointA, pointA) && ObjectHelper.areEqual(other.pointB, pointB) &&
                ObjectHelper.areEqual(other.pointC, pointC);
    }

    @Override
    public boolean equals(Object obj) {
        // Null and non-Triangle objects are unequal and the same instance is equal; otherwise the
        // points are compared in the order A, B, C.
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof Triangle)) {
            return false;
        }

        return pointsMatch((Triangle) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object destination) {
        // Fails with a cast error if the destination is not a Triangle.
        copyFrom((Triangle) destination);
    }
}
