/*
 * Wraps horizontal and vertical scale factors as a transform whose matrix only scales. The setters
 * mutate the factors, and each toMatrix call rebuilds the matrix from them.
 */
package com.belvovio.signature.internal.core.adapter.imaging.internal.transforms;

import com.belvovio.signature.internal.core.adapter.imaging.internal.hatch2.Matrix;

public class Scale2D extends Transform
{
    private float scaleX;
    private float scaleY;

    
    /**
     * A single factor is applied to both axes, so new Scale2D(2) doubles widths and heights alike.
     */
    public Scale2D(float scale) {
        this(scale, scale);
    }

    
    public Scale2D(float x, float y) {
        this.scaleX = x;
        this.scaleY = y;
    }

    
    @Override
    public Matrix toMatrix() {
        Matrix matrix = new Matrix();
        matrix.scale(this.scaleX, this.scaleY);
        return matrix;
    }
    
    
    public float getScaleX() {
        return this.scaleX;
    }

    
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    
    public float getScaleY() {
        return this.scaleY;
    }

    
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
