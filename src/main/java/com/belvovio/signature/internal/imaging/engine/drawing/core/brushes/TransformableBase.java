package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Base type for drawable object with transform matrix.
 */
@Metadata
public abstract class TransformableBase extends FloatValueBase {
    /**
     * The matrix.
     */
    private Matrix2 matrix;

    /**
     * The is matrix set.
     */
    private boolean matrixSet;

    /**
     * The drawing index used to manage drawing chain.
     */
    private int index;

    /**
     * Default constructor.
     */
    protected TransformableBase() {
        // matrixSet stays false until setMatrix or appendMatrix is called.
        matrix = new Matrix2();
    }

    /**
     * Gets a value indicating the rendering order of the object.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets a value indicating the rendering order of the object.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Gets the {@link Matrix2} object that represents the geometric transformation applied to the instance.
     */
    public Matrix2 getMatrix() {
        return matrix;
    }

    /**
     * Sets the {@link Matrix2} object that represents the geometric transformation applied to the instance.
     */
    public void setMatrix(Matrix2 value) {
        // Null is rejected and matrixSet is left as it was.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // The reference is stored as given, and getMatrix returns that same object.
        matrix = value;
        this.matrixSet = true;
    }

    /**
     * Specifies whether the transform matrix is set.
     */
    public boolean isMatrixSet() {
        return matrixSet;
    }

    /**
     * Appends the matrix.
     *
     * @param matrix The matrix.
     */
    public void appendMatrix(Matrix2 matrix) {
        // This changes the current matrix in place, which may be an object passed to setMatrix. It
        // marks the matrix as set even when it was the default one.
        this.matrix.appendMatrix(matrix);
        this.matrixSet = true;
    }
}
