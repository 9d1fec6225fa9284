/*
 * Holds a Matrix2 and a Vector2 array by reference, with helpers that view the first vector as an
 * IntVector or a FloatVector through TypeUtils.tryCast.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;

public final class ImageRecord extends Element2 {
    private Matrix2 matrix;
    private Vector2[] vectors;

    public Matrix2 getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Matrix2 value) {
        this.matrix = value;
    }

    public Vector2[] getVectors() {
        return this.vectors;
    }

    public void setVectors(Vector2[] value) {
        this.vectors = value;
    }

    public ImageRecord() {
    }


    /**
     * Returns null when no array is set. A set but empty array makes index 0 throw
     * ArrayIndexOutOfBoundsException, and elements after the first are never examined.
     */
    public IntVector asIntVector() {
        if (this.vectors != null) {
            return TypeUtils.tryCast(this.getVectors()[0], IntVector.class);
        }

        return null;
    }

    /**
     * Same rule as asIntVector: a null array gives null, and only element 0 is considered.
     */
    public FloatVector asFloatVector() {
        if (this.vectors != null) {
            return TypeUtils.tryCast(this.getVectors()[0], FloatVector.class);
        }

        return null;
    }
}
