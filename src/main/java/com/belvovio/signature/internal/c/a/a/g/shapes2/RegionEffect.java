/*
 * Base for effects driven by one color. It holds an owned Color2, and the final renderRaster
 * converts it to an ArgbColor with ColorMapper on every call before handing it to renderRegion.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.Color2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.ColorMapper;

public abstract class RegionEffect extends EffectBase
{
    private Color2 region;

    public RegionEffect()
    {
        // The color is created up front, so conversion in renderRaster always has a value.
        this.region = new Color2();
    }

    public Color2 getRegion()
    {
        return this.region;
    }

    public void copyRegionInto(Color2 value)
    {
        // Copies into the existing Color2 instead of replacing the reference, so a reference
        // obtained from getRegion stays current.
        value.copyTo(this.region);
    }

    @Override
    protected final void renderRaster(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc)
    {
        renderRegion(raster, bitmap, dc, ColorMapper.toColor(this.region));
    }

    protected abstract void renderRegion(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, ArgbColor region);
}
