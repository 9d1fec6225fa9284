/*
 * Keeps an int, an array of points and a float radius and, on render, passes the converted points,
 * the int and the radius to GraphicsContext.drawGlyphs on the region target from RegionEffect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;

public class ShadowEffect2 extends RegionEffect {
    private int amount;
    private PointF2 layers[];
    private float radius;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int value) {
        amount = value;
    }

    public PointF2[] getColors() {
        return layers;
    }

    public void setColors(PointF2[] value) {
        // Stored by reference without a copy; renderRegion reads it back through getColors, so a
        // subclass overriding that getter changes what is drawn.
        layers = value;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float value) {
        radius = value;
    }

    @Override
    protected void renderRegion(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, RenderTarget target) {
        graphics.drawGlyphs(target, PointConverter.toPoints(getColors()), amount, radius);
    }
}
