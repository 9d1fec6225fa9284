/*
 * Holds a rectangle as two corner points (x1,y1) and (x2,y2) in double precision. It provides
 * derived width, height and center, scaling about a point, value equality, and duplication through
 * copyTo. Corners are kept exactly as given, so width and height use absolute differences. Every
 * clone variant ends in copyTo writing the four fields into another instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class DoubleRectangle extends CloneableBase {
    public double getX1() {
        return x1;
    }

    private double x1;

    public double getY1() {
        return y1;
    }

    private double y1;

    public double getX2() {
        return x2;
    }

    private double x2;

    public double getY2() {
        return y2;
    }

    private double y2;

    public PathPoint getTopLeft() {
        return new PathPoint(x1, y1);
    }

    public PathPoint getBottomRight() {
        return new PathPoint(x2, y2);
    }

    /**
     * The absolute value keeps the width non-negative even when x2 is less than x1.
     */
    public double getWidth() {
        return MathUtil.abs(x2 - x1);
    }

    public double getHeight() {
        return MathUtil.abs(y2 - y1);
    }

    /**
     * Adds half the absolute extent to x1 and y1. For example, corners (0,0) and (10,4) give a
     * center of (5,2).
     */
    public PathPoint getCenter() {
        return new PathPoint(x1 + MathUtil.abs(x2 - x1) / 2, y1 + MathUtil.abs(y2 - y1) / 2);
    }

    public DoubleRectangle(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
    }


    public DoubleRectangle(PathPoint topLeft, PathPoint bottomRight) {
        this(topLeft.getX(), topLeft.getY(), bottomRight.getX(), bottomRight.getY());
    }


    /**
     * Scales the rectangle about fromPoint: each corner's offset from fromPoint is multiplied by
     * factor and added back. Example: corners (2,2) and (6,4), fromPoint (2,2) and factor 2 give
     * offsets (0,0) and (4,2), so the new corners are (2,2) and (10,6). The result is a new
     * rectangle and this one is unchanged.
     */
    public DoubleRectangle offsetFromPoint(PathPoint fromPoint, double factor) {
        Vector2D vTopLeft = PathPoint.subtract(getTopLeft(), fromPoint).toVector();
        Vector2D vRightBottom = PathPoint.subtract(getBottomRight(), fromPoint).toVector();
        return new DoubleRectangle(
            Vector2D.offsetPoint(fromPoint, Vector2D.scale(vTopLeft, factor)).copy(),
            Vector2D.offsetPoint(fromPoint, Vector2D.scale(vRightBottom, factor)).copy());
    }

    /**
     * Leaves all four coordinates at 0; copy relies on it before copyTo overwrites them.
     */
    public DoubleRectangle()
    {
    }

    /**
     * Overwrites the target's four fields. copy, clone, Clone and CloneTo all duplicate through
     * this method.
     */
    public void copyTo(DoubleRectangle copy)
    {
        copy.x1 = x1;
        copy.x2 = x2;
        copy.y1 = y1;
        copy.y2 = y2;
    }

    public DoubleRectangle copy()
    {
        DoubleRectangle tmp = new DoubleRectangle();
        this.copyTo(tmp);
        return tmp;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    /**
     * Compares the doubles exactly with ==, so coordinates that differ only by rounding make the
     * rectangles unequal.
     */
    private boolean equalsRect(DoubleRectangle other) {
        return other.x1 == x1 && other.x2 == x2 && other.y1 == y1 && other.y2 == y2;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equalsRect compares, so equal rectangles produce
        // equal hash codes.
        return HashCodes.combine(x1, x2, y1, y2);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // instanceof also accepts subclasses, which are then compared only on the four
        // coordinates.
        if (!(obj instanceof DoubleRectangle)) {
            return false;
        }

        return equalsRect((DoubleRectangle)obj);
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    @Override
    public void CloneTo(Object copy)
    {
        // The cast means any argument that is not a DoubleRectangle throws ClassCastException.
        this.copyTo((DoubleRectangle)copy);
    }
}
