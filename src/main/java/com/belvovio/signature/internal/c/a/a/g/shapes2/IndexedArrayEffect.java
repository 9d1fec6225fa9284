/*
 * Fills a polygon through the stored points with the PixelEffect paint. The integer index is
 * passed along as the extra argument of fillPolygon.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.PointMapper;

public class IndexedArrayEffect extends PixelEffect
{
    private PointF2[] kernel;

    private int index;

    public PointF2[] getKernel()
    {
        return this.kernel;
    }

    public void setKernel(PointF2[] value)
    {
        this.kernel = value;
    }

    public int getIndex()
    {
        return this.index;
    }

    public void setIndex(int value)
    {
        this.index = value;
    }

    @Override
    protected void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint)
    {
        // PointMapper converts the point array again on every render, so changes made through
        // setKernel take effect on the next call. The index value is forwarded without being
        // checked.
        dc.fillPolygon(paint, PointMapper.toPoints(this.kernel), this.index);
    }

}
