package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * Represents a line segment.
 */
public class LineSegment2 implements Element2 {
    /**
     * X-coordinate of a line endpoint.
     */
    private double x;

    /**
     * Y-coordinate of a line endpoint.
     */
    private double y;

    /**
     * affine transformation matrix.
     */
    private TransformationMatrix matrix;

    /**
     * initializes a new instance.
     *
     * @param x x-coordinate.
     * @param y y-coordinate.
     */
    LineSegment2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets x-coordinate of a line endpoint.
     *
     * @return x-coordinate.
     */
    public double getX() {
        return x;
    }

    /**
     * Sets x-coordinate of a line endpoint.
     *
     * @param x x-coordinate.
     */
    void setX(double x) {
        this.x = x;
    }

    /**
     * Gets y-coordinate of a line endpoint.
     *
     * @return y-coordinate.
     */
    public double getY() {
        return y;
    }

    /**
     * Sets y-coordinate of a line endpoint.
     *
     * @param y y-coordinate.
     */
    void setY(double y) {
        this.y = y;
    }

    /**
     * Gets transformation matrix.
     *
     * @return Transformation matrix.
     */
    TransformationMatrix getMatrix() {
        return matrix;
    }

    /**
     * Sets transformation matrix.
     *
     * @param m Transformation matrix.
     */
    void setMatrix(TransformationMatrix m) {
        // The matrix is not used by translate or transform.
        this.matrix = m;
    }

    /**
     * Copies an element.
     *
     * @return Copy of an element.
     */
    @Override
    public Element2 copy() {
        // The copy gets only x and y; its matrix starts as null.
        Element2 e = new LineSegment2(x, y);

        return e;
    }

    /**
     * Translates a point coordinates.
     *
     * @param offsetX offset along X axis.
     * @param offsetY offset along Y axis.
     */
    @Override
    public void translate(double offsetX, double offsetY) {
        // Changes this point in place rather than returning a new one.
        x += offsetX;
        y += offsetY;
    }

    /**
     * Applies a transform matrix to the point.
     *
     * @param m transform matrix.
     */
    @Override
    public void transform(AffineMatrix2 m) {
        // One-element arrays act as out parameters and are seeded with the current values.
        double[] newX = new double[] {x};
        double[] newY = new double[] {y};
        // The original x and y are both passed before either field is updated, so the new y is
        // computed from the untransformed x.
        m.transform(x, y, newX, newY);
        x = newX[0];
        y = newY[0];
    }

    /**
     * @return a new object that is a copy of this instance.
     */
    @Override
    public Object clone() {
        // Builds a new instance instead of calling super.clone(), so the matrix is not carried
        // over here either.
        Element2 e = new LineSegment2(x, y);

        return e;
    }
}
