package com.belvovio.signature.internal.c.a.pd.internal.geometry5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Skew transform
 */
public class Skew extends Transform
{
    private float angleX;
    private float angleY;

    /**
     * Create new skew transform on defined angles values
     * @param angleX The X angle
     * @param angleY The Y angle
     */
    public Skew(float angleX, float angleY)
    {
        this.setAngleX(angleX);
        this.setAngleY(angleY);
    }

    @Override
    public Matrix2 toMatrix()
    {
        // Angles are degrees, turned into radians before taking the tangent; 45 gives tan(π/4) = 1
        // and 0 gives 0. Values near 90 give very large factors.
        Matrix2 matrix = new Matrix2();
        matrix.shear5((float)MathHelper.tan((this.getAngleX() / 180 * Math.PI)), (float)MathHelper.tan(((this.getAngleY() / 180) * Math.PI)));
        return matrix;
    }

    /**
     * The X angle
     */
    public float getAngleX() {
        return angleX;
    }
    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    /**
     * The Y angle
     */
    public float getAngleY() {
        return angleY;
    }
    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }
}
