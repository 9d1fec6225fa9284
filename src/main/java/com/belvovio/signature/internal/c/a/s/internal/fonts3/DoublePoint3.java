package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 Stores a point with two double coordinates.
 */
class DoublePoint3 implements TableMarker {
    /**
     * Immutable: both coordinates are set only by the constructor.
     */
    private double x;
    private double y;
    /**
     Initializes a new instance of the <see cref="DoublePoint3"/> structure.
     @param xValue The <see cref="X"/> coordinate of the point.
     @param yValue The <see cref="Y"/> coordinate of the point.
     */
    public DoublePoint3(double xValue, double yValue) {
        x = xValue;
        y = yValue;
    }
    /**
     Gets x-coordinate of the point.
     @return the x-coordinate of the point.
     */
    public final double getX() {
        return x;
    }

    /**
     Gets y-coordinate of the point.
     @return the y-coordinate of the point.
     */

    public final double getY() {
        return y;
    }

}
