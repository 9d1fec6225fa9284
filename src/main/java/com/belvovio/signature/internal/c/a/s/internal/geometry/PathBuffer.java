package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.ColorValue;

/**
 * Holds an array of colors together with an array of float values.
 */
public final class PathBuffer {
    private float[] values;

    private ColorValue[] points;

    /**
     * Initializes a new instance of the {@link PathBuffer} class.
     */
    public PathBuffer() {
        // The default instance holds one entry in each array, not zero.
        this.values = new float[1];
        this.points = new ColorValue[]{new ColorValue()};
    }

    /**
     * Initializes a new instance of the {@link PathBuffer} class.
     *
     * @param length The number of entries to allocate.
     */
    public PathBuffer(int length) {
        if (length < 0) {
            // A negative length throws before any allocation. Zero is allowed and gives empty
            // arrays.
            throw new OverflowException("Arithmetic operation resulted in an overflow");
        }

        this.values = new float[length];
        this.points = (ColorValue[]) SystemArray.wrap(
                SystemArray.createInstance(TypeHelper.typeOf(ColorValue.class), length));
    }

    /**
     * Gets the colors.
     */
    public ColorValue[] getPoints() {
        return points;
    }

    /**
     * Stores the given array as is. Its length is not matched against the values array.
     */
    public void setPoints(ColorValue[] pts) {
        points = pts;
    }

    /**
     * Gets the float values.
     */
    public float[] getValues() {
        return values;
    }

    /**
     * Stores the given array as is. Its length is not matched against the points array.
     */
    public void setValues(float[] vls) {
        values = vls;
    }

}
