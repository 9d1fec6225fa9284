/*
 * Base for effects that draw with a pen. renderWith converts the stored Pen into a Pen2, hands it
 * to the subclass's renderWithPen, and disposes it in a finally block. Equality and hashing extend
 * those of ImageEffect with the pen.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.extensions.PenExtensions;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.array.TypeUtils;

public abstract class PenEffect extends ImageEffect {
    /**
     * Held by reference; a null pen hashes as 0.
     */
    private Pen pen;

    public Pen getPen() {
        return this.pen;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    @Override
    protected void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas) {
        Pen2 gdiPen = PenExtensions.toGdiPen(this.pen);
        try {
            this.renderWithPen(image, bitmap, canvas, gdiPen);
        } finally {
            gdiPen.dispose();
        }
    }

    /**
     * The pen is disposed right after this returns or throws, so implementations must not keep it.
     */
    protected abstract void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, Pen2 pen);

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PenEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            PenEffect effect = (PenEffect) other;
            return TypeUtils.valueEquals(this.pen, effect.pen);
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 397 ^ (this.pen != null ? this.pen.hashCode() : 0);
    }
}
