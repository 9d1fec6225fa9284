/*
 * Builds a rotation matrix from an angle held in x and a rotation center held in y and z. The
 * getAngleY/getAngleZ pair and the setAngleY/setAngleZ pair read and write those center
 * coordinates. Each toMatrix call builds a new Matrix from the current field values.
 */
package com.belvovio.signature.internal.core.adapter.imaging.internal.transforms;

import com.belvovio.signature.internal.core.adapter.imaging.internal.hatch2.Matrix;

public class Rotation3D extends Transform
{
    // x - the rotation angle; y, z - the center of rotation
    private float x;    
    private float y;
    private float z;

    
    /**
     * The center is left at its default (0, 0), so the rotation is about the origin.
     */
    public Rotation3D(float angle) {
        this.x = angle;
    }

    
    public float getAngleX() {
        return this.x;
    }

    
    public void setAngleX(float angle) {
        this.x = angle;
    }

    
    public Rotation3D(float angleX, float angleY, float angleZ) {
		this(angleX);
		this.y = angleY;
		this.z = angleZ;
	}

    
    public float getAngleY() {
    	return y;
    }

    
    public void setAngleY(float angle) {
    	this.y = angle;
    }
    
    
    public float getAngleZ() {
    	return z;
    }

    
    public void setAngleZ(float angle) {
    	this.z = angle;
    }
    
    
    @Override
    public Matrix toMatrix() {
        Matrix matrix = new Matrix();
        // The rotation sits between a translation by (y, z) and its inverse, so it is taken about
        // that center; with a center of (0, 0) both translations do nothing.
        matrix.translate(this.y, this.z);
        matrix.rotate(this.x);
        matrix.translate(-this.y, -this.z);
        return matrix;
    }
}
