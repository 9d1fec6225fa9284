/*
 * Holds an (x, y) placement as a transform whose matrix is a pure translation by that offset. The
 * setters change the fields in place, so each later toMatrix call builds a new Matrix from the
 * current values.
 */
package com.belvovio.signature.internal.core.adapter.imaging.internal.transforms;

import com.belvovio.signature.internal.core.adapter.imaging.internal.hatch2.Matrix;

public class Position2D extends Transform
{
    private float x;
    private float y;

    
    public Position2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    
    /**
     * A single value sets x only and leaves y at 0, so new Position2D(5) translates by (5, 0).
     */
    public Position2D(float pos) {
    	this(pos, 0);
    }

    
    public float getX() {
        return this.x;
    }

    
    public void setX(float x) {
        this.x = x;
    }

    
    public float getY() {
        return this.y;
    }

    
    public void setY(float y) {
        this.y = y;
    }

    
    @Override
    public Matrix toMatrix() {
        Matrix matrix = new Matrix();
        matrix.translate(this.x, this.y);
        return matrix;
    }
}
