/*
 * Adapts the wrapped ShapeContext to IInterpolationColor, so that it can be read as an
 * interpolation colour with a position.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.brushes.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.converters.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IInterpolationColor;

public class GradientStopWrapper<T extends ShapeContext> extends GraphemeString<T> implements IInterpolationColor
{
    public GradientStopWrapper(T gradientStop)
    {
        super(gradientStop);
    }

    @Override
    public Color3 getColor()
    {
        // The colour is converted through ColorConverter on every call, so each call returns a
        // freshly converted value.
        return ColorConverter.convert(((ShapeContext) getWrappedObject()).getColor());
    }

    @Override
    public float getPosition()
    {
        return ((ShapeContext) getWrappedObject()).getOffset();
    }
}
