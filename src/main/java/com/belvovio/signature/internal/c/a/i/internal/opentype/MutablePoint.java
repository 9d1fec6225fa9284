/*
 * Mutable 2D point used as a Point2DLike, carrying an optional CffPath owner. Coordinates change
 * through offset, through transform and through package-private setters, while copy and clone
 * return new points with the same coordinates but no owner.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class MutablePoint implements Point2DLike {
    MutablePoint(double x, double y) {
        this.setX(x);
        this.setY(y);
    }

    private double x;

    public double getX() {
        return x;
    }

    void setX(double x) {
        this.x = x;
    }

    private double y;

    public double getY() {
        return y;
    }

    void setY(double y) {
        this.y = y;
    }

    /**
     * Not copied by copy or clone, so a copy starts with no owner.
     */
    private CffPath owner;

    CffPath getOwner() {
        return owner;
    }

    void setOwner(CffPath value) {
        this.owner = value;
    }

    @Override
    public Point2DLike copy() {
        return new MutablePoint(this.x, this.y);
    }

    @Override
    public void offset(double deltaX, double deltaY) {
        this.x += deltaX;
        this.y += deltaY;
    }


    @Override
    public void transform(AffineMatrix3 transform) {
        // One-element arrays receive the transformed coordinates, and the inputs are the unchanged
        // fields, so x is not updated before y has been computed.
        double[] x = new double[]{this.x};
        double[] y = new double[]{this.y};
        transform.transformPoint(this.x, this.y, x, y);
        this.x = x[0];
        this.y = y[0];
    }


    @Override
    public Object clone() {
        return new MutablePoint(this.x, this.y);
    }
}
