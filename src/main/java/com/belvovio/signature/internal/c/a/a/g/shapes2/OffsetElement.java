/*
 * Draws an offset shape: renderPath passes the stored bounds, converted by StreamHelper, and the
 * two offsets to graphics.drawOffset along with the pen.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.lib.core.RectangleF2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class OffsetElement extends PathEffect {
    private RectangleF2 bounds = new RectangleF2();
    /**
     * Both offsets default to 0 until set, so an element whose setters were never called passes 0,
     * 0 to drawOffset.
     */
    private float offsetX;
    private float offsetY;

    public RectangleF2 getBounds() {
        return this.bounds;
    }

    /**
     * Passes the stored bounds object to the argument's copyTo, so the argument must not be null.
     * The bounds field itself is never reassigned.
     */
    public void copyBoundsTo(RectangleF2 value) {
        value.copyTo(this.bounds);
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public void setOffsetX(float value) {
        this.offsetX = value;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetY(float value) {
        this.offsetY = value;
    }

    @Override
    protected void renderPath(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics, Pen2 pen) {
        graphics.drawOffset(pen, StreamHelper.toRectangleF(this.bounds), this.offsetX, this.offsetY);
    }
}
