package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;

/**
 * Line drawing operation.
 */
public class DrawLineOperation extends PenEffect
{
    private final PointF start = new PointF();
    private final PointF end = new PointF();

    /**
     * Gets the start point.
     *
     * @return The start.
     */
    public PointF getStart()
    {
        return this.start;
    }

    /**
     * Sets the start point.
     *
     * @param value The start.
     */
    public void setStart(PointF value)
    {
        // Copies the point's coordinates into the final field; the caller's instance is not kept.
        // A null value throws NullPointerException.
        value.CloneTo(this.start);
    }

    /**
     * Gets the end point.
     *
     * @return The end.
     */
    public PointF getEnd()
    {
        return this.end;
    }

    /**
     * Sets the end point.
     *
     * @param value The end.
     */
    public void setEnd(PointF value)
    {
        value.CloneTo(this.end);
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
        graphics.drawLine(pen, PointConverter.convertPointF(this.start), PointConverter.convertPointF(this.end));
    }

    /**
     * Equality also requires the base class's equals to hold. Two lines with the same ends can
     * still differ by the state the base class compares.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DrawLineOperation))
        {
            return false;
        }

        if (!super.equals(obj))
        {
            return false;
        }

        DrawLineOperation that = (DrawLineOperation) obj;
        return TypeUtils.valueEquals(this.start, that.start)
                && TypeUtils.valueEquals(this.end, that.end);
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        // Fields are folded in a fixed order with the multiplier 397, starting from the base hash,
        // then start, then end. Swapping start and end normally gives a different hash.
        return 397 * (397 * hash ^ this.start.hashCode()) ^ this.end.hashCode();
    }
}
