package com.belvovio.signature.internal.c.a.pd.internal.geometry5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;

/**
 * Rotate Transform
 */
public class RotateTransform extends Transform
{
    /**
     * Angle is in degrees, as the constructors and accessors state; centerX and centerY stay 0
     * unless the three-argument constructor or the setters set them.
     */
    private float angle;
    private float centerX;
    private float centerY;

    /**
     * Create new rotate transform on defined angle.
     *
     * @param angle The angle to rotate by, in degrees.
     */
    public RotateTransform(float angle)
    {
        this.setAngle(angle);
    }

    /**
     * Gets the angle to rotate by, in degrees.
     */
    public float getAngle()
    {
        return this.angle;
    }
    /**
     * Sets the angle to rotate by, in degrees.
     */
    public void setAngle(float value)
    {
        this.angle = value;
    }

    /**
     * Create new rotate transform on defined angle and center.
     *
     * @param angle The angle to rotate by, in degrees.
     * @param centerX The x-coordinate of the point about which to rotate.
     * @param centerY The y-coordinate of the point about which to rotate.
     */
    public RotateTransform(float angle, float centerX, float centerY)
    {
        this(angle);
        this.setCenterX(centerX);
        this.setCenterY(centerY);
    }

    /**
     * Gets the X-coordinate of the point about which to rotate.
     */
    public float getCenterX()
    {
        return this.centerX;
    }
    /**
     * Sets the X-coordinate of the point about which to rotate.
     */
    public void setCenterX(float value)
    {
        this.centerX = value;
    }

    /**
     * Gets the Y-coordinate of the point about which to rotate.
     */
    public float getCenterY()
    {
        return this.centerY;
    }
    /**
     * Sets the Y-coordinate of the point about which to rotate.
     */
    public void setCenterY(float value)
    {
        this.centerY = value;
    }

    @Override
    public Matrix2 toMatrix()
    {
        // Rotation is wrapped in a translation by the center and then by its negation, so the
        // pivot is (centerX, centerY). With both at 0 this is a plain rotation about the origin.
        // Reordering these calls moves the pivot.
        Matrix2 matrix = new Matrix2();
        matrix.translate6(this.getCenterX(), this.getCenterY());
        matrix.rotate6(this.getAngle());
        matrix.translate6(-this.getCenterX(), -this.getCenterY());
        return matrix;
    }
}
