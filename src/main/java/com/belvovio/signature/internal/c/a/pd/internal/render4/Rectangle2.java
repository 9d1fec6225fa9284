/*
 * Stores four floats named left, bottom, right and top, compared with the DoubleComparer
 * tolerance. The constructor stores its arguments without any arithmetic.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

/**
 * The rectangle object.
 */
public  class Rectangle2 implements ValueObject {
    private float left;
    private float bottom;
    private float right;
    private float top;

    /**
     * The arguments go straight into left, bottom, right and top with no addition. So new
     * Rectangle2(10, 20, 100, 50) gives right 100 and top 50, not 110 and 70.
     */
    public Rectangle2(float x, float y, float width, float height)
    {
        setLeft(x);
        setBottom(y);
        setRight(width);
        setTop(height);
    }

    /**
     * All four fields must pass DoubleComparer; both arguments must be non-null.
     */
    public static boolean isEqual(Rectangle2 rect, Rectangle2 rect2)
    {
        return DoubleComparer.isEqual(rect.getLeft(), rect2.getLeft()) &&
               DoubleComparer.isEqual(rect.getBottom(), rect2.getBottom()) &&
               DoubleComparer.isEqual(rect.getRight(), rect2.getRight()) &&
               DoubleComparer.isEqual(rect.getTop(), rect2.getTop());
    }

    public static boolean isNotEqual(Rectangle2 rect, Rectangle2 rect2)
    {
        return !isEqual(rect, rect2);
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }
}
