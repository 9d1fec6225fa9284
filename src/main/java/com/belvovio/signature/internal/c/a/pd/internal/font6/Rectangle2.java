/*
 * Holds a mutable rectangle as x, y, width and height doubles, with copying, value equality and a
 * lazily shared empty instance. Two kinds of equality exist. equals and equalValues compare fields
 * with Double.compare, matching hashCode, while areEqual and areNotEqual use the primitive == and
 * != operators.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class Rectangle2 extends BaseObject {
    /**
     * Shared instance created on first getEmpty; because Rectangle2 is mutable, a caller that
     * changes it changes what later getEmpty calls return until resetEmpty clears it.
     */
    private static Rectangle2 EMPTY;
    private double x;
    private double y;
    private double width;
    private double height;

    public Rectangle2() {
    }

    /**
     * Point form: width and height are zero.
     */
    public Rectangle2(double x, double y) {
        this.setX(x);
        this.setY(y);
        this.setHeight(0);
        this.setWidth(0);
    }

    public Rectangle2(double x, double y, double width, double height) {
        this.setX(x);
        this.setY(y);
        this.setWidth(width);
        this.setHeight(height);
    }

    public static Rectangle2 getEmpty() {
        if (EMPTY == null) {
            EMPTY = new Rectangle2(0, 0);
        }
        return EMPTY;
    }

    public static void resetEmpty() {
        EMPTY = null;
    }

    /**
     * Compares with == on each field, so a NaN field never matches and 0.0 matches -0.0, the
     * reverse of equals on both counts. Both arguments must be non-null.
     */
    public static boolean areEqual(Rectangle2 left, Rectangle2 right) {
        return (left.getX() == right.getX()) && (left.getY() == right.getY()) && (left.getWidth() == right.getWidth()) && (left.getHeight() == right.getHeight());
    }

    public static boolean areNotEqual(Rectangle2 left, Rectangle2 right) {
        return (left.getX() != right.getX()) || (left.getY() != right.getY()) || (left.getWidth() != right.getWidth()) || (left.getHeight() != right.getHeight());
    }

    // need to override hashCode because equals is overridden
    @Override
    public int hashCode() {
        // Starts at 17 and folds each field's 64-bit pattern into 32 bits by XORing its halves,
        // multiplying by 23 between fields in the order Y, width, height, X. doubleToLongBits
        // agrees with the Double.compare used by equals, so equal rectangles hash alike.
        int hash = 17;
        long doubleValueY = Double.doubleToLongBits(this.getY());
        hash = 23 * hash + (int)(doubleValueY ^ (doubleValueY >>> 32));
        long doubleValueWidth = Double.doubleToLongBits(this.getWidth());
        hash = 23 * hash + (int)(doubleValueWidth ^ (doubleValueWidth >>> 32));
        long doubleValueHeight = Double.doubleToLongBits(this.getHeight());
        hash = 23 * hash + (int)(doubleValueHeight ^ (doubleValueHeight >>> 32));
        long doubleValueX = Double.doubleToLongBits(this.getX());
        hash = 23 * hash + (int)(doubleValueX ^ (doubleValueX >>> 32));
        return hash;
    }

    public void copyTo(Rectangle2 target) {
        target.setX(this.getX());
        target.setY(this.getY());
        target.setWidth(this.getWidth());
        target.setHeight(this.getHeight());
    }

    /**
     * Returns a new, independent rectangle; clone and Clone both delegate here.
     */
    public Rectangle2 copy() {
        Rectangle2 copy = new Rectangle2();
        copyTo(copy);
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    private boolean sameAs(Rectangle2 rhs) {
        return Double.compare(rhs.getX(), this.getX()) == 0 && Double.compare(rhs.getY(), this.getY()) == 0 && Double.compare(rhs.getWidth(), this.getWidth()) == 0 && Double.compare(rhs.getHeight(), this.getHeight()) == 0;
    }

    @Override
    public boolean equals(Object value) {
        // With assertions enabled, a null argument fails here with an AssertionError; otherwise
        // the null check below returns false.
        assert value != null;
        if (ObjectHelper.referenceEquals(null, value)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, value)) {
            return true;
        }
        if (!(value instanceof Rectangle2)) {
            return false;
        }
        return sameAs((Rectangle2) value);
    }

    /**
     * Delegates to left.equals, so left must be non-null and fields follow Double.compare rules.
     */
    public static boolean equalValues(Rectangle2 left, Rectangle2 right) {
        return left.equals(right);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object targetObject) {
        copyTo((Rectangle2) targetObject);
    }
}
