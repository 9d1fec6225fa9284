/*
 * Draws with the pen from PenEffect using a rectangle. The owned RectangleF is converted with
 * RectangleConverter and passed with the pen to the canvas's drawPoint. Equality and hashing add
 * the rectangle to those of PenEffect.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.array.TypeUtils;

public class PenRectangleEffect extends PenEffect {
    /**
     * Final and never null. setRectangle copies into it and getRectangle returns it, so edits to
     * the returned object change this effect; a null argument to setRectangle throws
     * NullPointerException.
     */
    private final RectangleF rectangle = new RectangleF();

    public RectangleF getRectangle() {
        return this.rectangle;
    }

    public void setRectangle(RectangleF rectangle) {
        rectangle.CloneTo(this.rectangle);
    }

    @Override
    protected void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, Pen2 pen) {
        canvas.drawPoint(pen, RectangleConverter.toInternalRectangleF(this.rectangle));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PenRectangleEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            PenRectangleEffect effect = (PenRectangleEffect) other;
            return TypeUtils.valueEquals(this.rectangle, effect.rectangle);
        }
    }

    @Override
    public int hashCode() {
        // Computes (base*397) XOR rectangle hash, since * binds tighter than ^.
        return super.hashCode() * 397 ^ this.rectangle.hashCode();
    }
}
