/*
 * Holds the four edges of a box as doubles plus an integer unit, and converts between that form
 * and an integer Rectangle. setBounds widens a Rectangle's edges into the doubles, and toRectangle
 * narrows them back by passing each edge through MathUtils.round and TypeHelper.toInt. getWidth
 * and getHeight derive sizes from the stored edges.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class BBox {
    public static final String UNIT_RECT = "unitRect";
    public static final String UNIT_VALUE_QUAD_VERSION = "unitValueQuadVersion";
    public static final String TOP = "Top ";
    public static final String LEFT = "Left";
    public static final String BOTTOM = "Btom";
    public static final String RIGHT = "Rght";
    private double left;
    private double top;
    private double right;
    private double bottom;
    /**
     * Carried alongside the edges only: toRectangle and setBounds neither read nor change it, so a
     * box keeps its unit across a setBounds call.
     */
    private int unit;

    public final double getLeft() {
        return this.left;
    }

    public final void setLeft(double value) {
        this.left = value;
    }

    public final double getTop() {
        return this.top;
    }

    public final void setTop(double value) {
        this.top = value;
    }

    public final double getRight() {
        return this.right;
    }

    public final void setRight(double value) {
        this.right = value;
    }

    public final double getBottom() {
        return this.bottom;
    }

    public final void setBottom(double value) {
        this.bottom = value;
    }

    public final int getUnit() {
        return this.unit;
    }

    public final void setUnit(int value) {
        this.unit = value;
    }



    /**
     * Each edge is rounded on its own rather than the size, so the Rectangle's width comes from
     * rounded edges and need not equal a rounded getWidth.
     */
    public final Rectangle toRectangle() {
        return Rectangle.fromLeftTopRightBottom(TypeHelper.toInt(MathUtils.round(getLeft())),
                TypeHelper.toInt(MathUtils.round(getTop())),
                TypeHelper.toInt(MathUtils.round(getRight())),
                TypeHelper.toInt(MathUtils.round(getBottom())));
    }

    public final void setBounds(Rectangle value) {
        this.setLeft((double)value.getLeft());
        this.setTop(value.getTop());
        this.setRight(value.getRight());
        this.setBottom(value.getBottom());
    }

    public final double getWidth() {
        // No order between edges is enforced, so left 10 and right 25 give 15, while the swapped
        // pair gives -15.
        return this.getRight() - this.getLeft();
    }

    public final double getHeight() {
        return this.getBottom() - this.getTop();
    }
}
