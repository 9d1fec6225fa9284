/*
 * Fills a path with the PixelEffect paint. The stored PathData is converted to a GraphicsPath2 on
 * every render, the path is filled, and it is then disposed in finally.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.drawing.engine.core.imaging.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.imaging2.PathData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.PathMapper;

public class SourceImageEffect extends PixelEffect
{
    private PathData source;

    public SourceImageEffect()
    {
    }

    public PathData getSource()
    {
        return this.source;
    }

    public void setSource(PathData value)
    {
        this.source = value;
    }


    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        // Built anew on each call from getSource, so changes made through setSource apply on the
        // next render.
        GraphicsPath2 path = PathMapper.toPath(getSource());
        try
        {
            dc.fillPath(paint, path);
        }
        finally
        {
            // Disposal runs even when fillPath throws. A null path is still passed to fillPath,
            // but it is not disposed here.
            if (path != null) {
                path.dispose();
            }
        }
    }

}
