/*
 * Holds an array of points and an int and, on render, converts the points and passes them with
 * that int to GraphicsContext.fillGlyphs on the region target supplied by RegionEffect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;

public class PaletteEffect extends RegionEffect {
    private int restrictedColor;
    private PointF2 layers[];

    public PointF2[] getPalette() {
        return layers;
    }

    /**
     * The array is kept by reference with no copy, so later edits to the caller's array change
     * what the next render draws.
     */
    public void setPalette(PointF2[] value) {
        layers = value;
    }

    public int getPaletteIndex() {
        return restrictedColor;
    }

    public void setPaletteIndex(int value) {
        restrictedColor = value;
    }

    @Override
    protected void renderRegion(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, RenderTarget target) {
        graphics.fillGlyphs(target, PointConverter.toPoints(layers), restrictedColor);
    }
}
