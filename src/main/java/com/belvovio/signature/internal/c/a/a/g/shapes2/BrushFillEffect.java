/*
 * Changes the clip of the graphics context instead of drawing. Which case runs depends on which
 * source is set: the fill segment wins over the brush, and with neither set the clip is removed.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionSegment;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.RegionMapper;

public class BrushFillEffect extends AbstractEffect
{
    private RegionSegment fillBrush;
    private ClipRegion brush;

    public final RegionSegment getFillBrush()
    {
        return this.fillBrush;
    }

    public final ClipRegion getBrush()
    {
        return this.brush;
    }

    public final void setBrush(ClipRegion value)
    {
        this.brush = value;
    }

    @Override
    protected void renderRaster(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc)
    {
        if (getFillBrush() != null)
        {
            // combine the segment into the current clip and set it back
            RenderTask task = dc.getClip();
            // The task obtained from getClip is handed to combineInto and then passed back to
            // setClip, so the current clip object is reused rather than replaced.
            RegionMapper.combineInto(getFillBrush(), task);
            dc.setClip(task);
        }
        else if (getBrush() != null)
        {
            // The old clip is disposed before the new one is set, so its resources are released
            // first. The trailing 0 is passed to setClip unchanged.
            dc.getClip().dispose();
            dc.setClip(RegionMapper.toRegion(getBrush()), 0);
        }
        else
        {
            // With no segment and no brush, the current clip is disposed and the context is reset
            // to no clipping.
            dc.getClip().dispose();
            dc.resetClip();
        }
    }
}
