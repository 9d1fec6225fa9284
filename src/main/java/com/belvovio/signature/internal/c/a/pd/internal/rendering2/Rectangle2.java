/*
 * Drawable rectangle given by four edge coordinates plus corner type, corner radius and line
 * width, all stored without validation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

public class Rectangle2 extends Drawable {
    /**
     * The edges are separate from the width and height inherited from Drawable; setting them does
     * not update those, and no ordering of left against right or top against bottom is enforced.
     */
    private double left;
    private double top;
    private double right;
    private double bottom;
    /**
     * Stored as given, with no range check on the type and no sign check on the radius.
     */
    private int cornerType;
    private double cornerRadius;
    private double lineWidth;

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

    public final int getCornerType() {
        return this.cornerType;
    }

    public final void setCornerType(int value) {
        this.cornerType = value;
    }

    public final double getCornerRadius() {
        return this.cornerRadius;
    }

    public final void setCornerRadius(double value) {
        this.cornerRadius = value;
    }

    public final double getLineWidth() {
        return this.lineWidth;
    }

    public final void setLineWidth(double value) {
        this.lineWidth = value;
    }

}
