/*
 * Base for effects that draw into a render target built from an Annotation2 region: it makes the
 * ImageEffect hook final, converts the region with ShapeConverter on each call, hands the target
 * to the subclass's renderRegion and disposes it afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.converters3.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderTarget;

public abstract class RegionEffect extends ImageEffect {
    private Annotation2 region;

    public Annotation2 getRegion() {
        return region;
    }

    public void setRegion(Annotation2 value) {
        region = value;
    }

    protected abstract void renderRegion(RasterImage3 raster, Bitmap2 sourceBuffer, GraphicsContext targetGraphics, RenderTarget target);

    @Override
    final protected void applyToGraphics(RasterImage3 raster, Bitmap2 targetBuffer, GraphicsContext targetGraphics) {
        // A fresh target is made per render; the null check before dispose means a null from the
        // converter is still passed on to renderRegion.
        RenderTarget target = ShapeConverter.convertShape(region);
        try {
            renderRegion(raster, targetBuffer, targetGraphics, target);
        } finally {
            if (target != null) {
                target.dispose();
            }
        }
    }
}
