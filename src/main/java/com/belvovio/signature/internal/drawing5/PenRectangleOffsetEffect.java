/*
 * Passes a rectangle and two float offsets, together with the pen from PenEffect, to the canvas's
 * drawImage. Equality and hashing add the rectangle and both offsets to those of PenEffect.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.SingleHelper;

public class PenRectangleOffsetEffect extends PenEffect {
    private final RectangleF rectangle = new RectangleF();
    /**
     * These float offsets are separate from the int offsetX and offsetY of ImageEffect, which
     * renderTo sends to the canvas.
     */
    private float offsetX2;
    private float offsetY2;

    public RectangleF getRectangle() {
        return this.rectangle;
    }

    public void setRectangle(RectangleF rectangle) {
        rectangle.CloneTo(this.rectangle);
    }

    public float getOffsetX2() {
        return this.offsetX2;
    }

    /**
     * Overloads the inherited setOffsetX(int) rather than overriding it. An int argument such as
     * setOffsetX(5) picks the ImageEffect setter, and only a float such as setOffsetX(5f) sets
     * offsetX2; setOffsetY works the same way.
     */
    public void setOffsetX(float offsetX) {
        this.offsetX2 = offsetX;
    }

    public float getOffsetY2() {
        return this.offsetY2;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY2 = offsetY;
    }

    @Override
    protected void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, Pen2 pen) {
        canvas.drawImage(pen, RectangleConverter.toInternalRectangleF(this.rectangle), this.offsetX2, this.offsetY2);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PenRectangleOffsetEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            PenRectangleOffsetEffect effect = (PenRectangleOffsetEffect) other;
            // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f. Both offsets are
            // checked before the rectangle.
            return Float.compare(effect.offsetX2, this.offsetX2) != 0 ? false : (Float.compare(effect.offsetY2, this.offsetY2) != 0 ? false : TypeUtils.valueEquals(this.rectangle, effect.rectangle));
        }
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 397 ^ this.rectangle.hashCode();
        hash = hash * 397 ^ SingleHelper.toBits(this.offsetX2);
        return hash * 397 ^ SingleHelper.toBits(this.offsetY2);
    }
}
