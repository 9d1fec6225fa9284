/*
 * Renders a stored rectangle with the pen supplied by PenEffect through the canvas's
 * drawPointClipped, rounding the float rectangle to whole pixels first. Equality and hashing add
 * the rectangle to the parent's state.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;

/**
 * Rectangle drawing operation.
 */
public class DrawRectangleOperation extends PenEffect
{
    private final RectangleF rect = new RectangleF();

    /**
     * Gets the rectangle.
     *
     * @return The rectangle.
     */
    public RectangleF getRect()
    {
        return this.rect;
    }

    /**
     * Sets the rectangle.
     *
     * @param value The rectangle.
     */
    public void setRect(RectangleF value)
    {
        value.CloneTo(this.rect);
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
        // The float rectangle is rounded to an integer one, then converted to the canvas rectangle
        // type before the pen call.
        graphics.drawPointClipped(pen, RectangleConverter.toInternalRectangle(Rectangle.round(this.rect)));
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DrawRectangleOperation))
        {
            return false;
        }

        if (!super.equals(obj))
        {
            return false;
        }

        DrawRectangleOperation that = (DrawRectangleOperation) obj;
        // rect is a final field created at construction, so it is never null here and is compared
        // by value.
        return TypeUtils.valueEquals(this.rect, that.rect);
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        // The parent hash is multiplied by 397 and XORed with the rectangle's hash; no null check
        // is needed because rect is final.
        return 397 * hash ^ this.rect.hashCode();
    }
}
