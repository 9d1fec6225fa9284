/*
 * A 2D point whose coordinates can only be written, since there are no getters; the no-argument
 * constructor produces (0, 0).
 */
package com.belvovio.signature.internal.c.a.a.e.model.material;

public class Point2D2 {
    public final void setX(double value) {
        x = value;
    }

    private double x;

    public final void setY(double value) {
        y = value;
    }

    private double y;

    public Point2D2() {
        this(0, 0);
    }

    public Point2D2(double x, double y) {
        this.setX(x);
        this.setY(y);
    }
}
