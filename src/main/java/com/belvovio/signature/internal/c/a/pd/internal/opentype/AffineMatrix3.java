package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/// <summary>
///     Represents an affine transformation matrix with three points
/// </summary>
public class AffineMatrix3
        implements Transformable {
    private ElementCollection matrix;
    private double x0;
    private double x1;
    private double x2;
    private double y0;
    private double y1;
    private double y2;

    /// <summary>
    ///     Creates a new instance of the <see cref="AffineMatrix3" /> class.
    /// </summary>
    /// <param name="x0">x of the first point</param>
    /// <param name="y0">y of the first point</param>
    /// <param name="x1">x of the second point</param>
    /// <param name="y1">y of the second point</param>
    /// <param name="x2">x of the third point</param>
    /// <param name="y2">y of the third point</param>
    AffineMatrix3(double x0, double y0, double x1, double y1, double x2,
                  double y2) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /// <summary>
    ///     Gets x of the first point
    /// </summary>
    public double getX0() {
        return x0;
    }

    /// <summary>
    ///     Sets x of the first point
    /// </summary>
    void setX0(double value) {
        x0 = value;
    }

    /// <summary>
    ///     Gets y of the first point
    /// </summary>
    public double getY0() {
        return y0;
    }

    /// <summary>
    ///     Sets y of the first point
    /// </summary>
    void setY0(double value) {
        y0 = value;
    }

    /// <summary>
    ///     Gets x of the second point
    /// </summary>
    public double getX1() {
        return x1;
    }

    /// <summary>
    ///     Sets x of the second point
    /// </summary>
    void setX1(double value) {
        x1 = value;
    }

    /// <summary>
    ///     Gets y of the second point
    /// </summary>
    public double getY1() {
        return y1;
    }

    /// <summary>
    ///     Sets y of the second point
    /// </summary>
    void setY1(double value) {
        y1 = value;
    }

    /// <summary>
    ///     Gets x of the third point
    /// </summary>
    public double getX2() {
        return x2;
    }

    /// <summary>
    ///     Sets x of the third point
    /// </summary>
    void setX2(double value) {
        x2 = value;
    }

    /// <summary>
    ///     Gets y of the third point
    /// </summary>
    public double getY2() {
        return y2;
    }

    /// <summary>
    ///     Sets y of the third point
    /// </summary>
    void setY2(double value) {
        y2 = value;
    }

    ElementCollection getMatrix() {
        return matrix;
    }

    void setMatrix(ElementCollection value) {
        matrix = value;
    }

    /// <summary>
    ///     Creates a deep copy of the <see cref="AffineMatrix3" /> instance
    /// </summary>
    /// <returns>A <see cref="AffineMatrix3" /> instance</returns>
    @Override
    public Transformable copy() {
        return new AffineMatrix3(x0, y0, x1, y1, x2, y2);
    }

    /// <summary>
    ///     Translates the matrix
    /// </summary>
    /// <param name="dx">Translation vector x-component</param>
    /// <param name="dy">Translation vector y-component</param>
    @Override
    public void translate(double dx, double dy) {
        x0 += dx;
        y0 += dy;
        x1 += dx;
        y1 += dy;
        x2 += dx;
        y2 += dy;
    }

    /// <summary>
    ///     Transforms the matrix by applying another affine transformation matrix
    /// </summary>
    /// <param name="transform">The specified <see cref="AffineMatrix2" /></param>
    @Override
    public void transform(AffineMatrix2 transform) {
        double[] ax = new double[]{x0};
        double[] ay = new double[]{y0};
        transform.transform(x0, y0, ax, ay);
        x0 = ax[0];
        y0 = ay[0];
        ax = new double[]{x1};
        ay = new double[]{y1};
        transform.transform(x1, y1, ax, ay);
        x1 = ax[0];
        y1 = ay[0];
        ax = new double[]{x2};
        ay = new double[]{y2};
        transform.transform(x2, y2, ax, ay);
        x2 = ax[0];
        y2 = ay[0];
    }

    @Override
    public Object clone() {
        return new AffineMatrix3(x0, y0, x1, y1, x2, y2);
    }
}
