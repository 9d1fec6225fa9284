/*
 * Represents a shift along x and y as a transform whose matrix is a pure translation. The offsets
 * are mutable, and each toMatrix call builds a new Matrix from them.
 */
package com.belvovio.signature.internal.core.adapter.imaging.internal.transforms;

import com.belvovio.signature.internal.core.adapter.imaging.internal.hatch2.Matrix;

public class Translation2D extends Transform
{
    private float offsetX;
    private float offsetY;

    
    /**
     * One value shifts both axes equally, so new Translation2D(3) moves by (3, 3).
     * Position2D(float) differs, because it sets only x.
     */
    public Translation2D(float offset) {
        this(offset, offset);
    }

    
    public Translation2D(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    
    @Override
    public Matrix toMatrix() {
        Matrix matrix = new Matrix();
        matrix.translate(this.offsetX, this.offsetY);
        return matrix;
    }

    
    public float getOffsetX() {
        return this.offsetX;
    }

    
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    
    public float getOffsetY() {
        return this.offsetY;
    }

    
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
