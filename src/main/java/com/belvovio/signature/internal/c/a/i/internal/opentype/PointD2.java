/*
 * A mutable 2D point that can be shifted or transformed in place through a matrix, and that can
 * carry a PathSegments reference.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class PointD2 implements Point2DLike {
    private double x;
    private double y;
    private PathSegments segments;

    PointD2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    void setX(double value) {
        x = value;
    }

    public double getY() {
        return y;
    }

    void setY(double value) {
        y = value;
    }

    PathSegments getSegments() {
        return segments;
    }

    void setSegments(PathSegments value) {
        segments = value;
    }

    @Override
    public Point2DLike newInstance() {
        return new PointD2(x, y);
    }

    @Override
    public void offset(double x, double y) {
        this.x += x;
        this.y += y;
    }

    @Override
    public void transform(AffineMatrix3 matrix) {
        // One-element arrays receive transformPoint's output. The original x and y are passed in
        // before either field changes.
        double[] tx = {x};
        double[] ty = {y};
        matrix.transformPoint(x, y, tx, ty);
        x = tx[0];
        y = ty[0];
    }

    @Override
    public Object clone() {
        { return new PointD2(x, y); }
    }
}
