package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;

/**
 * Arc drawing operation.
 */
public class DrawArcOperation extends PenEffect
{
    private final RectangleF rect = new RectangleF();
    private float startAngle;
    /**
     * Angles are stored as given, with no range check. Negative sweeps or values beyond 360 reach
     * the canvas unchanged.
     */
    private float sweepAngle;

    /**
     * Gets the bounding rectangle of the arc.
     *
     * @return The bounding rectangle of the arc.
     */
    public RectangleF getRect()
    {
        return this.rect;
    }

    /**
     * Sets the bounding rectangle of the arc.
     *
     * @param value The bounding rectangle of the arc.
     */
    public void setRect(RectangleF value)
    {
        value.CloneTo(this.rect);
    }

    /**
     * Gets the start angle.
     *
     * @return The start angle.
     */
    public float getStartAngle()
    {
        return this.startAngle;
    }

    /**
     * Sets the start angle.
     *
     * @param value The start angle.
     */
    public void setStartAngle(float value)
    {
        this.startAngle = value;
    }

    /**
     * Gets the sweep angle.
     *
     * @return The sweep angle.
     */
    public float getSweepAngle()
    {
        return this.sweepAngle;
    }

    /**
     * Sets the sweep angle.
     *
     * @param value The sweep angle.
     */
    public void setSweepAngle(float value)
    {
        this.sweepAngle = value;
    }

    /**
     * Renders specific effect to bitmap.
     *
     * @param image    Image.
     * @param bitmap   Bitmap.
     * @param graphics Graphics.
     * @param pen      Pen.
     */
    @Override
    @SuppressWarnings("unused")
    protected void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas graphics, Pen2 pen)
    {
        graphics.drawArcInRect(pen, RectangleConverter.toInternalRectangleF(this.rect), this.startAngle, this.sweepAngle);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DrawArcOperation))
        {
            return false;
        }

        if (!super.equals(obj))
        {
            return false;
        }

        DrawArcOperation that = (DrawArcOperation) obj;
        // Float.compare is used rather than ==. NaN angles therefore equal each other, and 0.0
        // differs from -0.0.
        return Float.compare(that.startAngle, this.startAngle) == 0
                && Float.compare(that.sweepAngle, this.sweepAngle) == 0
                && TypeUtils.valueEquals(this.rect, that.rect);
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        // Each field is folded in order with the multiplier 397: the base hash, then rect, then
        // start angle, then sweep angle.
        hash = 397 * (397 * hash ^ this.rect.hashCode()) ^ SingleHelper.toBits(this.startAngle);
        return 397 * hash ^ SingleHelper.toBits(this.sweepAngle);
    }
}
