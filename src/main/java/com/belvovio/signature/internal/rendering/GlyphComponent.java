package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.common.impl.graphics.exceptions.ArgumentException2;

/**
 * Six-value affine transform, held in the order scaleX, shearY, shearX, scaleY, translateX,
 * translateY.
 */
public class GlyphComponent implements DeepCopyable
{
    /// <summary>
    /// An array of six double-precision floating point numbers that contain the elements of the
    /// transformation matrix.
    /// </summary>
    private Double[] mDecompositionValues;

    /// <summary>
    /// Gets horizontal scale parameter.
    /// </summary>
    /// <returns>Horizontal scale parameter.
    /// </returns>
    public final double getScaleX()
    {
        return this.mDecompositionValues[0];
    }

    public final void setScaleX(double value) {
        this.mDecompositionValues[0] = value;
    }

    /// <summary>
    /// Gets vertical shear parameter.
    /// </summary>
    /// <returns>Vertical shear parameter.
    /// </returns>
    public final double getShearY()
    {
        return this.mDecompositionValues[1];
    }

    public final void setShearY(double value) {
        this.mDecompositionValues[1] = value;
    }

    /// <summary>
    /// Gets horizontal shear parameter.
    /// </summary>
    /// <returns>Horizontal shear parameter.
    /// </returns>
    public final double getShearX()
    {
        return this.mDecompositionValues[2];
    }

    public final void setShearX(double value) {
        this.mDecompositionValues[2] = value;
    }

    /// <summary>
    /// Gets vertical scaling parameter.
    /// </summary>
    /// <returns>Vertical scaling parameter.
    /// </returns>
    public final double getScaleY()
    {
        return this.mDecompositionValues[3];
    }

    public final void setScaleY(double value) {
        this.mDecompositionValues[3] = value;
    }

    /// <summary>
    /// Gets horizontal position.
    /// </summary>
    /// <returns>Horizontal position.
    /// </returns>
    public final double getTranslateX()
    {
        return this.mDecompositionValues[4];
    }

    public final void setTranslateX(double value) {
        this.mDecompositionValues[4] = value;
    }

    /// <summary>
    /// Gets vertical position.
    /// </summary>
    /// <returns>Vertical position.
    /// </returns>
    public final double getTranslateY()
    {
        return this.mDecompositionValues[5];
    }

    public final void setTranslateY(double value) {
        this.mDecompositionValues[5] = value;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GlyphComponent"/> class.
    /// </summary>
    public GlyphComponent()
    {
        // Identity transform: every point maps to itself.
        this.mDecompositionValues = new Double[] { 1.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GlyphComponent"/> class.
    /// </summary>
    /// <param name="decompositionValues">The decomposition values.
    /// </param>
    public GlyphComponent(Double[] decompositionValues)
    {
        // A null array fails here with NullPointerException. Any length other than six is
        // rejected.
        if (decompositionValues.length != 6)
        {
            throw new ArgumentException2();
        }
        // The array is kept, not copied, so later changes by the caller show through the getters.
        // A null element fails only when a getter unboxes it.
        this.mDecompositionValues = decompositionValues;
    }

    /// <summary>
    /// Transforms the specified <paramref name="inputX"/> and <paramref name="inputY"/> transform into <paramref name="outputX"/> and <paramref name="outputY"/>.
    /// </summary>
    /// <param name="inputX">The input x.
    /// </param><param name="inputY">The input y.
    /// </param><param name="outputX">The output x.
    /// </param><param name="outputY">The output y.
    /// </param>
    public final void transform(double inputX, double inputY, double[] outputX, double[] outputY)
    {
        // Results go into element 0 of each output array, so both arrays need at least one
        // element. With scaleX 2, shearX 1 and translateX 5, the point (3, 4) gives x = 6 + 4 + 5
        // = 15.
        outputX[0] = inputX * this.getScaleX() + inputY * this.getShearX() + this.getTranslateX();
        outputY[0] = inputX * this.getShearY() + inputY * this.getScaleY() + this.getTranslateY();
    }

    /**
     Returns a copy of the decomposition values.

     @return A new array holding the decomposition values.
     */
    @Override
    public final Object deepClone()
    {
        // Returns a Double array rather than a GlyphComponent. Passing it to the array constructor
        // gives an independent component.
        Double[] result = new Double[this.mDecompositionValues.length];
        SystemArray.cloneInto(this.mDecompositionValues, result, this.mDecompositionValues.length);
        return result;
    }
}
