/*
 * Strokes the outline of the stored bounds, using the pen given to renderPath.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.lib.core.RectangleF2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class RectangleElement extends PathEffect {
    private RectangleF2 bounds = new RectangleF2();

    public RectangleF2 getBounds() {
        return this.bounds;
    }

    public void copyBoundsTo(RectangleF2 value) {
        value.copyTo(this.bounds);
    }

    @Override
    protected void renderPath(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics, Pen2 pen) {
        // Bounds are converted with StreamHelper.toRectangleF on each render. RectangleTextElement
        // instead routes the same field through Rectangle2 and StreamHelper.toRectangle, which
        // reaches a different drawRectangle argument type.
        graphics.drawRectangle(pen, StreamHelper.toRectangleF(this.bounds));
    }
}
