package com.belvovio.signature.internal.c.a.pd.internal.geometry5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;

/**
 * Offset transform
 */
public class Offset extends Transform
{
    private float dx;
    private float dy;

    /**
     * Create new offset transform with the same value on both axes.
     *
     * @param offset The offset value for both axes
     */
    public Offset(float offset)
    {
        // A single value is used for both axes, so Offset(3) equals Offset(3, 3).
        this(offset, offset);
    }

    /**
     * Create new offset on defined x-axis and y-axis offset values.
     *
     * @param dx The x-axis offset value
     * @param dy The y-axis offset value
     */
    public Offset(float dx, float dy)
    {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public Matrix2 toMatrix()
    {
        // dx and dy are passed to shear5 unchanged, in that order.
        Matrix2 matrix = new Matrix2();
        matrix.shear5(this.getDx(), this.getDy());
        return matrix;
    }

    /**
     * Gets the offset value along the x-axis.
     */
    public float getDx() {
        return dx;
    }
    /**
     * Sets the offset value along the x-axis.
     */
    public void setDx(float value) {
        this.dx = value;
    }

    /**
     * Gets the offset value along the y-axis.
     */
    public float getDy() {
        return dy;
    }
    /**
     * Sets the offset value along the y-axis.
     */
    public void setDy(float value) {
        this.dy = value;
    }
}
