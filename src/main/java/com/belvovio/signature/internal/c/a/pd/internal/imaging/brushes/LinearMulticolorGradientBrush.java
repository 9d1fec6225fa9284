/*
 * Linear gradient brush that adds a ColorBlend of interpolation colors to the base class's
 * rectangle, angle and transform handling. Each constructor forwards to a base constructor. The
 * blend starts from BrushHelper.createDefaultColorBlend for each instance, and any replacement
 * goes through BrushHelper.checkNotNull.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorBlend;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushing.BrushHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

@SerializableAttribute
public final class LinearMulticolorGradientBrush extends LinearGradientBrushBase
{
    private ColorBlend interpolationColors = BrushHelper.createDefaultColorBlend();

    public LinearMulticolorGradientBrush()
    {
    }

    public LinearMulticolorGradientBrush(Point point1, Point point2)
    {
        // Clones are passed on, so the caller's point objects are not handed to the base
        // constructor.
        super(point1.Clone(), point2.Clone());
    }

    public LinearMulticolorGradientBrush(PointF point1, PointF point2)
    {
        super(point1.Clone(), point2.Clone());
    }

    public LinearMulticolorGradientBrush(Rectangle boundaryRect, float angle)
    {
        super(boundaryRect, angle, false);
    }

    public LinearMulticolorGradientBrush(RectangleF boundaryRect, float angle)
    {
        // The clone protects the caller's rectangle from storeRectangle, which widens a zero side
        // on the object it receives. The RectangleF overload with the scaling flag passes
        // boundaryRect itself, so there the caller's rectangle can be changed.
        super(boundaryRect.Clone(), angle, false);
    }

    public LinearMulticolorGradientBrush(Rectangle boundaryRect, float angle, boolean isAngleScaleable)
    {
        super(RectangleF.to_RectangleF(boundaryRect), angle, isAngleScaleable);
    }

    public LinearMulticolorGradientBrush(RectangleF boundaryRect, float angle, boolean isAngleScaleable)
    {
        super(boundaryRect, angle, isAngleScaleable);
    }

    public ColorBlend getInterpolationColors()
    {
        return interpolationColors;
    }
    
    public void setInterpolationColors(ColorBlend value)
    {
        // The check runs before the assignment, so the old blend is kept if checkNotNull throws.
        BrushHelper.checkNotNull(value, "value");
        interpolationColors = value;
    }
}
