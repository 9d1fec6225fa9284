/*
 * Bundles two FontData values with a Matrix, an int unit and a float scale into one transform
 * state. It can be built from a RenderContext4, turned into an AffineTransform via
 * ColorMath.createTransform, deep-copied with copy, and compared by value through equals and
 * hashCode, which use the same five fields.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.api.imaging.internal.hatch2.Matrix;
import com.belvovio.signature.internal.core.api.imaging.internal.geometry.ColorMath;
import java.awt.geom.AffineTransform;

final class TransformState
{

    FontData first;
    FontData second;
    Matrix matrix;
    int unit;
    float scale;

    public TransformState(RenderContext4 renderContext4)
    {
        this(new FontData(), new FontData(), renderContext4);
    }

    // The passed font data are stored as they are.
    public TransformState(FontData fontdata, FontData fontdata1, RenderContext4 renderContext4)
    {
        // Pulls the matrix from getTransformR, the unit from getStrokeWidth and the scale from
        // getScale of the given context.
        this(fontdata, fontdata1, renderContext4.getTransformR(), renderContext4.getStrokeWidth(), renderContext4.getScale());
    }

    public TransformState(FontData fontdata, FontData fontdata1, Matrix matrix1, int i, float f)
    {
        first = fontdata;
        second = fontdata1;
        setValues(matrix1, i, f);
    }

    public void setValues(Matrix matrix1, int i, float f)
    {
        matrix = matrix1;
        unit = i;
        scale = f;
    }

    public FontData getSecond()
    {
        return second;
    }

    public AffineTransform toAffineTransform()
    {

        // The matrix must be non-null, since getValues is called on it directly.
        return ColorMath.createTransform(matrix.getValues(), unit, scale);
    }

    public Matrix getMatrix()
    {
        return matrix;
    }

    public int getUnit()
    {
        return unit;
    }

    public float getScale()
    {
        return scale;
    }

    public FontData getFirst()
    {
        return first;
    }

    public TransformState copy()
    {
        // Calls duplicate on both font data and copy on the matrix, so all three must be non-null
        // here, unlike equals and hashCode, which tolerate null fields.
        return new TransformState(first.duplicate(), second.duplicate(), matrix.copy(), unit, scale);
    }

    @Override
    public int hashCode()
    {
        int i = 31;
        int j = 1;
        j = 31 * j + (first != null ? first.hashCode() : 0);
        // Uses the float's bit pattern, so NaN scales hash alike and 0.0f and -0.0f differ,
        // matching the comparison in equals.
        j = 31 * j + Float.floatToIntBits(scale);
        j = 31 * j + unit;
        j = 31 * j + (matrix != null ? matrix.hashCode() : 0);
        j = 31 * j + (second != null ? second.hashCode() : 0);
        return j;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof TransformState != true)
            return false;
        TransformState other = (TransformState) obj;
        if (first == null)
        {
            if (other.first != null)
                return false;
        } else
        if (FontData.isEqual(first, other.first) != true)
            return false;
        // Bit-pattern comparison, not ==, so two NaN scales count as equal while 0.0f and -0.0f do
        // not.
        if (Float.floatToIntBits(scale) != Float.floatToIntBits(other.scale))
            return false;
        if (unit != other.unit)
            return false;
        if (matrix == null)
        {
            if (other.matrix != null)
                return false;
        } else
        if (matrix.equals(other.matrix) != true)
            return false;
        if (second == null)
        {
            if (other.second != null)
                return false;
        } else
        if (FontData.isEqual(second, other.second) != true)
            return false;
        return true;
    }
}
