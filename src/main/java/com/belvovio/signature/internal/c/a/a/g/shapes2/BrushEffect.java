/*
 * Fills the region built from the stored ClipRegion, using the paint that PixelEffect creates and
 * later disposes.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.RegionMapper;

public class BrushEffect extends PixelEffect
{
    private ClipRegion brush;

    public ClipRegion getBrush()
    {
        return this.brush;
    }

    public void setBrush(ClipRegion value)
    {
        this.brush = value;
    }

    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        // RegionMapper turns the brush into a render task on each render. The task is disposed in
        // finally, so it is freed even when fillRegion throws. The null check means a null task is
        // never disposed.
        RenderTask task = RegionMapper.toRegion(getBrush());
        try
        {
            dc.fillRegion(paint, task);
        }
        finally
        {
            if (task != null) {
                task.dispose();
            }
        }
    }
}
