/*
 * Stores one rectangle and, when TransformedEffect supplies a pen, draws that rectangle as a shape
 * with GraphicsContext.drawShape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleConverter;

public class ClipEffect extends TransformedEffect {
    /**
     * Never reassigned: setClip copies into it via CloneTo, so a caller holding the result of
     * getClip sees later changes.
     */
    private RectangleF2 clip = new RectangleF2();

    public RectangleF2 getClip() {
        return clip;
    }

    public void setClip(RectangleF2 value) {
        value.CloneTo(clip);
    }

    @Override
    protected void renderTo(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2 p) {
        // The pen is used only for this call and not stored, which matters because
        // TransformedEffect disposes it right after.
        graphics.drawShape(p, RectangleConverter.toRectangleF(clip));
    }
}
