/*
 * An immutable pair of double coordinates that serves as a table marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class PointValue implements TableMarker {
    private double x;
    private double y;

    public PointValue(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }
}
