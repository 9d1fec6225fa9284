/*
 * Wraps a LineStyle3 and holds its own copy of it: both the constructor and copy() go through
 * setLineStyle, which stores value.copy() after the identity and null checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public final class ShapeOutline extends ShapeGeometry3
{
    private LineStyle3 lineStyle;
    public final LineStyle3 getLineStyle()
    {
        return lineStyle;
    }

    /**
     Stores a copy of the given line style; null is rejected.
    */
    public final void setLineStyle(LineStyle3 value)
    {
        if (value == lineStyle)
        {
            return;
        }

        if (null == value)
        {
            throw new ArgumentNullException("value");
        }

        lineStyle = (value).copy();
    }

    public ShapeOutline(LineStyle3 value)
    {
        setLineStyle(value);
    }

    /**
     * Passing lineStyle into the constructor makes the new outline hold a fresh copy() of it, not
     * this instance's object.
     */
    @Override
    public ShapeGeometry3 copy()
    {
        return new ShapeOutline(lineStyle);
    }

    @Override
    public Object cloneT()
    {
        return copy();
    }
}
