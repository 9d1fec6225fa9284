package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Blend;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorBlend;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushing.BrushHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * Two-color linear gradient, black to white with the default blend unless colors are given.
 */
@SerializableAttribute
public final class LinearGradientBrush extends LinearGradientBrushBase
{
    private final Color startColor = new Color();
    private final Color endColor = new Color();
    private Blend blend;

    public LinearGradientBrush()
    {
        super();
        // Copied into the brush's own instances, so the shared black and white values are never
        // held directly.
        Color.getBlack().CloneTo(startColor);
        Color.getWhite().CloneTo(endColor);
        blend = BrushHelper.createDefaultBlend();
    }

    public LinearGradientBrush(Point point1, Point point2, Color color1, Color color2)
    {
        super(point1, point2);
        // Colors are copied, so later changes to color1 or color2 do not reach the brush.
        color1.CloneTo(startColor);
        color2.CloneTo(endColor);
        blend = BrushHelper.createDefaultBlend();
    }

    public LinearGradientBrush(PointF pointf1, PointF pointf2, Color color1, Color color2)
    {
        super(pointf1, pointf2);
        color1.CloneTo(startColor);
        color2.CloneTo(endColor);
        blend = BrushHelper.createDefaultBlend();
    }

    /**
     * Angle-based constructors default to an angle that does not scale.
     */
    public LinearGradientBrush(Rectangle rect, Color color1, Color color2, float angle)
    {
        this(rect, color1, color2, angle, false);
    }

    public LinearGradientBrush(RectangleF rect, Color color1, Color color2, float angle)
    {
        this(rect, color1, color2, angle, false);
    }

    public LinearGradientBrush(Rectangle rect, Color color1, Color color2, float angle, boolean isAngleScaleable)
    {
        // The integer rectangle is converted to float, and all setup runs in the float
        // constructor.
        this(RectangleF.to_RectangleF(rect), color1, color2, angle, isAngleScaleable);
    }

    public LinearGradientBrush(RectangleF rect, Color color1, Color color2, float angle, boolean isAngleScaleable)
    {
        super(rect, angle, isAngleScaleable);
        color1.CloneTo(startColor);
        color2.CloneTo(endColor);
        blend = BrushHelper.createDefaultBlend();
    }

    @Deprecated
    public ColorBlend getInterpolationColors()
    {
        throw new NotImplementedException();
    }
    @Deprecated
    public void setInterpolationColors(ColorBlend value)
    {
        throw new NotImplementedException();
    }

    @Deprecated
    public Color[] getLinearColors()
    {
        throw new NotImplementedException();
    }
    
    @Deprecated
    public void setLinearColors(Color[] value)
    {
        throw new NotImplementedException();
    }

    /**
     * Gets or sets the starting {@link Color} of the
     * linear gradient.
     * 
     * @return The {@link Color} that represents the
     * starting color of the gradient.
     */
    public Color getStartColor()
    {
        return startColor;
    }
    /**
     * Copies value into the held start color; a null value throws NullPointerException.
     */
    public void setStartColor(Color value)
    {
        value.CloneTo(startColor);
    }

    /**
     * Gets or sets the ending {@link Color} of the
     * linear gradient.
     * 
     * @return The {@link Color} at the ending point
     * of the gradient.
     */
    public Color getEndColor()
    {
        return endColor;
    }

    public void setEndColor(Color value)
    {
        value.CloneTo(endColor);
    }

    public Blend getBlend()
    {
        return blend;
    }

    /**
     * Rejects null, so getBlend never returns null once the brush is built.
     */
    public void setBlend(Blend value)
    {
        BrushHelper.checkNotNull(value, "value");
        blend = value;
    }

    /**
     * Configures the {@link LinearGradientBrush} to
     * use a bell-shaped blend of colors.
     * 
     * @param focus The position of the peak value in the
     * bell curve.
     */
    public void setSigmaBellShape(float focus)
    {
        throw new NotImplementedException();
    }

    /**
     * Configures the {@link LinearGradientBrush} to
     * use a bell-shaped blend of colors.
     * 
     * @param focus The position of the peak value in the
     * bell curve.
     * @param scale The accuracy of the approximation of
     * the bell curve.
     */
    public void setSigmaBellShape(float focus, float scale)
    {
        throw new NotImplementedException();
    }

    /**
     * Configures the {@link LinearGradientBrush} to
     * use a triangular blend of colors.
     * 
     * @param focus The position of the peak value in the
     * triangular blend of colors.
     */
    public void setBlendTriangularShape(float focus)
    {
        throw new NotImplementedException();
    }

    /**
     * Configures the {@link LinearGradientBrush} to
     * use a triangular blend of colors.
     * 
     * @param focus The position of the peak value in the
     * triangular blend of colors.
     * @param scale The maximum value for the center
     * color.
     */
    public void setBlendTriangularShape(float focus, float scale)
    {
        throw new NotImplementedException();
    }
}
