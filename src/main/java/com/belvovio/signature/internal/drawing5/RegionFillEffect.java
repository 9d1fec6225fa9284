/*
 * Fills a region with the brush paint supplied by BrushEffect. The stored Region is converted with
 * RegionExtensions.toGdiRegion and passed with the paint to drawTextClip, and the converted region
 * is disposed afterwards. Equality and hashing add the region to those of BrushEffect.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.extensions.RegionExtensions;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.array.TypeUtils;

public class RegionFillEffect extends BrushEffect {
    /**
     * Held by reference; a null region hashes as 0.
     */
    private Region region;

    public Region getRegion() {
        return this.region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint paint) {
        // The converted region is owned here and disposed in finally, while the paint stays owned
        // by BrushEffect.renderWith. A null result from the conversion is skipped at disposal.
        FontData gdiRegion = RegionExtensions.toGdiRegion(this.region);
        try {
            canvas.drawTextClip(paint, gdiRegion);
        } finally {
            if (gdiRegion != null) {
                gdiRegion.dispose();
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RegionFillEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            RegionFillEffect effect = (RegionFillEffect) other;
            return TypeUtils.valueEquals(this.region, effect.region);
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 397 ^ (this.region != null ? this.region.hashCode() : 0);
    }
}
