/*
 * Mutable double-precision point that can be moved, mapped through an AffineMatrix3 or duplicated
 * through copy or clone.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

// Represent a Point with double x and y
public class DoublePoint implements Point2DLike
{
    private double x;

    public double getX()
    {
        return x;
    }

    void setX(double x)
    {
        this.x = x;
    }

    private double y;

    public double getY()
    {
        return y;
    }

    void setY(double y)
    {
        this.y = y;
    }

    /**
     * Neither copy nor clone carries this value over, so a duplicate always starts with a null
     * transform.
     */
    private PathSegments transform;

    PathSegments getTransform()
    {
        return transform;
    }

    void setTransform(PathSegments value)
    {
        transform = value;
    }

    DoublePoint(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    @Override
    public Point2DLike copy()
    {
        return new DoublePoint(x, y);
    }

    @Override
    public void translate(double dx, double dy)
    {
        x += dx;
        y += dy;
    }

    @Override
    public void transform(AffineMatrix3 transform)
    {
        // The one-element arrays act as output slots for transformPoint. The fields change only
        // after the original x and y have both been passed in, so the new x cannot affect the new
        // y.
        double[] x = new double[] { this.x };
        double[] y = new double[] { this.y };
        transform.transformPoint(this.x, this.y, x, y);
        this.x = x[0];
        this.y = y[0];
    }

    @Override
    public Object clone()
    {
        return new DoublePoint(x, y);
    }
}
