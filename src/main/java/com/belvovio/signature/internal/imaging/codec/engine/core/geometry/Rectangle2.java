/*
 * Mutable box with four public double edges: left, top, right and bottom. All four are zero by
 * default. The constructor copies them as given and does not check their order.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.geometry;

public class Rectangle2 {
    public double left = 0.0D;
    public double top = 0.0D;
    public double right = 0.0D;
    public double bottom = 0.0D;

    public Rectangle2() {
    }

    public Rectangle2(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
