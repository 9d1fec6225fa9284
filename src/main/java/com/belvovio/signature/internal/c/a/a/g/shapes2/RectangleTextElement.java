/*
 * Strokes the outline of the stored bounds with the pen, like RectangleElement, but first converts
 * the RectangleF2 through Rectangle2.fromRectangleF and StreamHelper.toRectangle.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.lib.core.RectangleF2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class RectangleTextElement extends PathEffect {
    /**
     * The bounds object is created once and never reassigned. getBounds returns the same object,
     * and copyBoundsTo passes it to the argument's copyTo.
     */
    private RectangleF2 bounds = new RectangleF2();

    public RectangleF2 getBounds() {
        return this.bounds;
    }

    public void copyBoundsTo(RectangleF2 value) {
        value.copyTo(this.bounds);
    }

    @Override
    protected void renderPath(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics, Pen2 pen) {
        graphics.drawRectangle(pen, StreamHelper.toRectangle(Rectangle2.fromRectangleF(this.bounds)));
    }
}
