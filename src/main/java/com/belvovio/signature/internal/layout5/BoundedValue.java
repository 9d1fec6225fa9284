/*
 * Pairs a shape format with a width limit and checks the shape's width against it, ignoring the
 * signs of both.
 */
package com.belvovio.signature.internal.layout5;

final class BoundedValue
{
    private ShapeFormat value;
    public final ShapeFormat getValue()
    {
        return value;
    }
    private float limit;
    public final float getLimit()
    {
        return limit;
    }
    public BoundedValue(ShapeFormat value, float limit)
    {
        this.value = value;
        this.limit = limit;
    }
    public final boolean isWithinLimit()
    {
        // An infinite limit of either sign always passes; a NaN limit or width fails, since
        // comparisons with NaN are false.
        if (Float.isInfinite(limit))
        {
            return true;
        }

        return Math.abs(value.getWidth()) <= Math.abs(limit);
    }
}
