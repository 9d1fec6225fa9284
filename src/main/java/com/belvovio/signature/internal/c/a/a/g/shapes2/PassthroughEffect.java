/*
 * Calls clear on the graphics context with the color that RegionEffect converts from its stored
 * Color2. The image and bitmap arguments are ignored.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;

public class PassthroughEffect extends RegionEffect
{
    @Override
    protected void renderRegion(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, ArgbColor region)
    {
        dc.clear(region);
    }
}
