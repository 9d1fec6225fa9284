/*
 * Mutable two-dimensional point with double coordinates. The no-argument constructor leaves x and
 * y at 0.0, and each setter changes one of them independently.
 */
package com.belvovio.signature.internal.imaging;

public class PointD2 {
    private double x;
    private double y;

    public PointD2() {
    }

    public PointD2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return this.x;
    }

    public void setX(double value) {
        this.x = value;
    }

    public double getY() {
        return this.y;
    }

    public void setY(double value) {
        this.y = value;
    }

}
