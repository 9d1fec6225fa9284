/*
 * Stores a rectangle and two float shifts and draws the rectangle, converted to an integer
 * Rectangle2, at those shifts on the region target from RegionEffect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleConverter;

public class OffsetEffect extends RegionEffect {
    /**
     * Written only through CloneTo in setShadowBounds; getShadowBounds returns this same instance.
     */
    private RectangleF2 shadowBounds = new RectangleF2();
    private float shiftX;
    private float shiftY;

    public RectangleF2 getShadowBounds() {
        return shadowBounds;
    }

    public void setShadowBounds(RectangleF2 value) {
        value.CloneTo(shadowBounds);
    }

    public float getShiftX() {
        return shiftX;
    }

    public void setShiftX(float value) {
        shiftX = value;
    }

    public float getShiftY() {
        return shiftY;
    }

    public void setShiftY(float value) {
        shiftY = value;
    }

    @Override
    protected void renderRegion(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, RenderTarget target) {
        // The rectangle passes through two conversions on each render, first to a float rectangle
        // and then through Rectangle2.fromRectangleF to integers, so any fractional part is
        // handled there before drawShapeAt receives it with shiftX and shiftY.
        graphics.drawShapeAt(target, Rectangle2.fromRectangleF(RectangleConverter.toRectangleF(shadowBounds)), shiftX, shiftY);
    }
}
