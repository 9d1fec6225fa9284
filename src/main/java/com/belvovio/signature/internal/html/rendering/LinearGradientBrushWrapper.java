/*
 * Adapts a wrapped Pen2 to ILinearGradientBrush. Each getter reads one Pen2 property when it is
 * called. Colours pass through ColorConverter and the transform through MatrixFormatter. Several
 * interface properties map onto Pen2 members with other names, so the mapping below is the
 * contract to keep when editing.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.converters.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IInterpolationColor;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ILinearGradientBrush;

public class LinearGradientBrushWrapper<T extends Pen2> extends GraphemeString<T> implements ILinearGradientBrush
{

    public LinearGradientBrushWrapper(T linearBrush)
    {
        super(linearBrush);
    }

    @Override
    public float[] getBlendFactors()
    {
        // Blend factors and positions are returned as Pen2 gives them, with no copy made here.
        return ((Pen2) getWrappedObject()).getBlendFactors();
    }

    @Override
    public float[] getBlendPositions()
    {
        return ((Pen2) getWrappedObject()).getBlendPositions();
    }

    @Override
    public Color3 getEndColor()
    {
        return ColorConverter.convert(((Pen2) getWrappedObject()).getEndColor());
    }

    @Override
    public FloatPoint getEndPoint()
    {
        // The end point comes from Pen2's end cap, and the start point below from its start cap.
        return ((Pen2) getWrappedObject()).getEndCap();
    }

    @Override
    public IInterpolationColor[] getInterpolationColors()
    {
        // Each call builds a new wrapper per stop; an empty stop array gives an empty result. The
        // stops are fetched again on every loop pass.
        GradientStopWrapper[] colors = new GradientStopWrapper[((Pen2) getWrappedObject()).getInterpolationStops().length];
        for(int i =0; i<((Pen2) getWrappedObject()).getInterpolationStops().length; i++)
            colors[i] = new GradientStopWrapper<>(((Pen2) getWrappedObject()).getInterpolationStops()[i]);
        return colors;
    }

    @Override
    public Rectangle2 getRect()
    {
        // The gradient rectangle is read from getTransform8.
        return ((Pen2) getWrappedObject()).getTransform8();
    }

    @Override
    public Color3 getStartColor()
    {
        return ColorConverter.convert(((Pen2) getWrappedObject()).getStartColor());
    }

    @Override
    public FloatPoint getStartPoint()
    {
        return ((Pen2) getWrappedObject()).getStartCap();
    }

    @Override
    public float getAngle()
    {
        // The angle is read from Pen2's width and cast to float.
        return (float)((Pen2) getWrappedObject()).getWidth();
    }

    @Override
    public Matrix2 getTransformationMatrix()
    {
        return MatrixFormatter.createMatrix(((Pen2) getWrappedObject()).getTransform());
    }

    @Override
    public int getType()
    {
        // The constant 2 marks the linear gradient kind; the texture wrapper reports 1.
        return 2;
    }

    @Override
    public int getWrapMode()
    {
        return ((Pen2) getWrappedObject()).getWrapMode();
    }
}
