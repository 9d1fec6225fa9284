package com.belvovio.signature.internal.c.a.pd.internal.geometry5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;

/**
 * Point transform
 */
public class Point2 extends Transform
{
    private float x;
    private float y;

    /**
     * Create new point transform on defined x coordinate
     * @param x The x coordinate
     */
    public Point2(float x)
    {
        // A one-argument point keeps y at 0, so Point2(5) equals Point2(5, 0).
        this(x, 0);
    }

    /**
     * Create new point transform on defined x coordinate and y coordinate
     *
     * @param x The x coordinate
     * @param y The y coordinate
     */
    public Point2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets the x-coordinate of the transform.
     */
    public float getX()
    {
        return this.x;
    }
    /**
     * Sets the x-coordinate of the transform.
     */
    public void setX(float value)
    {
        this.x = value;
    }

    /**
     * Gets the y-coordinate of the transform.
     */
    public float getY()
    {
        return this.y;
    }
    /**
     * Sets the y-coordinate of the transform.
     */
    public void setY(float value)
    {
        this.y = value;
    }

    @Override
    public Matrix2 toMatrix()
    {
        // The matrix is a pure translation by (x, y); it has no rotation or scale.
        Matrix2 matrix = new Matrix2();
        matrix.translate6(this.getX(), this.getY());
        return matrix;
    }
}
