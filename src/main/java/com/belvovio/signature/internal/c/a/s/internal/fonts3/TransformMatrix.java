package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * The setter stores the given array reference as is, and the getter returns that same reference.
 */
class TransformMatrix
{
    /// <summary>The transform values.</summary>
    private double[] values;

    /// <summary>Gets the transform values.</summary>
    public final double[] getValues()
    {
        return values;
    }

    /// <summary>Sets the transform values.</summary>
    public final void setValues(double[] value)
    {
        values = value;
    }
}
