/*
 * Holds an x and y double that are readable only through getters.
 */
package com.belvovio.signature.internal.pixels2;

public class PointD2 {
    private double x;
    private double y;

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }
}
