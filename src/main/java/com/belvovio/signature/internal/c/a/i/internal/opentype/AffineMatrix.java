package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Internal implementation of auxiliary class for glyph outline path segment,
 * it's represent special 3x3 affine matrix ( x1 y1 1 x2 y2 1 x3 y3 1 ).
 */
public class AffineMatrix implements Point2DLike {
    /**
     * Holds the three points of a path segment. Every translate and transform applies the same
     * change to all three.
     */
    private double x1;
    private double y1;
    private double x2;
    private double y2;
    private double x3;
    private double y3;
    /**
     * copy() and clone() do not carry the owner over; the new instance starts with none.
     */
    private PathSegments owner;

    AffineMatrix(double x1, double y1, double x2, double y2, double x3, double y3) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    public double getX1() {
        return x1;
    }

    void setX1(double value) {
        x1 = value;
    }

    public double getY1() {
        return y1;
    }

    void setY1(double value) {
        y1 = value;
    }

    public double getX2() {
        return x2;
    }

    void setX2(double value) {
        x2 = value;
    }

    public double getY2() {
        return y2;
    }

    void setY2(double value) {
        y2 = value;
    }

    public double getX3() {
        return x3;
    }

    void setX3(double value) {
        x3 = value;
    }

    public double getY3() {
        return y3;
    }

    void setY3(double value) {
        y3 = value;
    }

    PathSegments getOwner() {
        return owner;
    }

    void setOwner(PathSegments value) {
        owner = value;
    }

    @Override
    public Point2DLike copy() {
        return new AffineMatrix(x1, y1, x2, y2, x3, y3);
    }

    /**
     * Offsets the coordinates of point
     *
     * @param dx The offset value for point X coodinate
     * @param dy The offset value for point Y coodinate
     */
    @Override
    public void translate(double dx, double dy) {
        // All three points move by the same offset.
        this.x1 += dx;
        this.y1 += dy;
        this.x2 += dx;
        this.y2 += dy;
        this.x3 += dx;
        this.y3 += dy;
    }

    /**
     * Apply transformation for affine matrix
     *
     * @param matrix Transformation matrix.
     */
    @Override
    public void transform(AffineMatrix3 matrix) {
        // transformPoint returns its results through one-element arrays. Each point is read in
        // full before it is overwritten.
        double[] newX = new double[]{x1};
        double[] newY = new double[]{y1};
        matrix.transformPoint(x1, y1, newX, newY);
        x1 = newX[0];
        y1 = newY[0];
        newX = new double[]{x2};
        newY = new double[]{y2};
        matrix.transformPoint(x2, y2, newX, newY);
        x2 = newX[0];
        y2 = newY[0];
        newX = new double[]{x3};
        newY = new double[]{y3};
        matrix.transformPoint(x3, y3, newX, newY);
        x3 = newX[0];
        y3 = newY[0];
    }

    @Override
    public Object clone() {
        return new AffineMatrix(x1, y1, x2, y2, x3, y3);
    }

}
