/*
 * Turns two skew angles given in degrees into a shear matrix. The setters change the angles, and
 * each toMatrix call recomputes both shear factors from the current values.
 */
package com.belvovio.signature.internal.core.adapter.imaging.internal.transforms;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.adapter.imaging.internal.hatch2.Matrix;

public class Skew2D extends Transform
{
    private float angleX;
    private float angleY;

    
    public Skew2D(float angleX, float angleY) {
        this.angleX = angleX;
        this.angleY = angleY;
    }

    
    @Override
    public Matrix toMatrix() {
        Matrix matrix = new Matrix();
        // Each angle is turned from degrees to radians (angle / 180 * π) before MathUtils.tan is
        // applied; for example, 45 degrees becomes π/4 radians, and 0 degrees gives 0 radians.
        matrix.shear((float) MathUtils.tan(this.angleX / 180f * Math.PI), (float) MathUtils.tan(this.angleY / 180f * Math.PI));
        return matrix;
    }
    
    
    public float getAngleX() {
        return this.angleX;
    }


    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    
    public float getAngleY() {
        return this.angleY;
    }

    
    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }
}
