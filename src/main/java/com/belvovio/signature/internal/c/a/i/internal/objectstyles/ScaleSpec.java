package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Represents a scale specification for angle, aspect and transformation matrix representation
 */
public class ScaleSpec {
    /**
     * All numbers start at 0 and the matrix starts as null until set. This class does not check
     * ranges or keep the fields consistent with each other.
     */
    private float width;
    private float aspect;
    private float angle;
    private Matrix matrix;

    /**
     * Gets width
     *
     * @return width
     */
    public final float getWidth() {
        return width;
    }

    /**
     * Sets width
     *
     * @param value width
     */
    public final void setWidth(float value) {
        width = value;
    }

    /**
     * Gets aspect
     *
     * @return aspect
     */
    public final float getAspect() {
        return aspect;
    }

    /**
     * Sets aspect
     *
     * @param value aspect
     */
    public final void setAspect(float value) {
        aspect = value;
    }

    /**
     * Gets angle
     *
     * @return angle
     */
    public final float getAngle() {
        return angle;
    }

    /**
     * Sets angle
     *
     * @param value angle
     */
    public final void setAngle(float value) {
        angle = value;
    }

    /**
     * Gets transformation matrix
     *
     * @return transformation matrix
     */
    public final Matrix getMatrix() {
        // Returned by reference, so changing the result changes this spec.
        return matrix;
    }

    /**
     * Sets transformation matrix
     *
     * @param value transformation matrix
     */
    public final void setMatrix(Matrix value) {
        matrix = value;
    }

    /**
     * Returns a string that represents the current object ScaleSpec.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        // The argument order must match the placeholders {0} to {3}. A new field needs both a
        // placeholder and an array entry.
        return StringFormatter.format("[Width: {0}, Aspect: {1}, Angle: {2}, Matrix: {3}]",
                new Object[]{width, aspect, angle, matrix});
    }

}
