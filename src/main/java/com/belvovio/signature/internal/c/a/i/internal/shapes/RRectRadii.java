/*
 * Holds four corner radii as doubles plus an integer unit, and packs them into or out of an
 * integer Rectangle. Both toRectangle and setBounds map the corners to the Rectangle's slots
 * clockwise from top-left: top-left to left, top-right to top, bottom-right to right and
 * bottom-left to bottom. A value written by one is therefore read back in place by the other.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class RRectRadii {
    public static final String RADII = "radii";
    public static final String UNIT_VALUE_QUAD_VERSION = "unitValueQuadVersion";
    public static final String TOP_LEFT = "topLeft";
    public static final String TOP_RIGHT = "topRight";
    public static final String BOTTOM_RIGHT = "bottomRight";
    public static final String BOTTOM_LEFT = "bottomLeft";
    private double topLeft;
    private double topRight;
    private double bottomRight;
    private double bottomLeft;
    /**
     * Like the unit in BBox, it is neither read nor changed by toRectangle or setBounds.
     */
    private int unit;

    public final double getTopLeft() {
        return this.topLeft;
    }

    public final void setTopLeft(double value) {
        this.topLeft = value;
    }

    public final double getTopRight() {
        return this.topRight;
    }

    public final void setTopRight(double value) {
        this.topRight = value;
    }

    public final double getBottomRight() {
        return this.bottomRight;
    }

    public final void setBottomRight(double value) {
        this.bottomRight = value;
    }

    public final double getBottomLeft() {
        return this.bottomLeft;
    }

    public final void setBottomLeft(double value) {
        this.bottomLeft = value;
    }

    public final int getUnit() {
        return this.unit;
    }

    public final void setUnit(int value) {
        this.unit = value;
    }

    public final Rectangle toRectangle() {
        // Each radius is rounded on its own through MathUtils.round and TypeHelper.toInt, so
        // fractional radii do not survive a trip through Rectangle and back through setBounds.
        return Rectangle.fromLeftTopRightBottom(TypeHelper.toInt(MathUtils.round(getTopLeft())),
                TypeHelper.toInt(MathUtils.round(getTopRight())),
                TypeHelper.toInt(MathUtils.round(getBottomRight())),
                TypeHelper.toInt(MathUtils.round(getBottomLeft())));
    }

    public final void setBounds(Rectangle value) {
        this.setTopLeft((double) value.getLeft());
        this.setTopRight((double) value.getTop());
        this.setBottomRight((double) value.getRight());
        this.setBottomLeft(value.getBottom());
    }
}
