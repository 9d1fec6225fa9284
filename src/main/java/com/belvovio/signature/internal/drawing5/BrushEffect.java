/*
 * Base for effects that draw with a brush. renderWith converts the stored Brush into a
 * TransformablePaint, hands it to the subclass's renderWithBrush, and disposes it afterwards.
 * Equality and hashing extend those of ImageEffect with the brush.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.extensions.BrushExtensions;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.array.TypeUtils;

public abstract class BrushEffect extends ImageEffect {
    /**
     * Held by reference, not copied; null is allowed and hashes as 0.
     */
    private Brush brush;

    public Brush getBrush() {
        return this.brush;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    @Override
    protected final void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas) {
        TransformablePaint paint = BrushExtensions.toGdiBrush(this.brush);
        try {
            this.renderWithBrush(image, bitmap, canvas, paint);
        } finally {
            if (paint != null) {
                paint.dispose();
            }
        }
    }

    /**
     * The paint is owned by renderWith and is disposed right after this returns, so
     * implementations must not keep it.
     */
    protected abstract void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint paint);

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BrushEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            BrushEffect effect = (BrushEffect) other;
            return TypeUtils.valueEquals(this.brush, effect.brush);
        }
    }

    @Override
    public int hashCode() {
        // Because * binds tighter than ^, this is (base*397) XOR brush hash; e.g. base 2 gives
        // 794, and a brush hash of 3 then gives 793.
        return super.hashCode() * 397 ^ (this.brush != null ? this.brush.hashCode() : 0);
    }
}
