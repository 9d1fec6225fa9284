/*
 * A single path point that can be moved in place by an offset or by an affine matrix. Both copy
 * and clone return a new point with the same coordinates and no segments collection.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class PathPoint implements PathElement {
    private double x;
    private double y;
    private ElementCollection segments;

    PathPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return this.x;
    }

    void setX(double value) {
        x = value;
    }

    public double getY() {
        return this.y;
    }

    void setY(double value) {
        y = value;
    }

    ElementCollection getSegments() {
        return this.segments;
    }

    void setSegments(ElementCollection value) {
        segments = value;
    }

    @Override
    public PathElement copy() {
        return new PathPoint(this.x, this.y);
    }

    @Override
    public void translate(double offsetX, double offsetY) {
        this.x += offsetX;
        this.y += offsetY;
    }

    @Override
    public void transform(AffineMatrix2 matrix) {
        // The output arrays start with the current coordinates, and the transformed values are
        // read back from their first slots.
        double[] xs = new double[]{this.x}, ys = new double[]{this.y};
        matrix.transform(this.x, this.y, xs, ys);
        this.x = xs[0];
        this.y = ys[0];
    }

    @Override
    public Object clone() {
        return new PathPoint(this.x, this.y);
    }
}
