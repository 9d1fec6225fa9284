/*
 * Holds page margin values: four double distances for bottom, left, right and top plus an int
 * borders value. Each is stored as given with no range check and starts at zero.
 */
package com.belvovio.signature.internal.c.a.t;

public class PageMargins {
    /**
     * Unlike the four double margins, borders is an int, and it is not checked against any set of
     * values.
     */
    private int borders;
    private double bottom;
    private double left;
    private double right;
    private double top;

    public final int getBorders() {
        return this.borders;
    }

    public final void setBorders(int value) {
        this.borders = value;
    }

    public final double getBottom() {
        return this.bottom;
    }

    public final void setBottom(double value) {
        this.bottom = value;
    }

    public final double getLeft() {
        return this.left;
    }

    public final void setLeft(double value) {
        this.left = value;
    }

    public final double getRight() {
        return this.right;
    }

    public final void setRight(double value) {
        this.right = value;
    }

    public final double getTop() {
        return this.top;
    }

    public final void setTop(double value) {
        this.top = value;
    }

}
