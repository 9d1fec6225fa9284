/*
 * Changes the contrast of an image area by passing each tile's pixels to PixelOps.adjustContrast
 * with the factor given at construction. processTiles edits tile pixels in place and disposes the
 * tile iterator when it is Disposable. onSourceReady reads the ARGB entries of a paletted target's
 * palette, adjusts them the same way and installs them as a new ColorPalette2; a target without a
 * palette is left as it is.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelTile;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering3.RegionRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

public class ContrastFilter extends RegionRenderer {
    /**
     * Factor passed unchanged to PixelOps.adjustContrast for tile pixels and palette entries
     * alike.
     */
    private final float contrast;
    
    public ContrastFilter(RasterImage3 image, Rectangle2 imageArea, float contrast) {
        // Hands the base class a Clone() of the area rather than the caller's rectangle itself.
        super(image, imageArea.Clone());
        this.contrast = contrast;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void processTiles(Functions.Func<ResettableIterable<PixelTile>> source) {
        Iterator iterator = source.invoke().iterator();
        try {
            while (iterator.hasNext()) {
                PixelTile source_item = (PixelTile) iterator.next();
                PixelOps.adjustContrast(source_item.getPixels(), this.contrast);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    protected void onSourceReady() {
        // For a paletted target the pixel indices are untouched; only the palette colors they
        // point to are adjusted and replaced.
        ImagePalette palette = getTarget().getPaletteOrNull();
        if (palette != null) {
            int[] data = palette.getArgb32Entries();
            PixelOps.adjustContrast(data, this.contrast);
            getTarget().setPalette(new ColorPalette2(data));
        }
    }
}
