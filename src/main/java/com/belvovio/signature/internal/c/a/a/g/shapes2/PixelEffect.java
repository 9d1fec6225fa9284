/*
 * Base for effects that fill shapes. The final renderRaster turns the stored FloatValueBase into a
 * TransformablePaint, passes it to renderRasterWithStream, and disposes it afterwards. Subclasses
 * should use the paint only inside that call and must not dispose it themselves.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.engine.core.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.engine.core.imaging.mapping.BrushMapper;

public abstract class PixelEffect extends EffectBase
{
    private FloatValueBase stream;

    public FloatValueBase getStream()
    {
        return this.stream;
    }

    public void setStream(FloatValueBase value)
    {
        this.stream = value;
    }

    /**
     * Final so every subclass goes through the same paint creation and disposal.
     */
    @Override
    protected final void renderRaster(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc)
    {
        TransformablePaint paint = BrushMapper.toBrush(this.stream);
        try
        {
            renderRasterWithStream(raster, bitmap, dc, paint);
        }
        finally
        {
            // A null paint is still handed to the subclass as it is; only the dispose step is
            // skipped for it.
            if (paint != null) {
                paint.dispose();
            }
        }
    }

    protected abstract void renderRasterWithStream(RasterImage3 raster, RasterBitmap bitmap, GraphicsContext dc, TransformablePaint paint);
}
